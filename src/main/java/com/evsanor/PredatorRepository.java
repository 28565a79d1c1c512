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
	
	/**
	 * Each method forwards to a differently named Repository call, for example loadParts to
	 * getUsers2. Check the callee, not this class's method name, to learn what a result holds.
	 */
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
	 * Load jobs available for a machine
	 * @param machineId Integer
	 * @return a List containing Job objects
	 */
	public List loadCodes(int machineId) {
		return dataSource.getJobs(machineId);
	}
	
	/**
	 * Load items between codes
	 * @param startCodeId int
	 * @param endCodeId int
	 * @return list of items in the range provided
	 */
	public List loadCodesBetween(int startCodeId, int endCodeId) {
		return dataSource.getItemRange(startCodeId, endCodeId);
	}
	
	/**
	 * Look for matching items using provided search term
	 * @param searchTerm String to search for
	 * @return list of matching items
	 */
	public List searchJobs( String searchTerm ) {
		return dataSource.findByName(searchTerm);
	}
	
	/**
	 * Report a data collection error
	 * @param error DataException to report
	 */
	public void reportError(DataException error) {
		dataSource.save(error);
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
		return dataSource.getItem(machineId);
	}

	/**
	 * Load parts
	 * @param jobNumber int
	 * @return list of parts
	 */
	public List loadParts(int jobNumber) {
		// The raw List gives no compile-time element type; elements are whatever getUsers2 yields.
		return dataSource.getUsers2(jobNumber);
	}

	/**
	 * Finds lookup for code provided
	 * @param tableName String
	 * @return Lookup if found 
	 */
	public Lookup getLookup(String tableName) {
		return dataSource.findByCode(tableName);
	}

	/**
	 * Load a map from the repository
	 * @param rangeKey int
	 * @return Map of items
	 */
	public Map loadMachineMap(int rangeKey) {
		// The raw Map carries no key or value types; casts at the call site must match what
		// getDowntimes returns.
		return dataSource.getDowntimes(rangeKey);
	}

	/**
	 * Load users
	 * @param custId int
	 * @return list of items
	 */
	public List loadUsers(int custId) {
		return dataSource.getOperations(custId);
	}

	/**
	 * Load downtime codes
	 * @param jobId int
	 * @return list of items
	 */
	public List loadDowntimeCodes(int jobId) {
		return dataSource.getParts(jobId);
	}

	/**
	 * Load a status map from the repository
	 * @param jobId int
	 * @return Map of items
	 */
	public Map loadStatusMap(int jobId) {
		return dataSource.getPartsByType(jobId);
	}

	/**
	 * Load scrap codes
	 * @param operationId int
	 * @return list of items
	 */
	public List loadScrapCodes(int operationId) {
		return dataSource.getEvents(operationId);
	}
}
