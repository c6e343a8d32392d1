/*
 * Lets the user pick one of four interface languages, marks the saved choice with a check icon,
 * and applies a new pick immediately. initViews runs from both onCreate and onResume. It binds the
 * rows and icons, registers this activity as their click listener and reads the stored
 * "current_language" code to show a check. A row click passes a code ("en", "da", "fa" or "zh_CN")
 * to changeLanguage. That method turns the code into a Locale, applies it to the app's Resources
 * and saves it under the same key SplashScreenActivity reads at startup, then opens
 * MainSlidingActivity and closes this screen.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Locale;

public class MultilingualActivity extends Activity implements View.OnClickListener {
    private static final String TAG = MultilingualActivity.class.getSimpleName();
    /**
     * Opened in initViews, and it must be set before showSavedLanguage or changeLanguage reads
     * from it.
     */
    private SharedPreferences preferences;
    private LinearLayout englishLayout;
    private LinearLayout danishLayout;
    private LinearLayout simpleChineseLayout;
    private LinearLayout persianLayout;
    private ImageView returnButton;
    private ImageView englishCheck;
    private ImageView danishCheck;
    private ImageView simpleChineseCheck;
    private ImageView persianCheck;

    /**
     * Runs on every onCreate and onResume, so the check icon is refreshed from the stored code
     * each time the screen comes back. The preferences must be assigned before the final
     * showSavedLanguage call.
     */
    private void initViews() {
        preferences = getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
        englishLayout = (LinearLayout) findViewById(R.id.language_english);
        danishLayout = (LinearLayout) findViewById(R.id.language_danish);
        simpleChineseLayout = (LinearLayout) findViewById(R.id.language_simple_chinese);
        persianLayout = (LinearLayout) findViewById(R.id.language_persian);
        returnButton = (ImageView) findViewById(R.id.setting_return_back);
        englishCheck = (ImageView) findViewById(R.id.english_check_icon);
        danishCheck = (ImageView) findViewById(R.id.danish_check_icon);
        simpleChineseCheck = (ImageView) findViewById(R.id.simple_chinese_check_icon);
        persianCheck = (ImageView) findViewById(R.id.persian_check_icon);
        englishLayout.setOnClickListener(this);
        danishLayout.setOnClickListener(this);
        simpleChineseLayout.setOnClickListener(this);
        persianLayout.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        showSavedLanguage();
    }

    /**
     * Shows exactly one of the four check icons, keyed by that icon's own view id. An id outside
     * the four cases changes nothing.
     */
    private void setCheckIcon(int viewId) {
        switch (viewId) {
        case R.id.english_check_icon:
            englishCheck.setVisibility(View.VISIBLE);
            danishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            persianCheck.setVisibility(View.INVISIBLE);
            break;
        case R.id.danish_check_icon:
            englishCheck.setVisibility(View.INVISIBLE);
            danishCheck.setVisibility(View.VISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            persianCheck.setVisibility(View.INVISIBLE);
            break;
        case R.id.persian_check_icon:
            englishCheck.setVisibility(View.INVISIBLE);
            danishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            persianCheck.setVisibility(View.VISIBLE);
            break;
        case R.id.simple_chinese_check_icon:
            englishCheck.setVisibility(View.INVISIBLE);
            danishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.VISIBLE);
            persianCheck.setVisibility(View.INVISIBLE);
            break;
        }
    }

    /**
     * Takes one of the codes passed by onClick. Comparison trims spaces, and any unmatched code,
     * such as "en", falls to Locale.ENGLISH. For example, "zh_CN" gives Locale.SIMPLIFIED_CHINESE,
     * while "da" and "fa" build bare language-only locales.
     */
    private void changeLanguage(String language) {
        Locale myLocale;
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (language.trim().equals("da"))
            myLocale = new Locale("da");
        else if (language.trim().equals("zh_CN"))
            myLocale = Locale.SIMPLIFIED_CHINESE;
        else if (language.trim().equals("fa"))
            myLocale = new Locale("fa");
        else
            myLocale = Locale.ENGLISH;
        config.locale = myLocale;
        // Changes the app's Resources configuration, so strings loaded after this call, including
        // those of the next screen, use the new locale.
        res.updateConfiguration(config, dm);
        SharedPreferences.Editor edit = preferences.edit();
        System.out.println(myLocale.toString());
        // The untrimmed code is stored, so readers trim it again before comparing.
        edit.putString("current_language", language);
        // commit writes synchronously, so the new code is persisted before the main screen starts.
        edit.commit();
        // Restart the main screen so it picks up the new locale
        startActivity(new Intent(this, MainSlidingActivity.class));
        // Finishing here means this screen is not left behind the newly started main screen.
        finish();
    }

    /**
     * A null or empty stored value leaves every icon as the layout defines it. Any other
     * unrecognised code checks English, matching the English fallback in changeLanguage.
     */
    private void showSavedLanguage() {
        String language = preferences.getString("current_language", null);
        if (language != null && !language.isEmpty()) {
            if (language.trim().equals("zh_CN"))
                setCheckIcon(R.id.simple_chinese_check_icon);
            else if (language.trim().equals("da"))
                setCheckIcon(R.id.danish_check_icon);
            else if (language.trim().equals("fa"))
                setCheckIcon(R.id.persian_check_icon);
            else
                setCheckIcon(R.id.english_check_icon);
        }
    }

    @Override
    public void onClick(View v) {
        // Each language row first shows its name as a toast. The text is fetched before
        // changeLanguage runs, so it comes from the locale that was active at the moment of the
        // click.
        switch (v.getId()) {

        case R.id.language_english:
            Toast.makeText(this, getString(R.string.language_english), Toast.LENGTH_SHORT).show();
            changeLanguage("en");
            break;
        case R.id.language_danish:
            Toast.makeText(this, getString(R.string.language_danish), Toast.LENGTH_SHORT).show();
            changeLanguage("da");
            break;
        case R.id.language_persian:
            Toast.makeText(this, getString(R.string.language_persian), Toast.LENGTH_SHORT).show();
            changeLanguage("fa");
            break;
        case R.id.language_simple_chinese:
            Toast.makeText(this, getString(R.string.language_simple_chinese), Toast.LENGTH_SHORT).show();
            changeLanguage("zh_CN");
            break;
        // Closes the screen without saving anything and slides it out to the right.
        case R.id.setting_return_back:
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilingual);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.multilingual, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without any action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }
}
