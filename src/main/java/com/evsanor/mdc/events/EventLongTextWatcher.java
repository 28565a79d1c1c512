/*
 * Keeps the count dialog's selectedCount in step with the typed text after every edit, then lets
 * the dialog update its OK button.
 */
package com.evsanor.mdc.events;

import android.text.Editable;
import android.text.TextWatcher;

class EventLongTextWatcher implements TextWatcher {

	final EventCountDialogFragment dialog;

	EventLongTextWatcher(EventCountDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text and text that Long.parseLong rejects both give 0. For example, "12a" or
		// "99999999999999999999", which is beyond the long range, give 0, while "42" gives 42.
		if (s.length() > 0) {
			try {
				dialog.selectedCount = Long.parseLong(s.toString());
			} catch (NumberFormatException e) {
				dialog.selectedCount = 0;
			}
		} else {
			dialog.selectedCount = 0;
		}
		dialog.updateOkButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
