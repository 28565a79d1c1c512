/*
 * On OK, gets the hosting activity through the dialog at click time, sends a cycle start for its
 * current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EventCycleStartOkListener implements OnClickListener {

	final EventCycleStartDialog dialog;

	EventCycleStartOkListener(EventCycleStartDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		MDCActivity activity = (MDCActivity) this.dialog.getActivity();
		activity.sendCycleStart(activity.getMachine());
		activity.scheduleRefresh();
	}
}
