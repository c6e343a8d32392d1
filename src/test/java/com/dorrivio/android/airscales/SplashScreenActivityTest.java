package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static void activate() {
        RuntimeEnvironment.getApplication().getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE)
                .edit().putInt("WhichDealer", 0).putBoolean("isAppFirstSetUp", false).commit();
    }

    @Test
    public void launcherRoutesActivatedInstallWithNoUserToNameCheck() {
        activate();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CheckUserNameActivity.class.getName(), next.getComponent().getClassName());
    }
}
