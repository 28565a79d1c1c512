package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list for a part type in the background
 */
@SuppressWarnings("rawtypes")
public class LoadByPartTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadByPartTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchByPart(Integer... partTypeId) {
        List returnValue;
        try {
            returnValue = this.mdcActivity.deviceSettings.loadOperations(partTypeId[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onPartLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchByPart((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onPartLoaded((List) result);
    }
}
