/*
 * Loads the scrap codes for a machine in the background from the activity's repository. After
 * handing the result to the base class, it reports any load error to the activity on the UI
 * thread.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// AsyncTask to load scrap codes.
public class ListLoadTask extends BaseEventTask
{
    final MDCActivity activity;
    
    protected ListLoadTask (MDCActivity a, Activity a2)
    {
        super(a2);
        activity = a;
    }
    
    // AsyncTask implementation.
    protected List loadScrapCodes (Integer... machineId)
    {
        List result = null;
        
        try
        {
            result = activity.repository.loadScrapCodes(machineId[0]);
        }
        catch (Exception ex)
        {
            exception = ex;
            // A failed load yields an empty list rather than null, and the exception is kept for
            // showScrapCodes to report.
            result = new ArrayList();
        }
        
        return result;
    }
    
    public void showScrapCodes (List result)
    {
        super.onPostExecute(result);
        
        if (exception != null)
            activity.onTaskError(exception);
    }
    
    // BaseEventTask implementation.
    protected Object doInBackground (Object... params)
    {
        return loadScrapCodes((Integer[])params);
    }
    
    public void onPostExecute (Object result)
    {
        showScrapCodes((List)result);
    }
}
