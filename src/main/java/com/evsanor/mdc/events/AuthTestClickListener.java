/*
 * Starts an authentication test task for the fragment's activity when the test preference is
 * clicked, and returns true to mark the click as handled.
 */
package com.evsanor.mdc.events;

import android.preference.Preference;

class AuthTestClickListener implements Preference.OnPreferenceClickListener
{
    final AdvancedSettingsFragment fragment;
    
    AuthTestClickListener(AdvancedSettingsFragment f)
    {
        fragment = f;
    }
    
    public boolean onPreferenceClick (Preference preference)
    {
        new AuthTestTask(fragment, fragment.getActivity()).execute();
        return true;
    }
}
