/*
 * Loads the custom commands for one machine off the UI thread. fetchCommands reads only the first
 * machine id; on failure it stores the exception and returns an empty list rather than null, and
 * onCommandsLoaded reports that exception to the activity.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the custom commands in the background
 */
@SuppressWarnings("rawtypes")
public class LoadItemsTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadItemsTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchCommands(Integer... machineId) {
        List returnValue;
        try {
            returnValue = this.mdcActivity.repository.loadCommands(machineId[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onCommandsLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be executed with Integer arguments, so that the varargs array
        // really is an Integer[].
        return fetchCommands((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onCommandsLoaded((List) result);
    }
}
