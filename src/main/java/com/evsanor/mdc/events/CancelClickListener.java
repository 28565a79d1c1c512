/*
 * Cancel-button handler for ConfirmDialogFragment that takes no action, leaving the dialog's own
 * button handling to close it.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Doesn't do anything
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment dialog;

    CancelClickListener(ConfirmDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Do nothing, nothing!
    }
}
