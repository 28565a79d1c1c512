/*
 * On OK, gets the hosting activity through the dialog at click time, sends a cycle end for its
 * current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EventCycleEndOkListener implements OnClickListener {

	final EventCycleEndDialog dialog;

	EventCycleEndOkListener(EventCycleEndDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		MDCActivity activity = (MDCActivity) this.dialog.getActivity();
		activity.sendCycleEnd(activity.getMachine());
		activity.scheduleRefresh();
	}
}
