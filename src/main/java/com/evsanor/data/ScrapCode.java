/*
 * Holds one scrap reason code, made of an id, number and name, and supplies a number-name display
 * label through Labeled.
 */
package com.evsanor.data;

/**
 * ScrapCode represents a reason that a part is scrapped
 *
 */
public class ScrapCode implements Labeled {
	
	private int codeId;
	private String codeNumber;
	private String codeName;
	
	
	public ScrapCode(int codeId, String codeNumber, String codeName) {
		this.codeId = codeId;
		this.codeNumber = codeNumber;
		this.codeName = codeName;
	}
	
	public String getCodeNumber() {
		return codeNumber;
	}

	@Override
	public String getLabel() {
		// Number "S3" with name "Burr" gives "S3 - Burr". A null name is replaced by "".
		return String.format("%s - %s", codeNumber, (codeName == null)? "" : codeName);
	}
	
    @Override
    public String toString() {
        return "ScrapCode [codeId=" + codeId + ", codeNumber=" + codeNumber
                + ", codeName=" + codeName + "]";
    }
}
