package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.LinearLayout;

import app.database.RecordStore;

import java.util.Locale;

/**
 * Entry screen. It applies the saved or derived locale before any layout is inflated, then posts a
 * delayed message to handler.
 */
public class SplashScreenActivity extends Activity {

    private final Handler handler = new SplashHandler(this);

    private LinearLayout splashBackground;
    private SharedPreferences preferences;

    private void setSplashBackground() {
        splashBackground = (LinearLayout) findViewById(R.id.splash_screen_bg);
        // The "WhichDealer" preference (default 0) indexes this array. If the entry holds no
        // resource, getResourceId returns 0 and setBackgroundResource(0) clears the background.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.dealer_splash_bg_array);
        if (typedArray != null) {
            splashBackground.setBackgroundResource(typedArray.getResourceId(
                    preferences.getInt("WhichDealer", 0), 0));
            typedArray.recycle();
        }
    }

    /**
     * On first run no language is stored. It is derived from the device locale and saved, so later
     * starts use the stored code. Example: device language "zh" stores "zh_CN", and "de" stores
     * "en".
     */
    private void initLanguage() {
        String language = preferences.getString("current_language", null);
        Locale myLocale;
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (language == null || language.isEmpty()) {
            myLocale = Locale.getDefault();
            String deviceLanguage = myLocale.getLanguage().trim();
            // getLanguage gives only the language part, so any Chinese device locale maps to
            // Simplified Chinese.
            if (deviceLanguage.contains(Locale.CHINESE.toString())) {
                myLocale = Locale.SIMPLIFIED_CHINESE;
                language = "zh_CN";
            } else if (deviceLanguage.contains("da")) {
                myLocale = new Locale("da");
                language = "da";
            } else {
                myLocale = Locale.ENGLISH;
                language = "en";
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("current_language", language);
            editor.commit();
        } else {
            if (language.trim().equals("zh_CN"))
                myLocale = Locale.SIMPLIFIED_CHINESE;
            else if (language.trim().equals("da"))
                myLocale = new Locale("da");
            else if (language.trim().equals("fa"))
                myLocale = new Locale("fa");
            else
                myLocale = Locale.ENGLISH;
        }
        // Runs from onCreate before setContentView, so the splash layout already uses this locale.
        config.locale = myLocale;
        res.updateConfiguration(config, dm);
    }

    /**
     * Opens CheckUserNameActivity when there are no users, or when the saved name (or the last
     * user, if no name is saved) matches no record. Otherwise it opens the main screen.
     */
    final void navigateNext() {
        Intent intent = new Intent();
        RecordStore recordStore = new RecordStore(SplashScreenActivity.this);
        boolean hasUsers = recordStore.hasAnyUser();

        if (hasUsers) {
            String userName = preferences.getString("current_user_name", "");
            // Look up the saved user by name, or fall back to the last user when no name is saved
            if ((userName != null && userName.length() > 0
                    ? recordStore.findUser(userName)
                    : recordStore.getLastUser()) == null) {
                intent.setClass(SplashScreenActivity.this, CheckUserNameActivity.class);
            } else {
                // The most important difference is
                // FLAG_ACTIVITY_SINGLE_TOP applies to the target activity
                // of the intent: If there is already an instance of that
                // activity at the top of the current task, that instance
                // will receive the new intent rather than a new instance
                // being launched. In contrast,
                // the FLAG_ACTIVITY_CLEAR_TOP flag applies to activities
                // other than the one being launched. Its behavior depends
                // on the launchMode of the activity being launched.
                intent.setClass(SplashScreenActivity.this, MainSlidingActivity.class);
                // If MainSlidingActivity is already in the task, the activities above it are
                // finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else
            intent.setClass(SplashScreenActivity.this, CheckUserNameActivity.class);
        startActivity(intent);

        // Finishing keeps the splash out of the back stack; the transition call must come after
        // it.
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
        initLanguage();

        // With "isAppFirstSetUp" present, the layout is shown and message 1 is sent after 1800 ms.
        // Without it, no layout is set and message 0 is sent after 800 ms.
        if (preferences.contains("isAppFirstSetUp")) {
            setContentView(R.layout.activity_splash_screen);
            // Must follow setContentView, since it looks up a view from that layout.
            setSplashBackground();
            handler.sendEmptyMessageDelayed(1, 1800);
            return;
        }
        handler.sendEmptyMessageDelayed(0, 800);
    }

    @Override
    protected void onDestroy() {
        // Back before the delay ends closes the splash; the queued message must not open the
        // next screen after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false means no options menu is ever shown here.
        return false;
    }

}
