/*
 * Handles the Cancel button of the custom-end dialog. Its click does nothing itself, so the dialog
 * closes without sending anything.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EventCustomEndCancelListener implements OnClickListener {

	final EventCustomEndDialog dialog;

	EventCustomEndCancelListener(EventCustomEndDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked Cancel button
	}
}
