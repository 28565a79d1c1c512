/*
 * OK handler for TeardownStartDialog: at click time it takes the dialog's host activity, sends a
 * teardown start for that activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the teardown start for the current machine
 */
class TeardownStartClickListener implements DialogInterface.OnClickListener {
    final TeardownStartDialog dialog;

    TeardownStartClickListener(TeardownStartDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) this.dialog.getActivity();
        activity.sendTeardownStart(activity.getMachine());
        activity.scheduleRefresh();
    }
}
