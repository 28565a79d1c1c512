/*
 * Rejects a blank device name and puts the default name in its place.
 */
package com.evsanor.mdc.events;

import android.preference.Preference;

import com.evsanor.mdc.preferences.ShowyEditTextPreference;

class DeviceNameChangeListener implements Preference.OnPreferenceChangeListener
{
    final AdvancedSettingsFragment fragment;
    
    DeviceNameChangeListener (AdvancedSettingsFragment f)
    {
        fragment = f;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String name = (String) newValue;
        ShowyEditTextPreference etp = (ShowyEditTextPreference)fragment.findPreference("pref_predator_device_name");
        // Whitespace-only input counts as blank. The default text is set and false is returned, so
        // the blank value is not saved.
        if (name.trim().isEmpty())
        {
            etp.setText(fragment.defaultDeviceName());
            return false;
        }
        else
            return true;
    }
}
