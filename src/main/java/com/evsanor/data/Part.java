/*
 * Holds one part, made of an id, number, name and type name, and supplies a number-name display
 * label through Labeled. The type string lets callers sort parts into groups by type.
 */
package com.evsanor.data;

/**
 * Part Represents the part being processed
 *
 */
public class Part implements Labeled {
	
	private int partId;
	private String partNumber;
	private String partName;
	private String partType;
	
	
	public Part(int partId, String partNumber, String partName, String partType) {
		this.partId = partId;
		this.partNumber = partNumber;
		this.partName = partName;
		this.partType = partType;
	}
	
	public int getPartId() {
		return partId;
	}

	@Override
	public String getLabel() {
		// The type is not part of the label. Number "P2" with a null name gives "P2 - ".
		return String.format("%s - %s", partNumber, (partName == null)? "" : partName);
	}

    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Returns the type string exactly as it was passed to the constructor. It may be null.
     */
    public String getPartType() {
        return partType;
    }
    
    @Override
    public String toString() {
        return "Part [partId=" + partId + ", partNumber=" + partNumber
                + ", partName=" + partName + ", partType=" + partType + "]";
    }
}
