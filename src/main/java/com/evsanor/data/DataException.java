/*
 * Holds one machine event as seven values fixed at construction, with getters and no setters.
 * PredatorRepository.saveLogEntry writes it as one T_SFC_MDC_LOG row.
 */
package com.evsanor.data;

/**
 * One row of T_SFC_MDC_LOG: an event posted for a machine
 *
 */
public class DataException {

	private int commandId;
	private int deptId;
	private int locationId;
	private int groupId;
	private int machineId;
	/**
	 * Chosen by the dialogs: 0 for a Start, 1 for an End and 2 for a part count. The matching
	 * param1 is null on an End, or the picked number, code or count.
	 */
	private int commandTimeCode;
	private String param1;

	public DataException(int commandId, int deptId, int locationId, int groupId, int machineId,
			int commandTimeCode, String param1) {
		this.commandId = commandId;
		this.deptId = deptId;
		this.locationId = locationId;
		this.groupId = groupId;
		this.machineId = machineId;
		this.commandTimeCode = commandTimeCode;
		this.param1 = param1;
	}

	public int getCommandId() {
		return commandId;
	}

	public int getDeptId() {
		return deptId;
	}

	public int getLocationId() {
		return locationId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getMachineId() {
		return machineId;
	}

	public int getCommandTimeCode() {
		return commandTimeCode;
	}

	public String getParam1() {
		return param1;
	}
}
