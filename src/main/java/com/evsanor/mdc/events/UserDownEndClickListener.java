/*
 * OK handler for UserDownEndDialog: at click time it takes the dialog's host activity, sends a
 * user downtime end for that activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the user downtime end for the current machine
 */
class UserDownEndClickListener implements DialogInterface.OnClickListener {
    final UserDownEndDialog dialog;

    UserDownEndClickListener(UserDownEndDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) this.dialog.getActivity();
        activity.sendUserDownEnd(activity.getMachine());
        activity.scheduleRefresh();
    }
}
