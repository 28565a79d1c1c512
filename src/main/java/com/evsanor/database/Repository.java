/*
 * Declares the data operations the app relies on, most keyed by machine id and returning raw List
 * or Map values whose elements callers must cast, plus saving a DataException log entry and a
 * check that the store is open.
 */
package com.evsanor.database;

import com.evsanor.data.DataException;
import com.evsanor.data.Lookup;
import com.evsanor.data.MachineDetails;

import java.util.List;
import java.util.Map;

public interface Repository {
    public MachineDetails getMachineDetails(int machineId);
    public List getDowntimeCodes(int machineId, int downtimeType);

    public List getMachinesByPc(String pcName);
    void save(DataException logEntry);

    boolean isOpen();

    Lookup findUserByName(String userName);

    List getUsers(int machineId);

    List getJobs(int machineId);

    Map getPartsByType(int machineId);

    List getOperations(int machineId);

    List getScrapCodes(int machineId);

    Map getPermissions(int userId);

    List getCommands(int machineId);
}
