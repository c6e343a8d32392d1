/*
 * Drives LoginActivity through its on-screen keypad under Robolectric: type clicks key views by id
 * and code reads the entry field back. Each test then checks the text, the cursor or the toast
 * that the done key raises. setUp builds a new activity before every test, so typed text never
 * carries from one test to the next.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private EditText input;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the keypad's click
        // listeners are in place before the first click.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input = activity.findViewById(R.id.login_input_et);
    }

    /**
     * Clicks each key view in the order given. An id missing from the layout makes findViewById
     * return null, and the click then throws.
     */
    private void type(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    private String code() {
        return input.getText().toString();
    }

    @Test
    public void keypadEntersADigitCodeAndDoneChecksIt() {
        type(R.id.login_num1, R.id.login_num2, R.id.login_num3, R.id.login_num4, R.id.login_num5, R.id.login_num6);
        assertEquals("123456", code());

        // A complete six-digit code that is refused shows login_code_error. No next activity is
        // started and no isAppFirstSetUp flag is written.
        type(R.id.login_done);
        assertEquals(activity.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE).contains("isAppFirstSetUp"));
    }

    @Test
    public void digitsGoInAndOutAtTheCursor() {
        type(R.id.login_num1, R.id.login_num2, R.id.login_num3);
        // With "123" entered and the cursor after the 1, the 9 goes in at index 1 and the cursor
        // moves past it to 2.
        input.setSelection(1);
        type(R.id.login_num9);
        assertEquals("1923", code());
        assertEquals(2, input.getSelectionEnd());

        // Delete removes the character before the cursor: the 9 at index 1 goes and the cursor
        // falls back to 1.
        type(R.id.login_del);
        assertEquals("123", code());
        assertEquals(1, input.getSelectionEnd());

        input.setSelection(0);
        // At index 0 nothing lies before the cursor, so delete leaves the text as it is.
        type(R.id.login_del);
        assertEquals("123", code());

        // A long click on delete clears the whole field.
        activity.findViewById(R.id.login_del).performLongClick();
        assertEquals("", code());
        type(R.id.login_num7);
        assertEquals("7", code());
    }

    @Test
    public void fieldHoldsSixDigitsAtMost() {
        type(R.id.login_num1, R.id.login_num2, R.id.login_num3, R.id.login_num4, R.id.login_num5, R.id.login_num6,
                R.id.login_num7);
        assertEquals("123456", code());

        input.setSelection(2);
        // Inserting 0 at index 2 of the full "123456" gives "1203456", cut to six as "120345". The
        // cursor is then at 3, so delete removes that 0 and leaves "12345".
        type(R.id.login_num0);
        assertEquals("120345", code());
        type(R.id.login_del);
        assertEquals("12345", code());
    }

    @Test
    public void doneNamesWhatIsWrongWithTheCode() {
        type(R.id.login_done);
        assertEquals(activity.getString(R.string.login_code_null), ShadowToast.getTextOfLatestToast());

        type(R.id.login_num4, R.id.login_num2);
        type(R.id.login_done);
        assertEquals(activity.getString(R.string.login_code_is_six), ShadowToast.getTextOfLatestToast());
    }
}
