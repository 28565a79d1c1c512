/*
 * On OK, sends the dialog's selected command as a custom end for the activity's current machine,
 * then asks the activity to schedule a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EventCustomEndOkListener implements OnClickListener {

	final EventCustomEndDialog dialog;
	final MDCActivity activity;

	EventCustomEndOkListener(EventCustomEndDialog dialog, MDCActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		activity.sendCustomEnd(activity.getMachine(), this.dialog.selected);
		activity.scheduleRefresh();
	}
}
