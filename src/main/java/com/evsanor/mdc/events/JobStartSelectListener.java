/*
 * Keeps the fragment's selectedJob in step with the spinner choice and passes it to
 * updateOkButton.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.Job;

class JobStartSelectListener implements AdapterView.OnItemSelectedListener {
    final JobStartFragment fragment;
    private boolean initialized;

    JobStartSelectListener( JobStartFragment fragment ) {
        this.fragment = fragment;
        initialized = true;
    }

    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id ) {
        // position indexes jobs directly, so the spinner rows must match the jobs list order one
        // to one.
        fragment.selectedJob = (Job) fragment.jobs.get(position);
        fragment.updateOkButton(fragment.selectedJob);
    }

    public void onNothingSelected( AdapterView<?> parent ) { }
}
