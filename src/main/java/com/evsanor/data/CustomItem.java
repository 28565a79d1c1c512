/*
 * Holds one custom identifier row, made of an id, a number and a name, and supplies its display
 * label through Labeled.
 */
package com.evsanor.data;

/**
 * Represents a custom identifier for data collection
 *
 */
public class CustomItem implements Labeled {
	
	private int customId;
	private String customNumber;
	private String customName;

	public CustomItem(int customId, String customNumber, String customName) {
		this.customId = customId;
		this.customNumber = customNumber;
		this.customName = customName;
	}
	
	public int getCustomId() {
		return customId;
	}

	@Override
	public String getLabel() {
		// A null name is shown as empty, so number "C1" with a null name gives "C1 - ". A null
		// number is printed by String.format as the text null.
		return String.format("%s - %s", customNumber, (customName == null)? "" : customName);
	}
	
    @Override
    public String toString() {
        return "Custom [customId=" + customId + ", customNumber="
                + customNumber + ", customName=" + customName + "]";
    }
}
