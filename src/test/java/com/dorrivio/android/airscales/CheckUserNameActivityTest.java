/*
 * Checks the name entry screen that comes before adding a user. Next trims the typed name, rejects
 * a blank or already stored name with a toast, and otherwise shows a toast and starts the user
 * editor in add mode with the trimmed name. The clear key empties the field and hides itself.
 * Close finishes the screen at once when a user exists, and with none it asks for confirmation
 * first.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUserNameActivityTest {

    /**
     * Each call builds a new activity, so it reads whatever users are stored at that moment.
     */
    private CheckUserNameActivity open() {
        return Robolectric.buildActivity(CheckUserNameActivity.class).setup().get();
    }

    /**
     * The latest toast is the answer to the Next tap.
     */
    private static String check(CheckUserNameActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.input_username)).setText(name);
        activity.findViewById(R.id.name_btn_next).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void freeNameOpensAddUserWithTheTrimmedName() {
        Profiles.activate();
        CheckUserNameActivity activity = open();

        // Spaces around the name are trimmed before the check and before the name is passed on.
        assertEquals(activity.getString(R.string.check_name_can_use), check(activity, "  Anna "));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor reads its mode and the name from these extras.
        assertEquals(EditMode.EDIT_MODE_ADD_USER, next.getSerializableExtra("edit_mode"));
        assertEquals("Anna", next.getStringExtra("name"));
    }

    @Test
    public void blankOrStoredNameOnlyShowsAMessageAndStays() {
        Profiles.store("Anna", 0, 165, 0);
        CheckUserNameActivity activity = open();

        // A name of only spaces counts as blank once trimmed.
        assertEquals(activity.getString(R.string.check_name_no_null), check(activity, ""));
        assertEquals(activity.getString(R.string.check_name_no_null), check(activity, "   "));
        assertEquals(activity.getString(R.string.check_name_existed), check(activity, "Anna"));
        // A rejected name starts no activity and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearKeyEmptiesTheFieldAndHidesItself() {
        Profiles.activate();
        CheckUserNameActivity activity = open();
        EditText input = activity.findViewById(R.id.input_username);
        View clear = activity.findViewById(R.id.username_delete);
        input.setText("Bo");
        // The clear key appears once the field holds text.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();

        assertEquals("", input.getText().toString());
        // It is made INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void closeFinishesWithAUserAndAsksFirstWithNone() {
        Profiles.activate();
        CheckUserNameActivity none = open();
        // With no stored user, closing first asks whether to quit and leaves the screen open.
        none.findViewById(R.id.name_btn_close).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none.getString(R.string.check_name_quit), shadowOf(dialog).getMessage());
        assertFalse(none.isFinishing());
        // Only the positive button finishes the screen, after the looper has run the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(none.isFinishing());

        Profiles.store("Anna", 0, 165, 0);
        CheckUserNameActivity some = open();
        some.findViewById(R.id.name_btn_close).performClick();
        // With a stored user, close finishes at once and shows no dialog.
        assertTrue(some.isFinishing());
    }
}
