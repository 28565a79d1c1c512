/*
 * On OK, sends the count dialog's selectedCount as a good count for the activity's current
 * machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EventSaveListener implements OnClickListener {

	final EventCountDialogFragment dialog;
	final MDCActivity activity;

	EventSaveListener(EventCountDialogFragment dialog, MDCActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		activity.sendGoodCount(activity.getMachine(), this.dialog.selectedCount);
		activity.scheduleRefresh();
	}
}
