/*
 * OK handler that sends a logon for the activity's current machine with the fragment's
 * selectedUser, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class LogonOkListener implements DialogInterface.OnClickListener {
    final LogonFragment fragment;

    LogonOkListener(LogonFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendLogon(a.getMachine(), fragment.selectedUser);
        a.scheduleRefresh();
    }
}
