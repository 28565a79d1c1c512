/*
 * Keeps MachineDownStartFragment's selectedDowntime in step with the spinner choice and passes it
 * to updateOkButton.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.DowntimeCode;

class MachineDownSelectListener implements AdapterView.OnItemSelectedListener {
    final MachineDownStartFragment fragment;
    private boolean initialized;

    MachineDownSelectListener( MachineDownStartFragment fragment ) {
        this.fragment = fragment;
        initialized = true;
    }

    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id ) {
        // position indexes downtimes directly, so the spinner rows must match that list's order
        // one to one.
        fragment.selectedDowntime = (DowntimeCode) fragment.downtimes.get(position);
        fragment.updateOkButton(fragment.selectedDowntime);
    }

    public void onNothingSelected( AdapterView<?> parent ) { }
}
