/*
 * Builds the advanced settings screen from an XML resource and wires each preference to its
 * listener. The database and authentication test buttons start background tasks. Edits to the
 * device name, serial number and access code go through change listeners that call back into this
 * fragment. A blank device name falls back to manufacturer, model and device id. The licence
 * summary is filled from the activity's connection on creation, and again whenever the serial
 * number or access code changes. While the screen is resumed, the host activity's automatic
 * refresh is cancelled, and a refresh is requested when the screen pauses.
 */
package com.evsanor.mdc.events;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.InputFilter;
import android.util.Log;

import com.evsanor.mdc.Licence;
import com.evsanor.mdc.events.util.Utils;
import com.evsanor.mdc.preferences.ShowyEditTextPreference;

public class AdvancedSettingsFragment extends PreferenceFragment
{
    private static final String TAG = AdvancedSettingsFragment.class.getSimpleName();
    
    /**
     * Requires the fragment to be attached to an MDCActivity. For example, manufacturer "MAKER",
     * model "MODEL" and device id "42" give "MAKER-MODEL-42".
     */
    final String defaultDeviceName()
    {
        return Build.MANUFACTURER+"-"+Build.MODEL+"-"+((MDCActivity)getActivity()).getPredatorDeviceId();
    }
    
    /**
     * Called at creation and by the serial number and access code listeners, so the summary shows
     * whichever licence was passed in last.
     */
    final void updateLicenseSummary(Licence lic)
    {
        Preference preference = findPreference("pref_lic_type");
        String licDesc = Utils.licenseSummary(lic, getActivity());
        preference.setSummary(licDesc);
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
                
        // Load the advanced settings from an XML resource
        addPreferencesFromResource (R.xml.preferences_advanced);
        
        // Test button hookup.
        Preference button = findPreference ("pref_db_test");
        button.setOnPreferenceClickListener (
            new DbTestClickListener(this));
        
        // Test authentication button hookup.
        button = findPreference ("pref_auth_test");
        button.setOnPreferenceClickListener (
            new AuthTestClickListener(this));
        
        // Show app version.
        Preference versionPref = findPreference ("pref_app_version_adv");
        try
        {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
                getActivity().getPackageName(), 0);
            versionPref.setSummary (packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException nnfex)
        {
            Log.w (TAG, "No application version found");
        }
        
        Preference copyrightPref = findPreference ("pref_app_copyright_adv");
        copyrightPref.setSummary (getString(R.string.app_copyright));
        
        ShowyEditTextPreference etp = (ShowyEditTextPreference)findPreference ("pref_predator_device_name");
        
        // A null or whitespace-only stored name is replaced with the default before the change
        // listener is attached.
        if ((etp.getText() == null) || (etp.getText().trim().isEmpty()))
        {
            etp.setText(defaultDeviceName());
        }
        
        etp.setOnPreferenceChangeListener(new DeviceNameChangeListener(this));
        
        updateLicenseSummary(((MDCActivity)getActivity()).getConnection());
        
        Preference idPref = findPreference("pref_device_id");
        idPref.setSummary(((MDCActivity)this.getActivity()).getPredatorDeviceId());
        
        EditTextPreference serialNumPreference = (EditTextPreference)findPreference("pref_serial_num");
        // AllCaps upper-cases typed letters in the edit box, so the serial number is entered in
        // capitals; the access code below gets the same filter.
        InputFilter[] serialNumFilters = new InputFilter[] {new InputFilter.AllCaps() };
        serialNumPreference.getEditText().setFilters(serialNumFilters);
        serialNumPreference.setOnPreferenceChangeListener(new SerialNumChangeListener(this));
        
        EditTextPreference accessCodePreference = (EditTextPreference)findPreference("pref_access_code");
        InputFilter[] accessCodeFilters = new InputFilter[] {new InputFilter.AllCaps() };
        accessCodePreference.getEditText().setFilters(accessCodeFilters);
        accessCodePreference.setOnPreferenceChangeListener(new AccessCodeChangeListener(this));
    }
    
    /**
     * Requesting a refresh here restarts the activity updates that onResume cancelled while these
     * settings were open.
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
