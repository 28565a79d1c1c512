package com.evsanor.data;

import com.evsanor.mdc.events.R;

/**
 * Represents the categories of times collected
 *
 */
public enum TimeCategory {
	LOGON_TIME( 12, R.id.logonButtonLayout, R.id.logonNoButtonLayout, R.id.logonRow, 1),
	JOB_TIME( 10, R.id.jobButtonLayout, R.id.jobNoButtonLayout, R.id.jobRow, 2),
	PART_TIME( 20, R.id.partButtonLayout, R.id.partNoButtonLayout, R.id.partRow, 1),
	OP_TIME( 18, R.id.opButtonLayout, R.id.opNoButtonLayout, R.id.operationRow, 1),
	SETUP_TIME( 25, R.id.setupButtonLayout, R.id.setupNoButtonLayout, R.id.setupRow, 1),
	CYCLE_TIME( 4, R.id.cycleButtonLayout, R.id.cycleNoButtonLayout, R.id.cycleRow, 1),
	TEARDOWN_TIME( 27, R.id.teardownButtonLayout, R.id.teardownNoButtonLayout, R.id.teardownRow, 1),
	MACHINE_DOWNTIME( 15, R.id.machineDownButtonLayout, R.id.machineDownNoButtonLayout, R.id.machineDownRow, 1),
	USER_DOWNTIME( 29, R.id.userDownButtonLayout, R.id.userDownNoButtonLayout, R.id.userDownRow, 1),
	/**
	 * GOOD_PARTS and SCRAPPED_PARTS share partCountRow, so that one row holds both counts.
	 */
	GOOD_PARTS( 7, new int[] { R.id.partCountGood, R.id.goodPartsText }, new int[] { R.id.goodButtonNoLayout}, R.id.partCountRow, 2),
	SCRAPPED_PARTS( 24, new int[] { R.id.partCountBad, R.id.scrappedPartsText }, new int[] { R.id.goodPartsTextNoLayout}, R.id.partCountRow, 2),
	CUSTOM( 2, R.id.customButtonLayout, R.id.customNoButtonLayout, R.id.customRow, 2);
	
	private int typeCode;
	private int buttonLayoutIds[];
	private int noButtonLayoutIds[];
	private int layoutMode;
	private int rowLayoutId;

	/**
	 * Single-id form. An id of zero or below yields an empty array instead of a one-element array,
	 * so the getters never return null for these categories.
	 */
	private TimeCategory( int typeCode, int buttonLayoutId, int noButtonLayoutId, int rowLayoutId, int layoutMode ) {
	    this.typeCode = typeCode;
	    if ( buttonLayoutId > 0 ) {
	        this.buttonLayoutIds = new int[] {buttonLayoutId};
	    }
	    else {
	        this.buttonLayoutIds = new int[] {};
	    }
	    if ( noButtonLayoutId > 0 ) {
    	    this.noButtonLayoutIds = new int[] {noButtonLayoutId};
	    }
	    else {
	        this.noButtonLayoutIds = new int[] {};
	    }
    	this.rowLayoutId = rowLayoutId;
	    this.layoutMode = layoutMode;
	}
	
	/**
	 * Multi-id form for categories with several views. The arrays are stored exactly as passed,
	 * not copied.
	 */
	private TimeCategory( int typeCode, int buttonLayoutIds[], int noButtonLayoutIds[], int rowLayoutId, int layoutMode ) {
	    this.typeCode = typeCode;
	    this.buttonLayoutIds = buttonLayoutIds;
	    this.noButtonLayoutIds = noButtonLayoutIds;
	    this.rowLayoutId = rowLayoutId;
	    this.layoutMode = layoutMode;
	}

	/**
	 * Returned as given in the constant list; nothing here checks that type codes are unique.
	 */
	public int getTypeCode() {
		return typeCode;
	}

	/**
	 * Get the Ids of the layouts that contain buttons to set the time
	 * @return integer array of ids
	 */
    public int[] getButtonLayoutIds() {
        return buttonLayoutIds;
    }

    /**
     * Get the Ids of the layouts that do not contain buttons to set the time
     * @return integer array of ids
     */
    public int[] getNoButtonLayoutIds() {
        return noButtonLayoutIds;
    }
    
    /**
     * Get the layout mode of this category
     * @return layout mode
     */
    public int getLayoutMode() {
        // Every constant above passes either 1 or 2.
        return layoutMode;
    }
    
    /**
     * Get the id of the row layout that contains this category
     * @return row layout id
     */
    public int getRowLayoutId() {
        return rowLayoutId;
    }
}
