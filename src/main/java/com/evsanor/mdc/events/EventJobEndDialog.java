/*
 * Confirmation dialog for ending a job, with a LogoffOkListener handling OK.
 */
package com.evsanor.mdc.events;

public class EventJobEndDialog extends ConfirmDialogFragment {

	public EventJobEndDialog() {
		super(R.string.event_job_end_details_header);
		this.setOkListener(new LogoffOkListener(this));
	}

}
