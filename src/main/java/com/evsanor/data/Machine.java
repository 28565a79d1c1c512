/*
 * Describes a machine by its number, name and current status, and maps the integer status codes 0
 * to 4 to Android string and drawable resource ids for display. Both lookup tables are built once
 * in the static initializer and wrapped as unmodifiable, so all callers share them and none can
 * alter them. Instances carry the base data and the status given at construction and expose a
 * number-name label through Labeled.
 */
package com.evsanor.data;

import com.evsanor.mdc.events.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a machine in the system
 */
public class Machine implements Labeled {

    /**
     * Both maps are keyed by the status code boxed as Integer and hold resource ids from R. Every
     * code must be present in both maps, so that each status has both a text and a background.
     */
    private static final Map STATUS_TEXT_IDS;
    private static final Map STATUS_BACKGROUND_IDS;
    
    static {
        Map statusTextIds = new HashMap();
        statusTextIds.put(0, R.string.machine_status_idle);
        statusTextIds.put(1, R.string.machine_status_setup);
        statusTextIds.put(2, R.string.machine_status_cycling);
        statusTextIds.put(3, R.string.machine_status_down);
        statusTextIds.put(4, R.string.machine_status_teardown);
        // After wrapping, any put on the shared table throws UnsupportedOperationException.
        STATUS_TEXT_IDS = Collections.unmodifiableMap(statusTextIds);
        Map statusBackgroundIds = new HashMap();
        statusBackgroundIds.put(0, R.drawable.background_solid_blue);
        statusBackgroundIds.put(1, R.drawable.background_solid_yellow);
        statusBackgroundIds.put(2, R.drawable.background_solid_green);
        statusBackgroundIds.put(3, R.drawable.background_solid_red);
        statusBackgroundIds.put(4, R.drawable.background_solid_peach);
        STATUS_BACKGROUND_IDS = Collections.unmodifiableMap(statusBackgroundIds);
    }
    
    /**
     * Looks up the resource id and unboxes it. For a code outside 0 to 4, get returns null and
     * intValue throws NullPointerException, so callers must pass only the five seeded codes. For
     * example, 3 yields R.string.machine_status_down.
     */
    public static int getStatusTextId( int statusCode ) {
        return ((Integer)STATUS_TEXT_IDS.get(statusCode)).intValue();
    }
    
    /**
     * Works the same way as getStatusTextId but returns the background drawable. For example, code
     * 2 yields R.drawable.background_solid_green, and an unseeded code throws
     * NullPointerException.
     */
    public static int getStatusBackgroundId( int statusCode ) {
        return ((Integer)STATUS_BACKGROUND_IDS.get(statusCode)).intValue();
    }
    
	// machine base data
	private int machineId;
	private String machineNumber;
	private String machineName;
	private int groupId;
	// machine current status
	private int statusCode;
	private String statusDate;
	// additional machine data
	private int machineDataId;
    private int vendorId;
    private float costPerHr;
    private int predatorId;
    private String notes;
    private int assetId;
    private int machineReportTypeId;
    private int machineCostCenterId;
    private int machineTypeId;
    private int machineWorkCenterId;

	/**
	 * Only the base fields and the status are set here. The remaining fields keep the Java
	 * defaults of 0, 0.0 and null.
	 */
	public Machine(int machineId, String machineNumber, String machineName, int statusCode, String statusDate) {
		this.machineId = machineId;
		this.machineNumber = machineNumber;
		this.machineName = machineName;
		this.statusCode = statusCode;
		this.statusDate = statusDate;
	}
	
	public int getMachineId() {
	    return machineId;
	}

	@Override
	public String getLabel() {
		// Number "M7" with name "Press" gives "M7 - Press". A null name leaves "M7 - ".
		return String.format("%s - %s", machineNumber, (machineName == null)? "" : machineName);
	}
	
    @Override
    public String toString() {
        return "Machine [machineId=" + machineId + ", machineNumber=" + machineNumber
                + ", machineName=" + machineName + ", groupId=" + groupId
                + ", statusCode=" + statusCode + ", statusDate=" + statusDate
                + ", machineDataId=" + machineDataId + ", vendorId=" + vendorId
                + ", costPerHr=" + costPerHr + ", predatorId=" + predatorId
                + ", notes=" + notes + ", assetId=" + assetId
                + ", machineReportTypeId=" + machineReportTypeId
                + ", machineCostCenterId=" + machineCostCenterId
                + ", machineTypeId=" + machineTypeId
                + ", machineWorkCenterId=" + machineWorkCenterId + "]";
    }
}
