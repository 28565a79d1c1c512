/*
 * Starts a database connection test task for the fragment's activity when the test preference is
 * clicked, and returns true to mark the click as handled.
 */
package com.evsanor.mdc.events;

import android.preference.Preference;

class DbTestClickListener implements Preference.OnPreferenceClickListener
{
    final AdvancedSettingsFragment fragment;
    
    DbTestClickListener(AdvancedSettingsFragment f)
    {
        fragment = f;
    }
    
    public boolean onPreferenceClick (Preference preference)
    {
        new ConnectionTestTask(fragment, fragment.getActivity()).execute();
        return true;
    }
}
