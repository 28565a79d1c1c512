package com.evsanor;

import com.evsanor.data.DataException;
import com.evsanor.data.Lookup;
import com.evsanor.data.MachineDetails;
import com.evsanor.database.Repository;
import com.evsanor.database.ShopFloorDatabase;

import java.util.List;
import java.util.Map;

/*
 * Class for accessing the repository, simply delegates to the wrapped ShopFloorDatabase implementation
 */
public class PredatorRepository {
	
	private static final String TAG = PredatorRepository.class.getSimpleName();
	
	private Repository dataSource;
	
	/**
	 * Constructor of PredatorRepository
	 * @param dataSource shop floor database implementation to use
	 */
	public PredatorRepository(ShopFloorDatabase dataSource ) {
		// Not null-checked here, so a null source fails only at the first delegated call.
		this.dataSource = dataSource;
		
	}
	
	/**
	 * Load users
	 * @param machineId Integer
	 * @return a List containing User objects
	 */
	public List loadUsers(int machineId) {
		return dataSource.getUsers(machineId);
	}
	
	/**
	 * Load the downtime codes of a type, with the codes for both types
	 * @param machineId int
	 * @param downtimeType int, 0 machine or 1 user
	 * @return list of DowntimeCode objects
	 */
	public List loadDowntimeCodes(int machineId, int downtimeType) {
		return dataSource.getDowntimeCodes(machineId, downtimeType);
	}
	
	/**
	 * Load the machines of a device
	 * @param pcName String, the device name
	 * @return list of Machine objects
	 */
	public List loadMachines( String pcName ) {
		return dataSource.getMachinesByPc(pcName);
	}
	
	/**
	 * Save an event posted for a machine
	 * @param logEntry DataException, the row of the log to save
	 */
	public void saveLogEntry(DataException logEntry) {
		dataSource.save(logEntry);
	}
	
	/**
	 * Check if connected to remote server
	 * @return true if connected
	 */
	public boolean isConnected() {
		// Reports the data source's open state only; this class makes no separate probe.
		return dataSource.isOpen();
	}

	/**
	 * Get current machine details from the database
	 * @param machineId Integer
	 * @return MachineDetails object filled with current data for the machine
	 */
	public MachineDetails getMachineDetails(int machineId) {
		return dataSource.getMachineDetails(machineId);
	}

	/**
	 * Load jobs
	 * @param machineId int
	 * @return list of Job objects
	 */
	public List loadJobs(int machineId) {
		return dataSource.getJobs(machineId);
	}

	/**
	 * Finds the id and password of a user
	 * @param userName String
	 * @return Lookup of the user's id and password
	 */
	public Lookup getUserLookup(String userName) {
		return dataSource.findUserByName(userName);
	}

	/**
	 * Load the parts grouped by part type
	 * @param machineId int
	 * @return Map of part type name to list of Part objects
	 */
	public Map loadPartsByType(int machineId) {
		return dataSource.getPartsByType(machineId);
	}

	/**
	 * Load operations
	 * @param machineId int
	 * @return list of Operation objects
	 */
	public List loadOperations(int machineId) {
		return dataSource.getOperations(machineId);
	}

	/**
	 * Load scrap codes
	 * @param machineId int
	 * @return list of ScrapCode objects
	 */
	public List loadScrapCodes(int machineId) {
		return dataSource.getScrapCodes(machineId);
	}

	/**
	 * Load the event permissions of a user
	 * @param userId int
	 * @return Map of event type code to permission code
	 */
	public Map loadPermissions(int userId) {
		return dataSource.getPermissions(userId);
	}

	/**
	 * Load custom commands
	 * @param machineId int
	 * @return list of CustomItem objects
	 */
	public List loadCommands(int machineId) {
		return dataSource.getCommands(machineId);
	}
}
