/*
 * Saves one log entry through the activity's repository off the UI thread; doInBackground takes
 * the first parameter as the entry, the result is always null, and any stored exception is
 * reported to the activity in onResult.
 */
package com.evsanor.mdc.events;

import android.app.Activity;

import com.evsanor.data.DataException;

/**
 * Saves an item in the background
 */
@SuppressWarnings("rawtypes")
public class SaveItemTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected SaveItemTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected Void saveItem(DataException... logEntries) {
        try {
            this.mdcActivity.repository.saveLogEntry(logEntries[0]);
        } catch (Exception e) {
            this.exception = e;
        }
        // Only the stored exception tells success from failure.
        return null;
    }

    public void onResult(Void result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveItem((DataException) params[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        onResult((Void) result);
    }
}
