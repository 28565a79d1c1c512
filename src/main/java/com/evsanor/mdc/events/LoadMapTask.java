/*
 * Loads a machine's parts grouped by part type off the UI thread. fetchPartsByType reads only the
 * first machine id; on failure it stores the exception and returns an empty HashMap rather than
 * null, and onPartsByTypeLoaded reports that exception to the activity.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the parts by part type in the background
 */
@SuppressWarnings("rawtypes")
public class LoadMapTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadMapTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected Map fetchPartsByType(Integer... machineId) {
        Map returnValue;
        try {
            returnValue = this.mdcActivity.repository.loadPartsByType(machineId[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new HashMap();
        }
        return returnValue;
    }

    public void onPartsByTypeLoaded(Map result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be executed with Integer arguments, so that the varargs array
        // really is an Integer[].
        return fetchPartsByType ((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onPartsByTypeLoaded ((Map) result);
    }
}
