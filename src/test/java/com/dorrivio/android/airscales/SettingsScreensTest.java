/*
 * Tests the unit, language and about screens. Each screen is built, a row is tapped through
 * MainScreen's tap, and the choice is checked in shared preferences, in the restart of
 * MainSlidingActivity and on the pages it then shows. visible reads check marks as a bit mask, so
 * one integer tells which row is ticked.
 */
package com.dorrivio.android.airscales;

import static com.dorrivio.android.airscales.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * A choice must start MainSlidingActivity and finish the settings screen that made it.
     */
    private static void assertRestartsMain(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainSlidingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Sets bit i when ids[i] is visible. With kg and lb icons, 0b01 means only kg is ticked and
     * 0b10 only lb.
     */
    private static int visible(Activity screen, int... ids) {
        int shown = 0;
        for (int i = 0; i < ids.length; i++) {
            shown |= screen.findViewById(ids[i]).getVisibility() == View.VISIBLE ? 1 << i : 0;
        }
        return shown;
    }

    @Test
    public void unitChoiceIsSavedAndEveryPageShowsIt() throws Exception {
        // Goal 60 kg, then a 63 kg record: the numbers the pound views below are worked from.
        int uid = user("Anna", 0, 60f);
        record(uid, "2024-03-03 08:00", 63f, 18f);
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        assertEquals(0b01, visible(units, R.id.kg_check_icon, R.id.lb_check_icon));
        tap(units, R.id.unit_lbs);
        assertEquals("0", prefs().getString("currentUnit", null));
        // peek reads the next started intent without taking it, so assertRestartsMain can still
        // take it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(units).peekNextStartedActivity().getFlags());
        assertRestartsMain(units);

        MainSlidingActivity main = start();
        assertEquals("lbs", text(main, R.id.weight_unit));
        // 63 kg times 2.20462 is 138.9 lbs, and the 60 kg goal is 132.3 lbs.
        assertEquals("138.9", text(main, R.id.main_weight));
        tap(main, R.id.layout_home_page_item);
        assertEquals("138.9lbs", text(main, R.id.homepage_weight));
        assertEquals("132.3lbs", text(main, R.id.homepage_Goal_weight));
        // 170 cm is 66.9 inches, rounded to 67. BMI 63 / 1.7² = 21.8 does not change with the
        // unit.
        assertEquals("67 inch", text(main, R.id.homepage_height)); // 170 cm
        assertEquals("21.8", text(main, R.id.homepage_bmi));
        tap(main, R.id.layout_chart_item);
        assertEquals("lbs", text(main, R.id.chart_weight_unit));

        units = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        // The reopened screen ticks lb. Tapping kg stores "1", the code for kilograms.
        assertEquals(0b10, visible(units, R.id.kg_check_icon, R.id.lb_check_icon));
        tap(units, R.id.unit_kg);
        assertEquals("1", prefs().getString("currentUnit", null));
    }

    @Test
    public void languageChoiceIsSavedCheckedAndShownOnTheScreens() throws Exception {
        user("Anna", 0, 60f);
        MultilingualActivity languages = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
        tap(languages, R.id.language_danish);
        // The Danish row toasts the language's own name and stores its code.
        assertEquals("Dansk", ShadowToast.getTextOfLatestToast());
        assertEquals("da", prefs().getString("current_language", null));
        assertRestartsMain(languages);

        MainSlidingActivity main = start();
        tap(main, R.id.layout_home_page_item);
        // The age line on the home page now ends in the Danish word for years.
        assertTrue(text(main, R.id.homepage_age).endsWith(" år"));
        languages = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
        assertEquals(0b0010, visible(languages, R.id.english_check_icon, R.id.danish_check_icon,
                R.id.simple_chinese_check_icon, R.id.persian_check_icon));
    }

    @Test
    public void eachLanguageSavesItsCodeAndSwitchesTheStrings() throws Exception {
        user("Anna", 0, 60f);
        // rows, codes and week texts are parallel arrays: index i is one language and its bit in
        // the check mask.
        int[] rows = {R.id.language_english, R.id.language_danish, R.id.language_simple_chinese, R.id.language_persian};
        String[] codes = {"en", "da", "zh_CN", "fa"};
        String[] weeks = {"Week", "Uge", "周", "هفته"};
        for (int i = 0; i < rows.length; i++) {
            tap(Robolectric.buildActivity(MultilingualActivity.class).setup().get(), rows[i]);
            assertEquals(codes[i], prefs().getString("current_language", null));
            // The application's week_text string shows the switched locale took effect outside the
            // screen as well.
            assertEquals(weeks[i], RuntimeEnvironment.getApplication().getString(R.string.week_text));
            MultilingualActivity again = Robolectric.buildActivity(MultilingualActivity.class).setup().get();
            assertEquals(1 << i, visible(again, R.id.english_check_icon, R.id.danish_check_icon,
                    R.id.simple_chinese_check_icon, R.id.persian_check_icon));
        }
    }

    @Test
    public void aboutShowsVersionAndDealerLogoAndSlidesOutOnCloseAndBack() {
        // Dealer 0 picks dealer_logo_0 on the about screen.
        prefs().edit().putBoolean("isAppFirstSetUp", false).putInt("WhichDealer", 0).commit();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V 1.0", text(about, R.id.about_version));
        assertEquals(R.drawable.dealer_logo_0,
                shadowOf(((ImageView) about.findViewById(R.id.about_logo)).getDrawable()).getCreatedFromResId());
        tap(about, R.id.setting_return_back);
        assertTrue(about.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(about).getPendingTransitionExitAnimationResourceId());

        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The last argument is a repeat count of 1, so this down event counts as a held key and
        // leaves the screen open.
        about.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(about.isFinishing()); // a held key repeats
        // A fresh down event with a repeat count of 0 finishes the screen with the same slide-out
        // animation as the close button.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }
}
