/*
 * Loads the machines for the device name stored under the pref_predator_device_name preference,
 * off the UI thread. On success onMachinesLoaded stores the list in the activity and shows the
 * machine spinner with the machine id passed in; on failure the result stays null and the stored
 * exception goes to the activity instead.
 */
package com.evsanor.mdc.events;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Get the machines of the device named in the preferences and populate the spinner
 */
@SuppressWarnings("rawtypes")
public class LoadDevicesTask extends BaseEventTask {
    final MDCActivity mdcActivity;
    private int machineId = 0;

    protected LoadDevicesTask(MDCActivity mdcActivity, Activity activity) {
        super(activity);
        this.mdcActivity = mdcActivity;
    }

    protected List loadMachines(Integer... machineId) {
        List returnValue = null;
        // Saved because onMachinesLoaded runs later on the UI thread and no longer has the
        // original parameters.
        this.machineId = machineId[0];
        try {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(this.activity);
            String deviceName = prefs.getString("pref_predator_device_name", "");
            returnValue = this.mdcActivity.repository.loadMachines(deviceName);
        } catch (Exception e) {
            this.exception = e;
        }
        return returnValue;
    }

    public void onMachinesLoaded(List result) {
        super.onPostExecute(result);
        if (this.exception != null) {
            this.mdcActivity.onTaskError(this.exception);
        } else {
            // The activity's machine list is set before the spinner is shown, since the machine
            // listener indexes that list by spinner position.
            this.mdcActivity.machines = result;
            this.mdcActivity.showMachineSpinner(result, this.machineId);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMachines((Integer) params[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        onMachinesLoaded((List) result);
    }
}
