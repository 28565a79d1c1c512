/*
 * Opens the soft keyboard for the password field once the password dialog is shown.
 */
package com.evsanor.mdc.events;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements DialogInterface.OnShowListener
{
    final PasswordDialogFragment fragment;
    final View dialogView;
    
    ShowKeyboardListener(PasswordDialogFragment f, View v)
    {
        fragment = f;
        dialogView = v;
    }
    
    @Override
    public void onShow(DialogInterface dlg)
    {
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // The field is found in the view inflated for the dialog. SHOW_IMPLICIT marks the request
        // as not explicitly asked for by the user, so the input method may decline it.
        imm.showSoftInput(dialogView.findViewById(
            R.id.dialog_settings_password),
            InputMethodManager.SHOW_IMPLICIT);
    }
}
