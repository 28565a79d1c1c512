/*
 * Cancel handler for the event count dialog. Its click does nothing beyond the dialog's own
 * dismissal.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class CountCancelListener implements DialogInterface.OnClickListener
{
    final EventCountDialogFragment fragment;
    
    CountCancelListener(EventCountDialogFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(DialogInterface dlg, int which)
    {
        // NOP
    }
}
