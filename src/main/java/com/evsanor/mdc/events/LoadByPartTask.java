/*
 * Loads the operations for one machine off the UI thread. fetchOperations reads only the first
 * machine id; on failure it stores the exception and returns an empty list rather than null, and
 * onOperationsLoaded reports that exception to the activity.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the operations in the background
 */
@SuppressWarnings("rawtypes")
public class LoadByPartTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadByPartTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchOperations(Integer... machineId) {
        List returnValue;
        try {
            returnValue = this.mdcActivity.repository.loadOperations(machineId[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onOperationsLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be executed with Integer arguments, so that the varargs array
        // really is an Integer[].
        return fetchOperations((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onOperationsLoaded((List) result);
    }
}
