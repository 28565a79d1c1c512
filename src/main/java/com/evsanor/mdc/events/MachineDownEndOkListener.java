/*
 * OK handler that sends a machine-down end for the activity's current machine, then schedules a
 * refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class MachineDownEndOkListener implements DialogInterface.OnClickListener {
    final MachineDownEndFragment fragment;

    MachineDownEndOkListener(MachineDownEndFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendMachineDownEnd(a.getMachine());
        a.scheduleRefresh();
    }
}
