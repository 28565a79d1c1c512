/*
 * Builds an alert dialog where the user picks a command from a spinner and types a parameter, to
 * send as a custom start for the activity's current machine. The spinner's item listener stores
 * the chosen CustomItem in selected and updates OK. The OK listener is given the inflated view so
 * it can read the parameter text at click time. OK starts disabled until a selection arrives.
 * Auto-refresh is cancelled while the dialog is resumed and requested again on pause.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsanor.data.CustomItem;

import java.util.List;

public class EventCustomStartDialog extends DialogFragment {

	/**
	 * Command picked in the spinner; null until the first selection, which keeps OK disabled.
	 */
	CustomItem selected = null;
	/**
	 * Commands for the machine, in the same order as the spinner names, so a spinner position maps
	 * directly to an entry.
	 */
	List items;

	final void updateOkButton() {
		if (selected != null)
			((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE)
					.setEnabled(true);
		else
			((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE)
					.setEnabled(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		MDCActivity activity = (MDCActivity) getActivity();
		Context context = new ContextThemeWrapper(activity,
				R.style.AppTheme_AlertDialogLarge);
		LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(
				context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// This layout also holds the parameter text field that the OK listener reads.
		View v = inflater.inflate(R.layout.fragment_event_custom_start, null);
		TextView label = (TextView) v.findViewById(R.id.eventSpinnerRowLabel);
		label.setText(R.string.command);
		builder.setView(v);
		builder.setMessage(R.string.event_custom_start_details_header)
				.setPositiveButton(
						R.string.OK,
						new EventCustomStartOkListener(this, v, activity))
				.setNegativeButton(R.string.cancel,
						new EventCustomStartCancelListener(this));

		// Create the AlertDialog object and return it
		AlertDialog dialog = builder.create();
		// Shown before styling because the message view and buttons are looked up on the live
		// dialog below.
		dialog.show();

		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.dialog_message_text_size));

		SpinnerDialogFragment.applyButtonStyle(getActivity(), dialog, false);

		// Must be filled before the adapter is attached, because the item listener indexes into it
		// on the first selection.
		items = activity.loadCommands(activity.getMachine());
		String[] values = SpinnerDialogFragment.namesOf(items);

		Spinner spinner = (Spinner) v.findViewById(R.id.eventSpinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				activity.getBaseContext(), R.layout.event_spinner_item, values);
		adapter.setDropDownViewResource(R.layout.event_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setPromptId(R.string.event_custom_select_command);
		// Focus is requested on the spinner so it, not the parameter field, holds focus as the
		// dialog opens.
		spinner.setFocusable(true);
		spinner.requestFocus();
		spinner.setOnItemSelectedListener(new EventCustomStartItemListener(
				this));
		// Opens the dropdown at once so the user picks a command before typing the parameter.
		spinner.performClick();

		return dialog;
	}

	@Override
	public void onPause() {
		((MDCActivity) getActivity()).requestRefresh();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MDCActivity) getActivity()).cancelAutoRefresh();
	}

}
