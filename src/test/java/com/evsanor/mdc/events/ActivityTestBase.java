package com.evsanor.mdc.events;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import tdsstub.TdsServer;

/**
 * Starts the stand-in server with the tests' shop, points the prefs at it as an operator would
 * (operator oper, device tab-A), and builds MDCActivity on a device with an ANDROID_ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {

    /** hex SHA-256 of "secret", oper's password */
    static final String SECRET_HASH = "2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b";

    TdsServer server;
    ActivityController<MDCActivity> controller;
    MDCActivity activity;

    @Before
    public void startApp() throws Exception {
        server = new TdsServer(0, "predator", "predator", "predator", "stubs/schema.sql",
                Arrays.asList("src/test/resources/shop.sql"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c21d4e6b807");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_db_server", "127.0.0.1:" + server.getPort())
                .putString("pref_predator_user", "oper")
                .putString("pref_predator_pwd", SECRET_HASH)
                .putString("pref_predator_device_name", "tab-A")
                .commit();
        controller = Robolectric.buildActivity(MDCActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Runs the main looper until the condition holds, as background tasks post their results. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits for a toast and returns its text. */
    static String toast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a menu item as the operator does, through its android:onClick. */
    void menu(int itemId) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.RelativeLayout1);
    }
}
