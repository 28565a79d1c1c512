package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Confirms the count typed in an EventCountDialogFragment for the current machine.
 */
class EventSaveListener implements OnClickListener {

	final EventCountDialogFragment event;
	final MDCActivity activity;

	EventSaveListener(EventCountDialogFragment event, MDCActivity activity) {
		this.event = event;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		activity.sendGoodCount(activity.getMachine(), event.selectedCount);
		// The refresh is scheduled only after the event is sent, so it follows the send.
		activity.scheduleRefresh();
	}
}
