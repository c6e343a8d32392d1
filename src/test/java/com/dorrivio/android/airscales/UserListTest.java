/*
 * Robolectric tests of the user list in MainSlidingActivity's right sliding menu. open stores
 * users and builds the main screen. row opens the secondary menu and returns a list row, and touch
 * sends a tap or horizontal swipe to a row's name. Results are read back from RecordStore, the
 * left menu name, row order and check icons, toasts and dialogs. The current user is listed first
 * with the check icon. Tapping another row's area, avatar or name switches users. A left swipe
 * shows a delete button and blocks switching until a right swipe. Deleting the last user hands
 * over to the name check.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.database.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.ScaleStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    private MainSlidingActivity main;

    /** Stores the users (the last one current) and opens the main screen. */
    private void open(String... names) {
        for (String name : names) {
            // Users are stored in order, so the last name given becomes the current user.
            Profiles.store(name, 1, 180, 0);
        }
        ScaleStandIn.install();
        main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        // Runs the startup work the main screen posted, so the menus and list are filled before a
        // test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the right menu and returns row i of the user list. */
    private View row(int i) {
        // SlidingMenu opens the secondary menu only in LEFT_RIGHT mode and ignores a repeat call
        // while it is open.
        main.slidingMenu.showSecondaryMenu();
        ShadowLooper.idleMainLooper();
        // getChildAt indexes only the rows laid out now, so i must be a visible row.
        return ((ListView) main.findViewById(R.id.list)).getChildAt(i);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.inner_title)).getText().toString();
    }

    private static boolean checked(View row) {
        // A row counts as current when its icon was created from ic_select_normal.
        return shadowOf(((ImageView) row.findViewById(R.id.inner_img)).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_select_normal;
    }

    /** A touch on the row's name moving dx pixels: 0 is a tap, -50 a swipe left, 50 right. */
    private static void touch(View row, float dx) {
        View name = row.findViewById(R.id.inner_title);
        long now = SystemClock.uptimeMillis();
        // Down at x 100, move and up at 100 + dx with the same timestamp; only the horizontal
        // movement tells a tap from a swipe.
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private String current() {
        // Reads the current user from the database, not from what the list shows.
        return new RecordStore(main).getCurrentUser().getName();
    }

    private String leftMenuName() {
        return ((TextView) main.findViewById(R.id.left_menu_name_text_view)).getText().toString();
    }

    private void delete(View row) {
        // The left swipe reveals del_btn; the delete then needs the positive button of the
        // confirmation.
        touch(row, -50);
        row.findViewById(R.id.del_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapOnAnotherRowMakesItCurrentAndReloadsMenuAndList() {
        open("Anna", "Bo", "Cy");
        View first = row(0);
        // Cy was stored last, so it is current and listed first.
        assertEquals("Cy", name(first));
        assertTrue(checked(first));
        assertFalse(checked(row(1)));

        // Row 1 is Anna, the next stored user after the current one.
        row(1).findViewById(R.id.inner_layout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.change_user) + " Anna", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", current());
        assertEquals("Anna", leftMenuName());
        // After the switch the list reloads with Anna first and checked.
        assertEquals("Anna", name(row(0)));
        assertTrue(checked(row(0)));
        assertFalse(checked(row(1)));
    }

    @Test
    public void avatarAndNameTapsSwitchTooButTheCurrentRowStays() {
        open("Anna", "Bo", "Cy");
        // Tapping the avatar also switches; Anna then moves to row 0, so row 1 holds Bo for the
        // name tap.
        row(1).findViewById(R.id.right_fragment_round_avatar).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Anna", current());
        touch(row(1), 0);
        assertEquals("Bo", current());
        assertEquals("Bo", leftMenuName());

        int toasts = ShadowToast.shownToastCount();
        row(0).findViewById(R.id.inner_layout).performClick();
        // Tapping the current user's row shows no toast and changes nothing.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void inEditModeTapsAreRefusedAndDeleteAsksFirst() {
        open("Anna", "Bo");
        // Bo is current, so Anna sits in row 1.
        View anna = row(1);
        touch(anna, -50);
        assertEquals(View.VISIBLE, anna.findViewById(R.id.del_btn).getVisibility());
        anna.findViewById(R.id.inner_layout).performClick();
        anna.findViewById(R.id.right_fragment_round_avatar).performClick();
        touch(anna, 0);
        // Each of the three taps in edit mode shows the refusal toast; this test shows no other
        // toast first, so the count is exactly 3.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.editing_can_not_change_user), ShadowToast.getTextOfLatestToast());
        assertEquals("Bo", current());

        anna.findViewById(R.id.del_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.act_del_user_note) + "Anna?", shadowOf(ask).getMessage());
        // The negative button keeps the user.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new RecordStore(main).userExists("Anna"));

        // A right swipe hides the delete button and leaves edit mode, so the next tap switches
        // users again.
        touch(anna, 50);
        assertEquals(View.GONE, anna.findViewById(R.id.del_btn).getVisibility());
        touch(anna, 0);
        assertEquals("Anna", current());
    }

    @Test
    public void deletingTheCurrentUserMakesTheLastOneCurrent() {
        open("Anna", "Bo", "Cy");
        // Deleting Anna, who is not current, leaves Cy current.
        delete(row(1));
        assertFalse(new RecordStore(main).userExists("Anna"));
        assertEquals("Cy", current());

        // Deleting current Cy makes Bo, the last one remaining, current, with the same toast and
        // left-menu update as a tap.
        delete(row(0));
        assertFalse(new RecordStore(main).userExists("Cy"));
        assertEquals("Bo", current());
        assertEquals(main.getString(R.string.change_user) + " Bo", ShadowToast.getTextOfLatestToast());
        assertEquals("Bo", leftMenuName());
    }

    @Test
    public void deletingTheLastUserLeavesTheMainScreenForTheNameCheck() {
        open("Anna");
        delete(row(0));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckUserNameActivity.class.getName(), next.getComponent().getClassName());
        // The saved name is reset to an empty string, not removed.
        assertEquals("", main.getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE)
                .getString("current_user_name", null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestsAreRemovedAndTheAddKeyOpensTheNameCheck() {
        open("Guest", "Anna");
        // The user named "Guest" is deleted from the database at startup, so only Anna is listed.
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(new RecordStore(main).userExists("Guest"));

        main.findViewById(R.id.add_new_user).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckUserNameActivity.class.getName(), next.getComponent().getClassName());
    }
}
