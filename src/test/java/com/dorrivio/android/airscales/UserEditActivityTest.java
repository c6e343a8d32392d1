/*
 * Robolectric tests of UserEditActivity in add-user mode, opened with a name through
 * Profiles.editor. Helpers type a height and press save, reading back any alert message. They also
 * set a birthday by driving the latest DatePickerDialog to a date giving an exact age. The tests
 * check that a valid user is stored as current and that the main screen opens. They also check
 * that ages outside 10 to 80 warn and reopen the picker, that the gender buttons swap the avatar,
 * and that missing or out-of-range heights are refused in centimetres and in inches.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.database.RecordStore;
import model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserEditActivityTest {

    private static UserEditActivity addUser(String name) {
        // Returns the editor for a new user with the given name; the first test confirms the name
        // is shown.
        return Profiles.editor(EditMode.EDIT_MODE_ADD_USER, name);
    }

    /** Enters the height, taps save and returns the message shown, or null. */
    static String save(UserEditActivity activity, String height) {
        ((EditText) activity.findViewById(R.id.user_info_height)).setText(height);
        // A refused save shows an alert; a successful one shows none and moves on.
        activity.findViewById(R.id.btn_select_user).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be one an earlier save showed; since each is dismissed below,
        // isShowing tells a new message from a stale one, so a successful save returns null.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Picks the day that makes the age the given years (one day past the birthday) and taps OK. */
    private static DatePickerDialog pick(int years) {
        // Valid only right after the birthday field was clicked, since that click opens the picker
        // as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Going back one day and then the years sets the birthday to yesterday, that many years
        // ago: today 15 June 2025 with 30 becomes 14 June 1995, age exactly 30.
        date.add(Calendar.DATE, -1);
        date.add(Calendar.YEAR, -years);
        // Calendar.MONTH is zero-based, as updateDate expects, so no adjustment is needed.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the OK button run, such as the age warning or the birthday text
        // update.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    static String text(UserEditActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addingAUserStoresItMakesItCurrentAndOpensTheMainScreen() {
        // Profiles.activate returns the context whose RecordStore the activity writes to.
        Context context = Profiles.activate();
        UserEditActivity activity = addUser("Anna");
        assertEquals("Anna", text(activity, R.id.user_info_username));

        activity.findViewById(R.id.gender_girl).performClick();
        activity.findViewById(R.id.user_info_birthday).performClick();
        pick(30);
        // Null means no alert appeared, so the save passed validation.
        assertNull(save(activity, "165"));

        User anna = new RecordStore(context).getCurrentUser();
        // The girl button stores gender 0; the gender test shows an untouched editor stores 1.
        assertEquals(0, anna.getGender());
        assertEquals(165f, anna.getHeight(), 0f);
        // The birthday field shows the stored date in yyyy.MM.dd form.
        assertEquals(text(activity, R.id.user_info_birthday),
                new SimpleDateFormat("yyyy.MM.dd").format(anna.getBirthday()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSlidingActivity.class.getName(), next.getComponent().getClassName());
        // The editor finishes itself after starting the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageOutsideTenToEightyWarnsAndReopensThePicker() {
        Profiles.activate();
        UserEditActivity activity = addUser("Anna");
        activity.findViewById(R.id.user_info_birthday).performClick();

        // Age 9 is below the allowed range and raises the below-ten warning.
        DatePickerDialog first = pick(9);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.age_below_ten_message), shadowOf(warning).getMessage());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK on the warning opens a new picker instead of reusing the first one.
        DatePickerDialog second = pick(81);
        assertNotSame(first, second);
        warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.age_above_eighty_message), shadowOf(warning).getMessage());
        // Neither rejected pick is written, so the field keeps the value it showed before.
        assertEquals("2000.01.05", text(activity, R.id.user_info_birthday));

        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Age 80 is accepted, so the upper bound is inclusive.
        pick(80);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 80),
                text(activity, R.id.user_info_birthday).substring(0, 4));
    }

    @Test
    public void genderButtonsSwitchTheDefaultAvatarAndTheBoyShownFirstIsSaved() {
        Context context = Profiles.activate();
        UserEditActivity activity = addUser("Bo");
        ImageView avatar = activity.findViewById(R.id.round_avatar);
        activity.findViewById(R.id.gender_girl).performClick();
        assertEquals(R.drawable.weight_girl, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.gender_boy).performClick();
        assertEquals(R.drawable.weight_boy, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // A fresh editor saved without touching the gender buttons stores gender 1, the boy shown
        // first.
        assertNull(save(addUser("Cy"), "180"));
        assertEquals(1, new RecordStore(context).findUser("Cy").getGender());
    }

    @Test
    public void missingOrOutOfRangeHeightIsRefused() {
        Context context = Profiles.activate();
        UserEditActivity activity = addUser("Anna");

        // Empty input and a lone "." both count as missing, not as out of range.
        assertEquals(activity.getString(R.string.user_info_not_completed), save(activity, ""));
        assertEquals(activity.getString(R.string.user_info_not_completed), save(activity, "."));
        String range = activity.getString(R.string.act_log_msg_height_interval) + " 300.0";
        assertEquals(range, save(activity, "0"));
        assertEquals(range, save(activity, "300.5"));
        // After the refused saves nothing has been stored.
        assertFalse(new RecordStore(context).hasAnyUser());
        assertNull(save(activity, "300"));
    }

    @Test
    public void heightInInchesWhenTheUnitSettingIsImperial() {
        // With unit setting "0" the height label reads "inch" and the upper bound drops to 118.0.
        Profiles.unit("0");
        UserEditActivity activity = addUser("Anna");
        assertEquals("inch", text(activity, R.id.unit_height));

        assertEquals(activity.getString(R.string.act_log_msg_height_interval) + " 118.0", save(activity, "118.5"));
    }
}
