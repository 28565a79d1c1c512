/*
 * OK handler for UserDownStartFragment: it sends a user downtime start for the host activity's
 * current machine with the downtime selected in the fragment at click time, then schedules a
 * refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the selected downtime for the current machine
 */
class UserDownClickListener implements DialogInterface.OnClickListener {
    final UserDownStartFragment fragment;

    UserDownClickListener(UserDownStartFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MDCActivity activity = (MDCActivity) fragment.getActivity();
        activity.sendUserDownStart(activity.getMachine(), fragment.selectedDowntime);
        activity.scheduleRefresh();
    }
}
