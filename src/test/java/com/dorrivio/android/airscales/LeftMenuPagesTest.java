/*
 * Checks the left menu pages of the main screen through the shared helpers. The home page shows
 * the current user's name, picture, gender, age, height, latest weight, goal and BMI in kg, with
 * zeros when there is no record or goal, and a saved avatar file when one exists. Tabs replace the
 * content fragment only when the tab changes, and they close the menu. Settings rows start their
 * screens with a slide animation. Back closes the menu first, then returns to the scale tab, and
 * then moves the task back.
 */
package com.dorrivio.android.airscales;

import static com.dorrivio.android.airscales.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuPagesTest {

    /**
     * The fragment placed in the content container is the page of the selected tab.
     */
    private static Fragment content(MainSlidingActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content);
    }

    /**
     * Gives the drawable resource an image view was built from.
     */
    private static int imageRes(MainSlidingActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Only the key-down event is sent, and idling lets its handling finish.
     */
    private static void back(MainSlidingActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void homePageShowsTheCurrentUserInKg() throws Exception {
        // The newest record, 63 kg, is the one the home page shows.
        int uid = user("Annabelle Smith", 0, 60f);
        record(uid, "2024-03-01 08:00", 65f, 20f);
        record(uid, "2024-03-03 08:00", 63f, 18f);
        MainSlidingActivity main = start();
        tap(main, R.id.layout_home_page_item);

        assertTrue(content(main) instanceof HomePageFragment);
        // The 15 character name is cut to its first 10 characters, which end with a space, and
        // then "..." is added.
        assertEquals("Annabelle ...", text(main, R.id.homepage_username));
        // Gender 0 without a picture file shows the girl drawable on both the avatar and the
        // gender icon.
        assertEquals(R.drawable.weight_girl, imageRes(main, R.id.homepage_round_avatar));
        assertEquals(R.drawable.personal_gender_girl_icon, imageRes(main, R.id.homepage_gender));
        // The expected age is the difference between the current year and the stored birth year.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + " years", text(main, R.id.homepage_age));
        assertEquals("170cm", text(main, R.id.homepage_height));
        assertEquals("63.0kg", text(main, R.id.homepage_weight));
        assertEquals("60.0kg", text(main, R.id.homepage_Goal_weight));
        assertEquals("21.8", text(main, R.id.homepage_bmi)); // 63 / 1.7²
    }

    @Test
    public void homePageWithoutRecordOrGoalShowsZerosAndTheSavedAvatar() throws Exception {
        user("Bo", 1, 0f);
        // Calling init again points the avatar folder at this test's storage and creates it before
        // the file is written.
        AppInitializer.init();
        // An 8 by 8 JPEG saved as "Bo.jpg" is the file the home page reads for this user.
        try (FileOutputStream out = new FileOutputStream(AppInitializer.imageDir + "Bo.jpg")) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainSlidingActivity main = start();
        tap(main, R.id.layout_home_page_item);

        // The width of 8 shows that the avatar was decoded from that file and not taken from a
        // drawable.
        assertEquals(8, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.homepage_round_avatar)).getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.personal_gender_boy_icon, imageRes(main, R.id.homepage_gender));
        // Zero weight and goal are shown without a decimal, unlike "63.0kg".
        assertEquals("0kg", text(main, R.id.homepage_weight));
        assertEquals("0kg", text(main, R.id.homepage_Goal_weight));
        assertEquals("0.0", text(main, R.id.homepage_bmi));
    }

    @Test
    public void tabsReplaceTheContentOnlyWhenTheTabChangesAndCloseTheMenu() throws Exception {
        user("Anna", 0, 60f);
        MainSlidingActivity main = start();
        Fragment scale = content(main);
        // Tapping the tab that is already selected keeps the same fragment instance.
        tap(main, R.id.layout_scale_item);
        assertSame(scale, content(main));

        tap(main, R.id.btn_left_menu);
        assertFalse(main.isContentShown());
        // A different tab replaces the content and hides the menu again.
        tap(main, R.id.layout_chart_item);
        assertTrue(content(main) instanceof ChartFragment);
        assertTrue(main.isContentShown());
        assertEquals(View.GONE, main.findViewById(R.id.slidingmenu_menu).getVisibility());

        Fragment chart = content(main);
        tap(main, R.id.layout_chart_item);
        assertSame(chart, content(main));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndHeaderKeysOpenTheMenus() throws Exception {
        user("Anna", 0, 60f);
        MainSlidingActivity main = start();
        tap(main, R.id.layout_leftmenu_setting);
        assertTrue(content(main) instanceof SettingsFragment);

        int[] rows = {R.id.setting_unit, R.id.setting_multilingual, R.id.setting_about};
        Class<?>[] screens = {UnitsActivity.class, MultilingualActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each row starts its screen with the slide-in-left enter animation.
            tap(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.anim.slide_in_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        }

        tap(main, R.id.btn_left_menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.slidingmenu_menu).getVisibility());
        assertFalse(main.isContentShown());
        // The select user key shows the user list menu and hides the left one.
        tap(main, R.id.btn_select_user);
        assertEquals(View.VISIBLE, main.findViewById(R.id.slidingmenu_menu_2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.slidingmenu_menu).getVisibility());
    }

    @Test
    public void backShowsTheContentThenTheScaleTabThenMovesTheTaskBack() throws Exception {
        user("Anna", 0, 60f);
        MainSlidingActivity main = start();
        tap(main, R.id.layout_home_page_item);
        tap(main, R.id.btn_left_menu);

        // The first back only closes the open menu and keeps the home page.
        back(main);
        assertTrue(main.isContentShown());
        assertEquals(View.GONE, main.findViewById(R.id.slidingmenu_menu).getVisibility());
        assertTrue(content(main) instanceof HomePageFragment);

        // From any other tab, back returns to the scale page and selects tab 1.
        back(main);
        assertTrue(content(main) instanceof MainFragment);
        assertEquals(1, main.leftMenu.getCurrentTab());
        assertFalse(shadowOf(main).isTaskMovedToBack());

        // On the scale tab, back moves the task to the background without finishing the activity.
        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
