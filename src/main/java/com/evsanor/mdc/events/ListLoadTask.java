package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// AsyncTask to load downtime codes.
public class ListLoadTask extends BaseEventTask
{
    final MDCActivity activity;
    
    protected ListLoadTask (MDCActivity a, Activity a2)
    {
        super(a2);
        activity = a;
    }
    
    // AsyncTask implementation.
    protected List loadList (Integer... params)
    {
        List result = null;
        
        try
        {
            result = activity.deviceSettings.loadScrapCodes(params[0]);
        }
        catch (Exception ex)
        {
            exception = ex;
            result = new ArrayList();
        }
        
        return result;
    }
    
    public void showList (List result)
    {
        // The base step runs first; an error is then passed to the activity.
        super.onPostExecute(result);
        
        if (exception != null)
            activity.onTaskError(exception);
    }
    
    // BaseEventTask implementation.
    protected Object doInBackground (Object... counterId)
    {
        return loadList((Integer[])counterId);
    }
    
    public void onPostExecute (Object result)
    {
        showList((List)result);
    }
}
