package com.evsanor.mdc.events;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list of items in the background
 */
@SuppressWarnings("rawtypes")
public class LoadItemsTask extends BaseEventTask {
    final MDCActivity mdcActivity;

    protected LoadItemsTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List fetchItems(Integer... type) {
        List returnValue;
        try {
            returnValue = this.mdcActivity.deviceSettings.loadCommands(type[0]);
        } catch (Exception e) {
            this.exception = e;
            returnValue = new ArrayList();
        }
        return returnValue;
    }

    public void onItemsLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchItems((Integer []) params);
    }

    @Override
    public void onPostExecute(Object result) {
        onItemsLoaded((List) result);
    }
}
