/*
 * Base for alert dialogs that show a label, a message and a spinner, with OK and Cancel buttons. A
 * subclass passes resource ids to the constructor, then supplies the spinner names with setItems
 * and the listeners with setOkListener and setItemListener, all before onCreateDialog runs. The
 * item listener is expected to call updateOkButton, because OK starts disabled. The static helpers
 * style the buttons and turn Labeled lists into spinner names, and the custom start and end
 * dialogs use them too. Auto-refresh is cancelled while resumed and requested again on pause.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsanor.data.Labeled;

import java.util.List;

public abstract class SpinnerDialogFragment extends DialogFragment {

	@SuppressWarnings("unused")
	private static final String tag = SpinnerDialogFragment.class
			.getSimpleName();

	/**
	 * Resource ids for the inflated layout, the row label, the dialog message and the spinner
	 * prompt.
	 */
	private int layoutId;
	private int labelId;
	private int messageId;
	private int promptId;

	/**
	 * Passed straight to the positive button; it must be set before onCreateDialog to take effect.
	 */
	private OnClickListener okListener;
	private OnItemSelectedListener itemListener;
	/**
	 * Spinner names; must be set before onCreateDialog, since the adapter is built from them
	 * there.
	 */
	private String[] items;

	/**
	 * The dialog must already be shown, because getButton is used for both buttons. okEnabled sets
	 * the initial state of OK.
	 */
	protected static void applyButtonStyle(Context context,
			AlertDialog dialog, boolean okEnabled) {
		// Rounds the dimension to the nearest pixel, so 11.6 becomes 12 and 11.4 becomes 11.
		final int padding = (int) (context.getResources().getDimension(
				R.dimen.dialog_OK_button_padding) + 0.5f);

		Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.dialog_OK_text_size));
		button.setPadding(0, padding, 0, padding);

		button = dialog.getButton(Dialog.BUTTON_NEGATIVE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension(R.dimen.dialog_OK_text_size));
		button.setPadding(0, padding, 0, padding);

		button = dialog.getButton(Dialog.BUTTON_POSITIVE);
		button.setEnabled(okEnabled);
	}

	protected static String[] namesOf(List<? extends Labeled> items) {
		return namesOfOptional(items, false);
	}

	/**
	 * Names in list order, optionally after a leading empty entry. For example, labels A and B
	 * with includeBlank give ["", "A", "B"]. A null list gives an empty array, or [""] when a
	 * blank is requested.
	 */
	protected static String[] namesOfOptional(List<? extends Labeled> items,
			boolean includeBlank) {
		int size = 0;
		if (items != null)
			size = items.size();
		String[] names = new String[includeBlank ? size + 1 : size];
		int i = 0;
		if (includeBlank)
			names[i++] = "";
		if (items != null) {
			for (Labeled l : items) {
				names[i++] = l.getLabel();
			}
		}
		return names;
	}

	/**
	 * Only stores the ids; the views are built later in onCreateDialog.
	 */
	protected SpinnerDialogFragment(int layoutId, int labelId, int messageId,
			int promptId) {
		super();
		this.layoutId = layoutId;
		this.labelId = labelId;
		this.messageId = messageId;
		this.promptId = promptId;
	}

	protected void setOkListener(OnClickListener listener) {
		this.okListener = listener;
	}

	protected void setItemListener(OnItemSelectedListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Enables OK exactly when selected is non-null; the dialog must already be shown.
	 */
	protected void updateOkButton(Object selected) {
		if (selected != null)
			((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE)
					.setEnabled(true);
		else
			((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE)
					.setEnabled(false);
	}

	protected void setItems(String[] items) {
		this.items = items;
	}

	/**
	 * Shows the dialog before styling so its message view and buttons can be found, then attaches
	 * the spinner and opens its dropdown at once.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		MDCActivity activity = (MDCActivity) getActivity();
		Context context = new ContextThemeWrapper(activity,
				R.style.AppTheme_AlertDialogLarge);
		LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(
				context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View v = inflater.inflate(layoutId, null);
		TextView label = (TextView) v.findViewById(R.id.eventSpinnerRowLabel);
		label.setText(labelId);
		builder.setView(v);
		builder.setMessage(messageId)
				.setPositiveButton(R.string.OK, okListener)
				.setNegativeButton(R.string.cancel,
						new SpinnerDialogCancelListener(this));

		// Create the AlertDialog object and return it
		AlertDialog dialog = builder.create();
		dialog.show();

		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.dialog_message_text_size));

		SpinnerDialogFragment.applyButtonStyle(getActivity(), dialog, false);

		// Built from items given by setItems, and themed through the wrapped context.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.event_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.event_spinner_dropdown_item);
		Spinner spinner = (Spinner) v.findViewById(R.id.eventSpinner);
		spinner.setAdapter(adapter);
		spinner.setPromptId(promptId);
		// Set after the adapter, so the listener's index into the subclass's data lines up with
		// these names.
		spinner.setOnItemSelectedListener(itemListener);
		spinner.performClick();

		return dialog;
	}

	/**
	 * Requests a refresh as the dialog leaves the foreground, balancing the cancel in onResume.
	 */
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
