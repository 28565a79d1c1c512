/*
 * Copies the spinner's choice into the custom-end dialog. The position indexes the dialog's items
 * list, the matching CustomItem becomes selected, and the OK button is enabled to match.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.evsanor.data.CustomItem;

class EventCustomEndItemListener implements OnItemSelectedListener {

	final EventCustomEndDialog dialog;
	private boolean ready;

	EventCustomEndItemListener(EventCustomEndDialog dialog) {
		this.dialog = dialog;
		this.ready = true;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view,
			int position, long id) {
		dialog.selected = (CustomItem) dialog.items.get(position);
		dialog.updateOkButton();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
