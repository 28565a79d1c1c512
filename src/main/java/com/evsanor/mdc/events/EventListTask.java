package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// AsyncTask to load codes.
public class EventListTask extends BaseEventTask
{
    final MDCActivity activity;
    
    protected EventListTask (MDCActivity a, Activity a2)
    {
        super(a2);
        activity = a;
    }
    
    // AsyncTask implementation.
    protected List loadEvents (Integer... counterId)
    {
        List result = null;
        
        try
        {
            result =
                activity.deviceSettings.loadUsers(counterId[0]);
        }
        catch (Exception ex)
        {
            exception = ex;
            result = new ArrayList();
        }
        
        return result;
    }
    
    public void showEvents (List events)
    {
        // The base step runs first; an error is then passed to the activity.
        super.onPostExecute(events);
        
        if (exception != null)
            activity.onTaskError(exception);
    }
    
    // BaseEventTask implementation.
    protected Object doInBackground (Object... counterId)
    {
        return loadEvents((Integer[])counterId);
    }
    
    public void onPostExecute (Object events)
    {
        showEvents((List)events);
    }
}
