/*
 * Builds the dialog that guards the advanced settings. One inflated view holds the password field;
 * OK checks the password through PasswordConfirmListener, and Cancel closes through
 * PasswordCancelListener. While the dialog is resumed, the activity's automatic refresh is
 * cancelled.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class PasswordDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        AlertDialog.Builder b =  new AlertDialog.Builder (getActivity());
        LayoutInflater i = getActivity().getLayoutInflater();
        
        final View dv = i.inflate (R.layout.dialog_settings_protect, null);
        
        b.setView(dv)
        
        // Set up 'OK' button.
        .setPositiveButton (R.string.OK, new PasswordConfirmListener(this, dv))
        
        // And 'Cancel' button.
        .setNegativeButton (R.string.cancel, new PasswordCancelListener(this));
        
        Dialog d = b.create();
        // The keyboard is requested only once the dialog is shown, so the password field is on
        // screen when showSoftInput targets it.
        d.setOnShowListener(new ShowKeyboardListener(this, dv));
        
        return d;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        ((MDCActivity)getActivity()).cancelAutoRefresh();
    }
}
