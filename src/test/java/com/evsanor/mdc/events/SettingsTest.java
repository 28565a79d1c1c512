/*
 * Exercises the settings screens reached from the menu: refresh-rate validation, advanced settings
 * behind a password, and the database and operator tests there. It also covers the licence and
 * version summaries, the default device name, copying the device id, and the help page. Each check
 * calls a preference's listener directly and reads the resulting toast or stored value.
 */
package com.evsanor.mdc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ActivityTestBase {

    /**
     * Goes through the menu's password dialog. Idling commits the fragment transaction so that
     * screen() sees the result.
     */
    private void enterPassword(String password) {
        menu(R.id.action_settings_advanced);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_settings_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String click(Preference preference) throws InterruptedException {
        // Reset first so that toast() waits for this click's toast, not an earlier one.
        ShadowToast.reset();
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return toast();
    }

    @Test
    public void refreshRateOutsideFiveToSixtyIsRefused() throws Exception {
        menu(R.id.action_settings);
        Preference rate = ((SettingsFragment) screen()).findPreference("pref_refresh_rate");
        // 4 and the empty string are refused with a toast and false, so the old value stays; 30 is
        // accepted.
        assertFalse(rate.getOnPreferenceChangeListener().onPreferenceChange(rate, "4"));
        assertEquals("The refresh rate must be between 5 and 60 seconds", toast());
        assertTrue(rate.getOnPreferenceChangeListener().onPreferenceChange(rate, "30"));
        // Reset so the next toast() needs a new toast.
        ShadowToast.reset();
        assertFalse(rate.getOnPreferenceChangeListener().onPreferenceChange(rate, ""));
        assertEquals("The refresh rate must be between 5 and 60 seconds", toast());
    }

    @Test
    public void wrongAdvancedPasswordOpensNothing() throws Exception {
        enterPassword("guess");
        assertEquals("Invalid password", toast());
        // A wrong password shows a toast and opens no fragment.
        assertNull(screen());
    }

    @Test
    public void advancedSettingsTestTheDatabaseAndTheOperator() throws Exception {
        enterPassword("mdcadmin");
        AdvancedSettingsFragment advanced = (AdvancedSettingsFragment) screen();
        Preference dbTest = advanced.findPreference("pref_db_test");
        Preference authTest = advanced.findPreference("pref_auth_test");
        // Both tests read the current preferences. The operator test runs before the database
        // password is changed, since a failed connection would also fail authentication.
        assertEquals("Connected to the database", click(dbTest));
        assertEquals("Operator authenticated", click(authTest));
        ((EditTextPreference) advanced.findPreference("pref_predator_pwd")).setText("0000");
        assertEquals("Operator authentication failed", click(authTest));
        ((EditTextPreference) advanced.findPreference("pref_db_pwd")).setText("wrong");
        assertEquals("Could not connect to the database", click(dbTest));
        // No valid licence is configured, so Utils.licenseSummary gives the invalid text.
        assertEquals("Invalid licence", advanced.findPreference("pref_lic_type").getSummary());
        assertEquals("1.0", advanced.findPreference("pref_app_version_adv").getSummary());
    }

    @Test
    public void blankDeviceNameGivesTheDefaultAndCopyTakesTheDeviceId() throws Exception {
        enterPassword("mdcadmin");
        AdvancedSettingsFragment advanced = (AdvancedSettingsFragment) screen();
        Preference name = advanced.findPreference("pref_predator_device_name");
        // A whitespace-only name is refused, yet the listener stores a default ending in "-" plus
        // the device id.
        assertFalse(name.getOnPreferenceChangeListener().onPreferenceChange(name, "  "));
        String deviceId = activity.getPredatorDeviceId();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("pref_predator_device_name", "").endsWith("-" + deviceId));

        Preference idPref = advanced.findPreference("pref_device_id");
        assertEquals(deviceId, idPref.getSummary());
        // getView with a parent inflates the preference's layout, which holds the copy button.
        idPref.getView(null, new FrameLayout(activity)).findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Device id copied to the clipboard", toast());
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        menu(R.id.action_help);
        WebView page = (WebView) screen().getView().findViewById(R.id.help_layout);
        assertEquals("file:///android_asset/mdc_android_help.html", shadowOf(page).getLastLoadedUrl());
        // The page loads from the assets. read() returns -1 on an empty asset, so > 0 also needs a
        // non-zero first byte.
        assertTrue(activity.getAssets().open("mdc_android_help.html").read() > 0);
    }
}
