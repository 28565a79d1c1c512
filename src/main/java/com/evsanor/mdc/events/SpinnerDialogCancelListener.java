/*
 * Handles the Cancel button of spinner dialogs. Its click does nothing itself, so the dialog
 * closes without sending anything.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SpinnerDialogCancelListener implements OnClickListener {

	final SpinnerDialogFragment dialog;

	SpinnerDialogCancelListener(SpinnerDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// User clicked Cancel button
	}
}
