/*
 * Starts MDCActivity under Robolectric through its whole setup lifecycle, with a device id set
 * first. It then prints three things to standard output: the action bar title, the visible text of
 * the window's view tree, and whether each TimeCategory's row and first button are shown.
 */
package com.evsanor.mdc.events;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evsanor.data.TimeCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, as Android would, and prints what its main screen
 * shows. Not a test: it asserts nothing. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // the device's part: a device always has an ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c21d4e6b807");
        ActivityController<MDCActivity> controller = Robolectric.buildActivity(MDCActivity.class).setup();
        // Drains work still queued on the main looper after setup, so the views are read only
        // after posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        MDCActivity activity = controller.get();

        System.out.println("Title: " + activity.getActionBar().getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        for (TimeCategory category : TimeCategory.values()) {
            // Only the first of each category's button ids is checked, so a category's other
            // buttons may differ from what is printed.
            System.out.println(category + " row " + shown(activity.findViewById(category.getRowLayoutId()))
                    + ", buttons " + shown(activity.findViewById(category.getButtonLayoutIds()[0])));
        }
        // Ends by pausing and stopping the activity; it is not destroyed here.
        controller.pause().stop();
    }

    private static String shown(View view) {
        return view.isShown() ? "shown" : "hidden";
    }

    private static void print(View view, String indent) {
        // Pruning at a hidden view skips its whole subtree, which matches isShown being false for
        // every descendant of a hidden view.
        if (!view.isShown()) {
            return;
        }
        // An empty TextView prints nothing, because a TextView is not a ViewGroup and so falls
        // through both branches; buttons print in square brackets and other text views print bare.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list in
                // tree order rather than nested.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
