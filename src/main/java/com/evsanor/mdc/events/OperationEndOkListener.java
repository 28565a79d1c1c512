/*
 * OK handler that sends an operation end for the activity's current machine, then schedules a
 * refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class OperationEndOkListener implements DialogInterface.OnClickListener {
    final OperationEndFragment fragment;

    OperationEndOkListener(OperationEndFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendOperationEnd(a.getMachine());
        a.scheduleRefresh();
    }
}
