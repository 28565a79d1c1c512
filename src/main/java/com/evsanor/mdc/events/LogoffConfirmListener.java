/*
 * OK handler for LogoffFragment that sends a logoff for the activity's current machine, then
 * schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class LogoffConfirmListener implements DialogInterface.OnClickListener {
    final LogoffFragment fragment;

    LogoffConfirmListener(LogoffFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendLogoff(a.getMachine());
        a.scheduleRefresh();
    }
}
