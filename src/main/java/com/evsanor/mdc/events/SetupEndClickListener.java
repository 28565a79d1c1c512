/*
 * OK handler for SetupEndDialog: at click time it takes the dialog's host activity, sends a setup
 * end for that activity's current machine and schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the setup end for the current machine
 */
class SetupEndClickListener implements DialogInterface.OnClickListener {
    final SetupEndDialog dialog;

    SetupEndClickListener(SetupEndDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) this.dialog.getActivity();
        activity.sendSetupEnd(activity.getMachine());
        activity.scheduleRefresh();
    }
}
