/*
 * On Cancel, closes the password dialog and schedules the activity's automatic refresh again,
 * since the dialog cancelled that refresh when it resumed.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener
{
    final PasswordDialogFragment fragment;
    
    PasswordCancelListener(PasswordDialogFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void onClick(DialogInterface dlg, int which)
    {
        fragment.getDialog().cancel();
        ((MDCActivity)fragment.getActivity()).scheduleAutoRefresh();
    }
}
