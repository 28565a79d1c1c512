/*
 * OK handler that sends a job start for the activity's current machine with the fragment's
 * selectedJob, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class JobStartOkListener implements DialogInterface.OnClickListener {
    final JobStartFragment fragment;

    JobStartOkListener(JobStartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
        MDCActivity a = (MDCActivity) fragment.getActivity();
        a.sendJobStart(a.getMachine(), fragment.selectedJob);
        a.scheduleRefresh();
    }
}
