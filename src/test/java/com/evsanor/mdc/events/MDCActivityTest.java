/*
 * Starts MDCActivity with only an ANDROID_ID set and no server preferences. It checks that the
 * status fields and event rows are laid out, that the job row is visible, and that the options
 * menu is built.
 */
package com.evsanor.mdc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDCActivityTest {

    @Test
    public void startShowsStatusEventRowsAndMenu() {
        // The ANDROID_ID is set before the build, as ActivityTestBase also does for every
        // MDCActivity it builds.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MDCActivity activity = Robolectric.buildActivity(MDCActivity.class).setup().get();

        for (int id : new int[] {R.id.currentStatusText, R.id.currentStatusDurationText, R.id.statusStartText,
                R.id.currentDowntimeCodeText, R.id.logonRow, R.id.customRow, R.id.partCountRow}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jobRow).getVisibility());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The four items are refresh, settings, advanced settings and help; the last three are
        // used in SettingsTest.
        assertEquals(4, menu.size());
        assertEquals("Refresh", menu.findItem(R.id.action_refresh).getTitle().toString());
    }
}
