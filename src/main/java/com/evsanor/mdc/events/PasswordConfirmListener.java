/*
 * Checks the password typed into the settings dialog, then either opens the advanced settings or
 * reports a wrong password. Opening adds the swap to the back stack, so Back returns to the
 * previous screen.
 */
package com.evsanor.mdc.events;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PasswordConfirmListener implements DialogInterface.OnClickListener
{
    final PasswordDialogFragment fragment;
    final View dialogView;
    
    PasswordConfirmListener(PasswordDialogFragment f, View v)
    {
        fragment = f;
        dialogView = v;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        EditText e = (EditText)dialogView.findViewById(R.id.dialog_settings_password);
        String attempt = e.getText().toString();
        // The attempt must equal the string resource exactly, including case and spaces, so a
        // trailing space fails.
        if (attempt.equals(fragment.getString(R.string.adv_settings_pwd)))
        {
            // Open advanced settings.
            fragment.getFragmentManager().beginTransaction().replace(
                R.id.RelativeLayout1, new AdvancedSettingsFragment()).
                addToBackStack(null).commit();
        }
        else
        {
            // Only this failure path schedules a refresh. On success, the advanced settings
            // fragment cancels refresh when it resumes and requests it when it pauses.
            Toast.makeText(fragment.getActivity(),
                fragment.getString(R.string.adv_settings_invalid_pwd),
                Toast.LENGTH_LONG).show();
            ((MDCActivity)fragment.getActivity()).scheduleAutoRefresh();
        }
    }
}
