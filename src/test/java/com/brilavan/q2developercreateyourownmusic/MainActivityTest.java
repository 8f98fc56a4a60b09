/*
 * Tests MainActivity and holds helpers that the other test classes import. launch starts Main past
 * its first-run and permission steps. followed takes the next start the app recorded and builds
 * that screen with the sent Intent, so tests can move from screen to screen as a user does.
 * Permission grants and the preference set here last for the rest of a test, which later steps
 * rely on.
 */
package com.brilavan.q2developercreateyourownmusic;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: assertArrayEquals compares element by element, so it must match the order
     * Main requests them in.
     */
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences preferences() {
        // The file and key must be the ones Main stores isFirstRun under. If they differ, launch()
        // no longer skips the first-run store page.
        return app().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /** Starts the app as the launcher does, after its first run and with storage access granted. */
    static MainActivity launch() {
        shadowOf(app()).grantPermissions(STORAGE);
        // commit() writes synchronously, so the flag is stored before Main's onCreate reads it.
        // Without it, the store Intent would be recorded and follow could take it instead of the
        // screen under test.
        preferences().edit().putBoolean("isFirstRun", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Activity> T follow(Class<T> screen) {
        return followed(screen).get();
    }

    /** Starts the screen that the last one asked for, with the Intent it sent. */
    static <T extends Activity> ActivityController<T> followed(Class<T> screen) {
        // If nothing was started, this is null and the next line throws.
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        // Building with the sent Intent gives the new screen its extras, such as activityName.
        return Robolectric.buildActivity(screen, sent).setup();
    }

    @Test
    public void launchShowsFullScreenWithAdAndButtonsAndAsksForStorage() {
        // Built without launch(), so no permission is granted and isFirstRun is unset; Main must
        // ask.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(main.findViewById(R.id.adView1) instanceof AdView);
        assertTrue(main.findViewById(R.id.btnDj).isShown());
        assertTrue(main.findViewById(R.id.btnPads).isShown());
        assertTrue(main.findViewById(R.id.btnRecords).isShown());
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code Main uses is 1.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
    }

    @Test
    public void storageIsAskedForWhileEitherPermissionIsMissing() {
        // Write alone is not enough, so Main asks. Once read is granted as well, the second start
        // asks nothing.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void firstLaunchOpensTheStorePageAndNoLaterOne() {
        shadowOf(app()).grantPermissions(STORAGE);
        // isFirstRun is unset here, which counts as a first run.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        // The default passed is true, so reading false proves Main stored the flag.
        assertFalse(preferences().getBoolean("isFirstRun", true));

        Robolectric.buildActivity(MainActivity.class).setup();
        // No start is recorded for the second launch.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void firstLaunchOpensTheWebStoreWhenNoMarketAppTakesIt() {
        shadowOf(app()).grantPermissions(STORAGE);
        // With this on, starting an Intent that no activity resolves throws
        // ActivityNotFoundException. No app is registered for the market scheme, so Main has to
        // fall back.
        shadowOf(app()).checkActivities(true);
        ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit Intents resolve only to activities whose filters include CATEGORY_DEFAULT;
        // without it, the https Intent would fail too.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https", store.getData().getScheme());
    }

    @Test
    public void recordsButtonOpensRecordsNamedMainAndFinishes() {
        MainActivity main = launch();
        main.findViewById(R.id.btnRecords).performClick();
        RecordsActivity records = follow(RecordsActivity.class);
        // Opened from Main, Records carries "Main", which is the name its Back button uses to
        // return.
        assertEquals("Main", records.getIntent().getStringExtra("activityName"));
        assertTrue(main.isFinishing());
    }
}
