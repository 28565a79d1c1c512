/*
 * Spinner dialog for starting a job. The constructor attaches an OK listener and an item listener
 * that both hold this fragment. onCreate loads the current machine's jobs from MDCActivity and
 * shows their names. jobs and selectedJob are package fields those listeners read and set.
 */
package com.evsanor.mdc.events;

import android.os.Bundle;

import com.evsanor.data.Job;

import java.util.List;

public class JobStartFragment extends SpinnerDialogFragment {
    private static final String TAG = JobStartFragment.class.getSimpleName();

    Job selectedJob = null;
    List jobs;

    public JobStartFragment() {
        super(R.layout.fragment_event_job_start, R.string.blank, R.string.event_job_start_details_header, R.string.event_job_select_job);

        setOkListener(new JobStartOkListener(this));
        setItemListener(new JobStartSelectListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MDCActivity a = (MDCActivity) getActivity();
        jobs = a.loadJobs(a.getMachine());
        setItems(SpinnerDialogFragment.namesOf(jobs));
    }
}
