/*
 * Loads the users for a machine in the background from the activity's repository. On the UI thread
 * it reports any load error to the activity; the loaded list itself goes only to the base class.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// AsyncTask to load users.
public class EventListTask extends BaseEventTask
{
    final MDCActivity activity;
    
    protected EventListTask (MDCActivity a, Activity a2)
    {
        super(a2);
        activity = a;
    }
    
    // AsyncTask implementation.
    protected List loadUsers (Integer... machineId)
    {
        List result = null;
        
        try
        {
            result =
                activity.repository.loadUsers(machineId[0]);
        }
        catch (Exception ex)
        {
            exception = ex;
            // A failed load returns an empty list rather than null, and the stored exception is
            // what triggers the error report in showUsers.
            result = new ArrayList();
        }
        
        return result;
    }
    
    public void showUsers (List users)
    {
        super.onPostExecute(users);
        
        if (exception != null)
            activity.onTaskError(exception);
    }
    
    // BaseEventTask implementation.
    protected Object doInBackground (Object... params)
    {
        return loadUsers((Integer[])params);
    }
    
    public void onPostExecute (Object users)
    {
        showUsers((List)users);
    }
}
