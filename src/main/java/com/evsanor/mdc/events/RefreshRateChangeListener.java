package com.evsanor.mdc.events;

import android.preference.Preference;
import android.widget.Toast;

class RefreshRateChangeListener implements Preference.OnPreferenceChangeListener
{
    final SettingsFragment fragment;
    
    RefreshRateChangeListener(SettingsFragment f)
    {
        fragment = f;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String newRefreshRate = (String)newValue;
        // Accepted rates are 5 to 60 inclusive. A value outside that range, blank or not a number,
        // shows the bounds in a toast, and returning false rejects it.
        int rate;
        try
        {
            rate = Integer.parseInt(newRefreshRate);
        }
        catch (NumberFormatException e)
        {
            rate = 0;
        }
        if ((rate < 5) || (rate > 60))
        {
            String msg = String.format(
                fragment.getString(R.string.toast_refresh_rate_fmt),5,60);
            Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
            
            return false;
        }
        else
            return true;
    }
}
