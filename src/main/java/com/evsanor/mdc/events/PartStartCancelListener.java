/*
 * Cancel handler for PartStartDialogFragment whose onClick does nothing. The AlertDialog dismisses
 * itself when its negative button is pressed.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class PartStartCancelListener implements DialogInterface.OnClickListener {
    final PartStartDialogFragment fragment;

    PartStartCancelListener(PartStartDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface d, int id) {
    }
}
