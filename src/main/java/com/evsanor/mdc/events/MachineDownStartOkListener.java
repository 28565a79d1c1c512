/*
 * OK handler that sends a machine-down start for the activity's current machine with the
 * fragment's selectedDowntime, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class MachineDownStartOkListener implements DialogInterface.OnClickListener {
    final MachineDownStartFragment fragment;

    MachineDownStartOkListener(MachineDownStartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendMachineDownStart(a.getMachine(), fragment.selectedDowntime);
        a.scheduleRefresh();
    }
}
