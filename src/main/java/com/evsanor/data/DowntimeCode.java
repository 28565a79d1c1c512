/*
 * Holds one downtime reason code, made of an id, number, name and type, and builds a number-name
 * display label through Labeled.
 */
package com.evsanor.data;

/**
 * DowntimeCode Represents a code that indicates the reason for the downtime
 *
 */
public class DowntimeCode implements Labeled {
	
	private int codeId;
	private String codeNumber;
	private String codeName;
	/**
	 * codeType is stored as given and is only read by toString in this class.
	 */
	private int codeType;
	
	
	public DowntimeCode(int codeId, String codeNumber, String codeName, int codeType) {
		this.codeId = codeId;
		this.codeNumber = codeNumber;
		this.codeName = codeName;
		this.codeType = codeType;
	}
	
	public String getCodeNumber() {
		return codeNumber;
	}

	@Override
	public String getLabel() {
		// Number "D5" with name "Jam" gives "D5 - Jam". With a null name the result is "D5 - ".
		return String.format("%s - %s", codeNumber, (codeName == null)? "" : codeName);
	}
	
    @Override
    public String toString() {
        return "DowntimeCode [codeId=" + codeId + ", codeNumber=" + codeNumber
                + ", codeName=" + codeName + ", codeType=" + codeType + "]";
    }
}
