/*
 * Switches the activity's current machine when the operator picks one in the machine spinner, then
 * requests a refresh. The spinner position indexes the activity's machines list directly.
 */
package com.evsanor.mdc.events;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.Machine;

/**
 * Switches the current machine when one is selected
 */
class MachineSelectListener implements AdapterView.OnItemSelectedListener {
    final MDCActivity activity;
    private final String logTag;
    private boolean skipFirst;

    MachineSelectListener(MDCActivity activity) {
        this.activity = activity;
        this.logTag = MachineSelectListener.class.getSimpleName();
        skipFirst = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // The first callback is ignored because a spinner also fires onItemSelected when its
        // adapter and initial selection are set; without this a refresh would run as soon as the
        // spinner appears.
        if (!skipFirst) {
            Machine currentMachine = (Machine) this.activity.machines.get(pos);
            this.activity.setMachine(currentMachine);
            Log.d(this.logTag, "setting current machine to " + currentMachine.toString());
            activity.requestRefresh();
        } else {
            skipFirst = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
