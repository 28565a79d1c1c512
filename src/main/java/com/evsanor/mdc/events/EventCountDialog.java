/*
 * Shows a large-themed dialog where the operator types a bad count and picks a scrap code for the
 * current machine. onCreateDialog inflates the form, wires OK to SaveCountClickListener and cancel
 * to NoOpClickListener, shows the dialog, then attaches GoodCountWatcher to the count field and
 * ItemSelectedListener to the scrap code spinner, which is filled with the machine's scrap codes.
 * Those listeners hold the state in selectedCount and selectedCode, and updateOkButton gates OK on
 * both. While open the dialog cancels auto refresh, and pausing it requests a refresh.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import com.evsanor.data.ScrapCode;

/**
 * This class is responsible for displaying a dialog to enter a bad count and select its scrap code
 */
public class EventCountDialog extends DialogFragment {
    /**
     * The list of scrap codes
     */
    List codes;
    /**
     * Scrap code
     */
    ScrapCode selectedCode = null;
    /**
     * Selected count
     */
    long selectedCount = 0;

    /**
     * Update the OK button state
     */
    final void updateOkButton() {
        // OK is enabled only for a count of at least one together with a chosen code: a count of
        // 0, or a count of 5 with no code, leaves it disabled. This relies on getDialog()
        // returning the AlertDialog built in onCreateDialog.
        if (this.selectedCount > 0 && this.selectedCode != null) {
            ((AlertDialog) this.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    true);
        } else {
            ((AlertDialog) this.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MDCActivity activity = (MDCActivity) getActivity();
        // The same themed wrapper feeds both the inflater and the builder, so the form and the
        // dialog frame share the large alert style.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppTheme_AlertDialogLarge);
        LayoutInflater localInflater = activity.getLayoutInflater().cloneInContext(
                contextThemeWrapper);
        // Build the dialog and set up the button click handlers
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        View fragment = localInflater.inflate(R.layout.fragment_event_count_bad, null);
        TextView spinnerRowLabel = (TextView) fragment.findViewById(R.id.eventSpinnerRowLabel);
        spinnerRowLabel.setText(R.string.scrap_code);
        builder.setView(fragment);
        builder.setMessage(R.string.event_count_bad_details_header)
                .setPositiveButton(R.string.OK, new SaveCountClickListener(this, activity))
                .setNegativeButton(R.string.cancel, new NoOpClickListener(this));
        AlertDialog dialog = builder.create();
        // Shown before the message view is looked up and resized, since that view is present only
        // once the dialog's content is installed.
        dialog.show();
        TextView msgtxt = (TextView) dialog.findViewById(android.R.id.message);
        msgtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.getResources().getDimension(R.dimen.dialog_message_text_size));
        SpinnerDialogFragment.applyButtonStyle(this.getActivity(), dialog, false);
        EditText countInput = (EditText) fragment.findViewById(R.id.eventCountBadInput);
        countInput.addTextChangedListener(new GoodCountWatcher(this));
        // Spinner element
        Spinner spinner = (Spinner) fragment.findViewById(R.id.eventSpinner);
        // Spinner adapter
        this.codes = activity.loadScrapCodes(activity.getMachine());
        // Spinner position i shows the name of codes element i, which the item listener relies on.
        String[] names = SpinnerDialogFragment.namesOf(codes);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                activity.getBaseContext(),
                R.layout.event_spinner_item, names);
        adapter
                .setDropDownViewResource(R.layout.event_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPromptId(R.string.event_count_bad_select_code);
        spinner.setOnItemSelectedListener(new ItemSelectedListener(this));
        // Opens the scrap code list straight away so the operator picks a code first.
        spinner.performClick();
        return dialog;
    }

    @Override
    public void onPause() {
        MDCActivity activity = (MDCActivity) this.getActivity();
        activity.requestRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MDCActivity activity = (MDCActivity) this.getActivity();
        activity.cancelAutoRefresh();
    }
}
