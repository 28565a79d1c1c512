/*
 * Confirmation dialog for starting a cycle, whose OK sends the cycle start.
 */
package com.evsanor.mdc.events;

public class EventCycleStartDialog extends ConfirmDialogFragment {

	public EventCycleStartDialog() {
		super(R.string.event_cycle_start_details_header);
		this.setOkListener(new EventCycleStartOkListener(this));
	}

}
