/*
 * OK handler held by an EventJobEndDialog. It sends a job end, not a logoff, for the activity's
 * current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class LogoffOkListener implements DialogInterface.OnClickListener {
    final EventJobEndDialog dialog;

    LogoffOkListener(EventJobEndDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity activity = (MDCActivity) dialog.getActivity();
        activity.sendJobEnd(activity.getMachine());
        activity.scheduleRefresh();
    }
}
