/*
 * Holds one application user, made of an id, user name, first name and last name, and supplies a
 * display label through Labeled.
 */
package com.evsanor.data;

/**
 * User represents a user of the application
 *
 */
public class User implements Labeled {
	
	private int userId;
	private String userName;
	private String userFirstName;
	private String userLastName;
	
	public User(int userId, String userName, String userFirstName, String userLastName) {
		this.userId = userId;
		this.userName = userName;
		this.userFirstName = userFirstName;
		this.userLastName = userLastName;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String getLabel() {
		// Each null name part becomes "", but the separating spaces remain. For example, user name
		// "u7" with a null first name and last name "B" gives "u7 -  B", with two spaces.
		return String.format("%s - %s %s", userName, (userFirstName == null)? "" : userFirstName, (userLastName == null)? "" : userLastName);
	}

    @Override
    public String toString() {
        return "User [userId=" + userId + ", userName=" + userName
                + ", userFirstName=" + userFirstName + ", userLastName="
                + userLastName + "]";
    }
	
}
