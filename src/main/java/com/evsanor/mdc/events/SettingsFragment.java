/*
 * Stops auto refresh while the settings screen is visible and requests a refresh when it is left.
 */
package com.evsanor.mdc.events;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Settings screen: auto refresh and its rate. It assumes its host activity is an MDCActivity.
 */
public class SettingsFragment extends PreferenceFragment
{
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource (R.xml.preferences);
        
        // The key must exist in R.xml.preferences, since findPreference returns null for an
        // unknown key.
        findPreference ("pref_refresh_rate").setOnPreferenceChangeListener (
            new RefreshRateChangeListener(this));
    }
    
    /**
     * Requests a refresh as the screen is left, pairing with the cancel in onResume.
     */
    public void onPause()
    {
        ((MDCActivity)getActivity()).requestRefresh();
        super.onPause();
    }
    
    @Override
    public void onResume()
    { 
        super.onResume();
        
        ((MDCActivity)getActivity()).cancelAutoRefresh();
    }
}
