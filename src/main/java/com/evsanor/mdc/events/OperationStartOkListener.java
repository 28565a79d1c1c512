/*
 * OK handler that sends an operation start for the activity's current machine with the fragment's
 * selectedOperation, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class OperationStartOkListener implements DialogInterface.OnClickListener {
    final OperationStartFragment fragment;

    OperationStartOkListener(OperationStartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendOperationStart(a.getMachine(), fragment.selectedOperation);
        a.scheduleRefresh();
    }
}
