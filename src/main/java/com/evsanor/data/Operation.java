/*
 * Holds one operation, made of an id, number and name, and supplies a number-name display label
 * through Labeled.
 */
package com.evsanor.data;

/**
 * Operation Represents the operation being performed
 *
 */
public class Operation implements Labeled {
	
	private int opId;
	private String opNumber;
	private String opName;
	
	
	public Operation(int opId, String opNumber, String opName) {
		this.opId = opId;
		this.opNumber = opNumber;
		this.opName = opName;
	}
	
	public String getOpNumber() {
		return opNumber;
	}

	@Override
	public String getLabel() {
		// Number "10" with name "Drill" gives "10 - Drill". A null name gives "10 - ".
		return String.format("%s - %s", opNumber, (opName == null)? "" : opName);
	}
	
    @Override
    public String toString() {
        return "Operation [opId=" + opId + ", opNumber=" + opNumber + ", opName="
                + opName + "]";
    }
}
