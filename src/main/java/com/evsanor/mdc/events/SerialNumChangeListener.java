/*
 * Rebuilds the licence from a newly entered serial number and refreshes the licence summary on the
 * advanced settings screen.
 */
package com.evsanor.mdc.events;

import android.preference.Preference;

import com.evsanor.mdc.Licence;

class SerialNumChangeListener implements Preference.OnPreferenceChangeListener
{
    final AdvancedSettingsFragment fragment;
    
    SerialNumChangeListener(AdvancedSettingsFragment f)
    {
        fragment = f;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String newlicenseSerNum = (String)newValue;
        MDCActivity mdcActivity = (MDCActivity)fragment.getActivity();
        Licence newLicence = mdcActivity.createConnection("", newlicenseSerNum, "");
        fragment.updateLicenseSummary(newLicence);
        // Returning true lets the new serial number be saved; this listener never rejects one.
        return true;
    }
}
