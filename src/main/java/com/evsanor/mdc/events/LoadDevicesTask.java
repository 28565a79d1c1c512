package com.evsanor.mdc.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Get the list of devices from the preferences and populate the spinner
 */
@SuppressWarnings("rawtypes")
public class LoadDevicesTask extends BaseEventTask {
    final MDCActivity mdcActivity;
    private int deviceId = 0;

    protected LoadDevicesTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List loadDevices(Integer... deviceId) {
        List returnValue = null;
        this.deviceId = deviceId[0];
        try {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(this.activity);
            String deviceName = prefs.getString("pref_predator_device_name", "");
            returnValue = this.mdcActivity.deviceSettings.loadMachines(deviceName);
        } catch (Exception e) {
            this.exception = e;
        }
        return returnValue;
    }

    public void onDevicesLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        } else {
            this.mdcActivity.machines = result;
            this.mdcActivity.showMachineSpinner(result, this.deviceId);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadDevices((Integer) params[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        onDevicesLoaded((List) result);
    }
}
