/*
 * Holds a snapshot of one machine's current state: its status and status timestamp, the seconds
 * spent in that status, the active job, user, part and operation, and its good and scrapped
 * counts. These values are fixed through the constructor and read through getters. The four
 * downtime code and name strings are the only mutable state. They start empty and are filled by
 * their setters after construction, so a reader sees empty strings instead of null until a setter
 * runs.
 */
package com.evsanor.data;

/**
 * Represents current details of a machine
 *
 */
public class MachineDetails {
	
	private int machineId;
	private int machineDataId;
	private int statusCode;
	private String statusDate;
	/**
	 * These start as empty strings so that callers can display or compare them without null checks
	 * when no downtime applies. Passing null to a setter removes that guarantee.
	 */
	private String machineDowntimeCode = "";
	private String machineDowntimeName = "";
	private String userDowntimeCode = "";
	private String userDowntimeName = "";
	private int statusSeconds;
	private String jobNumber;
	private String jobName;
	/**
	 * Unlike the other ids, userId is a boxed Integer and may be null. Unboxing a null value, for
	 * example by assigning getUserId() to an int, throws NullPointerException.
	 */
	private Integer userId;
	private String userName;
	private String userLastName;
	private String userFirstName;
	private String partNumber;
	private String partName;
	private String opNumber;
	private String opName;
	/**
	 * goodCount and scrappedCount are plain ints set once by the constructor. Nothing in this
	 * class changes them afterwards.
	 */
	private int goodCount;
	private int scrappedCount;
	
	/**
	 * Create new instance of MachineDetails
	 * @param machineId
	 * @param machineDataId
	 * @param statusCode
	 * @param statusDate
	 * @param statusSeconds
	 * @param jobNumber
	 * @param jobName
	 * @param userId
	 * @param userName
	 * @param userLastName
	 * @param userFirstName
	 * @param partNumber
	 * @param partName
	 * @param opNumber
	 * @param opName
	 * @param goodCount
	 * @param scrappedCount
	 */
	public MachineDetails( 
		int machineId,
	    int machineDataId,
	    int statusCode,
	    String statusDate,
	    int statusSeconds,
	    String jobNumber,
	    String jobName,
	    Integer userId,
	    String userName,
	    String userLastName,
	    String userFirstName,
	    String partNumber,
	    String partName,
	    String opNumber,
	    String opName,
	    int goodCount,
	    int scrappedCount
	) {
		// Every argument is stored exactly as given, with no validation or defaulting, so a null
		// job, user, part or operation string stays null.
		this.machineId = machineId;
		this.machineDataId = machineDataId;
		this.statusCode = statusCode;
		this.statusDate = statusDate;
		this.statusSeconds = statusSeconds;
		this.jobNumber = jobNumber;
		this.jobName = jobName;
		this.userId = userId;
		this.userName = userName;
		this.userLastName = userLastName;
		this.userFirstName = userFirstName;
		this.partNumber = partNumber;
		this.partName = partName;
		this.opNumber = opNumber;
		this.opName = opName;
		this.goodCount = goodCount;
		this.scrappedCount = scrappedCount;
	}

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public int getStatusSeconds() {
        return statusSeconds;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getOpNumber() {
        return opNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getPartName() {
        return partName;
    }

    public String getOpName() {
        return opName;
    }

    public int getScrappedCount() {
        return scrappedCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getMachineDataId() {
        return machineDataId;
    }

    public String getMachineDowntimeCode() {
        return machineDowntimeCode;
    }

    public String getMachineDowntimeName() {
        return machineDowntimeName;
    }

    public String getUserDowntimeCode() {
        return userDowntimeCode;
    }

    public String getUserDowntimeName() {
        return userDowntimeName;
    }

    /**
     * These four setters are the only way to change the downtime fields after construction. They
     * accept any value, including null.
     */
    public void setMachineDowntimeCode(String machineDowntimeCode) {
        this.machineDowntimeCode = machineDowntimeCode;
    }

    public void setMachineDowntimeName(String machineDowntimeName) {
        this.machineDowntimeName = machineDowntimeName;
    }

    public void setUserDowntimeCode(String userDowntimeCode) {
        this.userDowntimeCode = userDowntimeCode;
    }

    public void setUserDowntimeName(String userDowntimeName) {
        this.userDowntimeName = userDowntimeName;
    }
    
    @Override
    public String toString() {
        // statusSeconds is not included in this output.
        return "MachineDetails [machineId=" + machineId + ", machineDataId="
                + machineDataId + ", statusCode=" + statusCode
                + ", statusDate=" + statusDate + ", jobNumber="
                + jobNumber + ", jobName=" + jobName + ", userId=" + userId
                + ", userName=" + userName + ", userLastName=" + userLastName
                + ", userFirstName=" + userFirstName + ", partNumber="
                + partNumber + ", partName=" + partName + ", opNumber="
                + opNumber + ", opName=" + opName + ", goodCount=" + goodCount
                + ", scrappedCount=" + scrappedCount + ", machineDowntimeCode="
                + machineDowntimeCode + ", machineDowntimeName="
                + machineDowntimeName + ", userDowntimeCode="
                + userDowntimeCode + ", userDowntimeName=" + userDowntimeName
                + "]";
    }
}
