/*
 * OK-button handler for the part start dialog: it reads the part chosen in the editor at click
 * time, sends a part start for the activity's current machine, then schedules a refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

/**
 * Sends the selected part for the current machine
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PartStartDialogFragment editor;
    final MDCActivity activity;

    ConfirmClickListener(PartStartDialogFragment editor, MDCActivity activity) {
        super();
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.sendPartStart(activity.getMachine(), editor.selectedPart);
        activity.scheduleRefresh();
    }
}
