/*
 * Confirmation dialog for ending a cycle, whose OK sends the cycle end.
 */
package com.evsanor.mdc.events;

public class EventCycleEndDialog extends ConfirmDialogFragment {

	public EventCycleEndDialog() {
		super(R.string.event_cycle_end_details_header);
		this.setOkListener(new EventCycleEndOkListener(this));
	}

}
