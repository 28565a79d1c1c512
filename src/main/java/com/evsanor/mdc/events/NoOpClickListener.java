/*
 * Dialog button handler whose click does nothing, leaving only the dialog's own dismissal.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
	final EventCountDialog dialog;
	
	NoOpClickListener (EventCountDialog dialog)
	{
	    this.dialog = dialog;
	}
	
    public void onClick(DialogInterface dialog, int which)
    {
        // NOP.
    }
}
