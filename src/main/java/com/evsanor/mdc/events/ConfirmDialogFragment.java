/*
 * Base for the OK/cancel confirmation dialogs: a subclass passes a message resource to the
 * constructor and installs an OK listener, and onCreateDialog builds an AlertDialog with that
 * message and both buttons, shows it, then resizes and pads the message text and styles the
 * buttons. The host must be an MDCActivity, because onCreateDialog and the pause and resume hooks
 * cast getActivity() to it.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Base class for simple OK/cancel confirmation dialogs
 */
public abstract class ConfirmDialogFragment extends DialogFragment {

    /**
     * Allow subclasses to provide an OK listener
     */
    private DialogInterface.OnClickListener okListener;

    /**
     * Must be called before onCreateDialog, since the listener is only read when the OK button is
     * built; the subclasses call it from their constructors.
     */
    protected void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    /**
     * The message for the dialog box on creation
     */
    private int messageRes;

    public ConfirmDialogFragment(int message) {
        super();
        messageRes = message;
    }

    /**
     * OnCreate implementation
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MDCActivity activity = (MDCActivity) getActivity();

        // Build the dialog and set up the button click handlers
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(messageRes)
                .setPositiveButton(R.string.OK, okListener)
                .setNegativeButton(R.string.cancel, new CancelClickListener(this));

        AlertDialog dialog = builder.create();
        // Shown before the message view is looked up, because that view exists only once the
        // dialog's content has been installed.
        dialog.show();
        /* fix sizes */
        TextView msgtxt = (TextView) dialog.findViewById(android.R.id.message);
        msgtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.dialog_message_text_size));
        // Each dimension, already in pixels, is rounded to the nearest int by adding 0.5 before
        // the cast: 12.6 becomes 13 and 12.4 becomes 12. The right padding is zero.
        msgtxt.setPadding( /* left */(int) (0.5F + getResources().getDimension(
                R.dimen.dialog_simple_message_padding_left)), /* top */
                (int) (0.5F + getResources().getDimension(R.dimen.dialog_simple_message_padding_top)),
                0, /* bottom */
                (int) (0.5F + getResources().getDimension(R.dimen.dialog_simple_message_padding_bottom)));

        SpinnerDialogFragment.applyButtonStyle(getActivity(), dialog, true);
        return dialog;
    }

    @Override
    public void onPause() {
        // Requesting a refresh on pause lets the screen catch up with any event sent while the
        // dialog was open.
        MDCActivity activity = (MDCActivity) this.getActivity();
        activity.requestRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MDCActivity activity = (MDCActivity) this.getActivity();
        // Auto refresh is stopped for as long as the dialog is in the foreground.
        activity.cancelAutoRefresh();
    }
}
