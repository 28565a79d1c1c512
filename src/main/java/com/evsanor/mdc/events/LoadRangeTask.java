/*
 * Loads downtime codes off the UI thread from two integer keys. On failure fetchDowntimeCodes
 * stores the exception and returns an empty list rather than null, and onDowntimeCodesLoaded
 * reports that exception to the activity.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the downtime codes of a type in the background
 */
@SuppressWarnings("rawtypes")
public class LoadRangeTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadRangeTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchDowntimeCodes(Integer... keys) {
        List returnValue;
        try {
            // At least two arguments are required; with only one, keys[1] throws, and that
            // exception is caught like any repository failure.
            returnValue = this.mdcActivity.repository.loadDowntimeCodes(keys[0], keys[1]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onDowntimeCodesLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDowntimeCodes((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onDowntimeCodesLoaded((List) result);
    }
}
