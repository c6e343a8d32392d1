/*
 * Robolectric tests of SplashScreenActivity, which reads the "airscales_shared_data" preferences
 * and the stored users to choose the next screen after a delay. Each test writes the preference
 * keys the activity reads (activation flags, dealer, saved user name, language) and adds users
 * through RecordStore. It then builds the splash and advances the main looper's virtual clock in
 * steps, asking which activity was started. A not yet activated install opens LoginActivity after
 * 800 ms. An activated one waits 1800 ms and opens MainSlidingActivity or CheckUserNameActivity,
 * depending on whether a matching user exists.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.database.RecordStore;
import model.User;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // Same file name and mode the activity uses; keys written here only count if they match
        // what the activity reads.
        return context.getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
    }

    private void activate() {
        // Dealer 0 plus first setup false is the activated state; the background test shows dealer
        // 0 selects splash_bg_0.
        prefs().edit().putInt("WhichDealer", 0).putBoolean("isAppFirstSetUp", false).commit();
    }

    private void addUser(String name) {
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is 1
        // January 1990.
        new RecordStore(context).insertUser(new User(0, name, 1, new Date(90, 0, 1), 175f, 0f));
    }

    /** Starts the splash, lets the given time pass and returns what it opened, or null. */
    private Intent startAfter(long millis) {
        // setup() runs create, start and resume, so any delayed navigation the splash posts is
        // already queued before the clock moves.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs every main-looper task due within the given virtual time; with 0 only onCreate's
        // immediate effects are seen.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // Returns null when nothing was started; it also removes the intent, so a second call only
        // sees later starts.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherRoutesActivatedInstallWithNoUserToNameCheck() {
        activate();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Proves the manifest's launcher entry is the splash, so the following route is the one a
        // real launch takes.
        assertEquals(SplashScreenActivity.class.getName(), target(launch));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // 1800 ms is the full delay of the activated path; no user was added, so the name check
        // must open.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);

        assertEquals(CheckUserNameActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void firstStartOpensActivationAfter800ms() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At 700 ms nothing has opened, and the next 100 ms bring the total to 800, which pins the
        // delay between 701 and 800 ms.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        // Destroying after back and then advancing past the 800 ms delay must start nothing, so
        // the pending navigation is dropped with the activity.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void activatedInstallShowsDealerBackgroundAndRoutesByUser() {
        activate();
        addUser("Anna");
        addUser("Bo");

        // No saved name: the last user exists, so the main screen opens, and not before 1800 ms.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(R.drawable.splash_bg_0,
                shadowOf(splash.findViewById(R.id.splash_screen_bg).getBackground()).getCreatedFromResId());
        // 1700 ms then 100 more, the same bracketing as the first-start test, puts this delay at
        // 1701 to 1800 ms.
        ShadowLooper.idleMainLooper(1700, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainSlidingActivity.class.getName(), target(main));
        // Masking with the flag only checks that CLEAR_TOP is set; other flags may be present too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        prefs().edit().putString("current_user_name", "Anna").commit();
        // Each startAfter builds a new splash with its own shadow, so earlier starts do not leak
        // into this result.
        assertEquals(MainSlidingActivity.class.getName(), target(startAfter(1800)));

        prefs().edit().putString("current_user_name", "Gone").commit();
        // A saved name with no matching stored user sends the app back to the name check.
        assertEquals(CheckUserNameActivity.class.getName(), target(startAfter(1800)));
    }

    @Test
    public void firstStartTakesTheDeviceLanguageAndSavesIt() {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep it from affecting
        // later tests.
        try {
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            startAfter(0);
            assertEquals("zh_CN", prefs().getString("current_language", null));
            // Traditional Chinese is saved as "zh_CN" and the app configuration switches to
            // simplified Chinese.
            assertEquals(Locale.SIMPLIFIED_CHINESE, context.getResources().getConfiguration().locale);

            // Clearing removes the saved language, so the next start counts as a first start
            // again.
            prefs().edit().clear().commit();
            Locale.setDefault(Locale.GERMAN);
            startAfter(0);
            // An unsupported device language such as German falls back to "en".
            assertEquals("en", prefs().getString("current_language", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void savedLanguageIsAppliedBeforeTheLayout() {
        activate();
        String[] codes = {"da", "fa", "zh_CN"};
        String[] weeks = {"Uge", "هفته", "周"};
        for (int i = 0; i < codes.length; i++) {
            prefs().edit().putString("current_language", codes[i]).commit();
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertEquals(weeks[i], splash.getString(R.string.week_text));
            assertEquals(codes[i], prefs().getString("current_language", null));
        }
    }
}
