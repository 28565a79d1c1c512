/*
 * OK handler that sends a part end for the activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class PartEndOkListener implements DialogInterface.OnClickListener {
    final PartEndFragment fragment;

    PartEndOkListener(PartEndFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendPartEnd(a.getMachine());
        a.scheduleRefresh();
    }
}
