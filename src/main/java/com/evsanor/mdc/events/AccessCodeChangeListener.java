/*
 * Rebuilds the licence when the access-code preference changes, then refreshes the licence summary
 * shown by the advanced settings fragment.
 */
package com.evsanor.mdc.events;

import android.preference.Preference;

import com.evsanor.mdc.Licence;

class AccessCodeChangeListener implements Preference.OnPreferenceChangeListener
{
    final AdvancedSettingsFragment fragment;
    
    AccessCodeChangeListener(AdvancedSettingsFragment f)
    {
        fragment = f;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String newlicenseAccessCode = (String)newValue;
        MDCActivity mdcActivity = (MDCActivity)fragment.getActivity();
        // Only the new access code is passed; the first two arguments are given as empty strings.
        Licence newLicence = mdcActivity.createConnection("", "", newlicenseAccessCode);
        fragment.updateLicenseSummary(newLicence);
        return true;
    }
}
