/*
 * OK handler for TeardownEndDialog: at click time it takes the dialog's host activity, sends a
 * teardown end for that activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the teardown end for the current machine
 */
class TeardownEndClickListener implements DialogInterface.OnClickListener {
    final TeardownEndDialog dialog;

    TeardownEndClickListener(TeardownEndDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) this.dialog.getActivity();
        activity.sendTeardownEnd(activity.getMachine());
        activity.scheduleRefresh();
    }
}
