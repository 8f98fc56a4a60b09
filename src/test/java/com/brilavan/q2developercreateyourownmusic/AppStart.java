/*
 * Asks the package manager for the launch Intent and starts that activity with it through resume.
 * It then walks the view tree below the content frame depth first, printing only visible views
 * whose ids belong to this app.
 */
package com.brilavan.q2developercreateyourownmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app; it is no test, and the test run leaves it out (its name matches no test
 * pattern). Robolectric stands in for the phone: this launches the activity that the manifest
 * names MAIN / LAUNCHER and prints each view its screen shows, with its id and its text.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null if the manifest names no launcher activity, and the next line then throws a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume. Passing the launch Intent
        // lets it see the same Intent a phone would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(launcher.getSimpleName() + " shows:");
        // The content frame holds what setContentView added, so the title and status areas of the
        // window are not printed.
        print(activity.findViewById(android.R.id.content), app.getPackageName());
    }

    private static void print(View view, String packageName) {
        // Returning before the recursion also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Framework ids such as android:id/content belong to the package "android", so they fail
        // this check. The content frame itself is never printed.
        if (view.getId() != View.NO_ID
                && packageName.equals(view.getResources().getResourcePackageName(view.getId()))) {
            // Buttons extend TextView and print their label. Other views print their content
            // description, and a null one prints as empty.
            CharSequence text = view instanceof TextView
                    ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + "): " + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), packageName);
            }
        }
    }
}
