/*
 * On OK, sends the dialog's selected count and selected scrap code for the activity's current
 * machine. After that send, it schedules the activity's refresh.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class SaveCountClickListener implements DialogInterface.OnClickListener
{
    final EventCountDialog dialog;
    final MDCActivity activity;
    
    SaveCountClickListener (EventCountDialog dialog, MDCActivity activity)
    {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(DialogInterface dlg, int which)
    {
        activity.sendScrapCount(activity.getMachine(), dialog.selectedCount, dialog.selectedCode);
        activity.scheduleRefresh();
    }
}
