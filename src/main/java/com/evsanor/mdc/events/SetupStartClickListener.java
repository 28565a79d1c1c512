/*
 * OK handler for SetupStartDialog: at click time it takes the dialog's host activity, sends a
 * setup start for that activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the setup start for the current machine
 */
class SetupStartClickListener implements DialogInterface.OnClickListener {
    final SetupStartDialog dialog;

    SetupStartClickListener(SetupStartDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) this.dialog.getActivity();
        activity.sendSetupStart(activity.getMachine());
        activity.scheduleRefresh();
    }
}
