/*
 * Loads the job list for one machine off the UI thread. fetchJobs reads only the first machine id;
 * on failure it stores the exception and returns an empty list rather than null, and onJobsLoaded
 * then reports the stored exception to the activity after the base post-execute.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the jobs in the background
 */
@SuppressWarnings("rawtypes")
public class LoadByCodeTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadByCodeTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchJobs(Integer... machineId) {
        List returnValue;
        try {
            returnValue = this.mdcActivity.repository.loadJobs(machineId[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onJobsLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be executed with Integer arguments, so that the varargs array
        // really is an Integer[].
        return fetchJobs((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onJobsLoaded((List) result);
    }
}
