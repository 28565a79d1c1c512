/*
 * On OK, reads the parameter text from the dialog view and sends it, with the selected command, as
 * a custom start for the activity's current machine. It then schedules a refresh. An empty field
 * is sent as an empty string.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

class EventCustomStartOkListener implements OnClickListener {

	final EventCustomStartDialog dialog;
	/**
	 * Root of the inflated dialog layout, kept so the parameter field can be found when OK is
	 * clicked.
	 */
	final View v;
	final MDCActivity activity;

	EventCustomStartOkListener(EventCustomStartDialog dialog, View v,
			MDCActivity activity) {
		this.dialog = dialog;
		this.v = v;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked OK button
		EditText param = (EditText) v.findViewById(R.id.eventCustomParamText);
		activity.sendCustomStart(activity.getMachine(), this.dialog.selected,
				param.getText().toString());
		activity.scheduleRefresh();
	}
}
