package com.evsanor.database;

import com.evsanor.data.DataException;
import com.evsanor.data.Lookup;
import com.evsanor.data.MachineDetails;

import java.util.List;
import java.util.Map;

public interface Repository {
    public MachineDetails getItem(int machineId);
    public List getItemRange(int startId, int endId);

    public List findByName(String name);
    void save(DataException exception);

    boolean isOpen();

    Lookup findByCode(String siteCode);

    List getJobs(int source);

    List getUsers2(int source);

    Map getDowntimes(int source);

    List getOperations(int source);

    List getParts(int source);

    Map getPartsByType(int source);

    List getEvents(int machineId);
}
