/*
 * Checks how an existing user is edited. The left menu avatar opens the editor for the current
 * user with the stored values filled in. Saving a new goal writes it and closes the editor. The
 * goal must lie above half the latest weight and at most 150 kg, and the name cannot be changed.
 * With the imperial setting the editor shows inches and pounds but stores cm and kg.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import app.database.RecordStore;
import model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.ScaleStandIn;

@RunWith(RobolectricTestRunner.class)
public class EditUserTest {

    /** Enters the goal weight, saves and returns the message shown, or null. */
    private static String save(UserEditActivity edit, String goal) {
        ((EditText) edit.findViewById(R.id.user_info_weight)).setText(goal);
        // The height field's shown value is saved back unchanged, so only the goal differs from
        // what is stored.
        return UserEditActivityTest.save(edit, UserEditActivityTest.text(edit, R.id.user_info_height));
    }

    /**
     * Each call reads the user again from the store, so it sees what the last save wrote.
     */
    private static User stored() {
        return new RecordStore(org.robolectric.RuntimeEnvironment.getApplication()).findUser("Anna");
    }

    @Test
    public void leftMenuAvatarOpensTheCurrentUserAndSavesTheNewGoal() {
        // The stored height of 170.4 cm is shown as the whole number 170.
        Profiles.store("Anna", 0, 170.4f, 60);
        ScaleStandIn.install();
        MainSlidingActivity main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.slidingMenu.showMenu();
        main.findViewById(R.id.round_avatar).performClick();
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // The support FragmentActivity keeps the fragment's own request code in the low 16 bits.
        assertEquals(LeftMenuFragment.REQUEST_EDIT_USER, next.requestCode & 0xffff);
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, next.intent).setup().get();
        assertEquals("Anna", UserEditActivityTest.text(edit, R.id.user_info_username));
        // The height field shows whole cm, the goal one decimal, and the birthday with dots
        // between its parts.
        assertEquals("170", UserEditActivityTest.text(edit, R.id.user_info_height));
        assertEquals("60.0", UserEditActivityTest.text(edit, R.id.user_info_weight));
        assertEquals("1990.06.15", UserEditActivityTest.text(edit, R.id.user_info_birthday));

        // A null message means the save passed the checks and was written.
        assertNull(save(edit, "58.5"));
        assertEquals(58.5f, stored().getGoalWeight(), 0f);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void goalMustLieAboveHalfTheLatestWeightAndAtMost150KgAndTheNameStays() {
        // The latest weighing of 80 kg sets the lower limit at half of it, 40 kg.
        Profiles.weigh(Profiles.store("Anna", 0, 170, 60), 80);
        UserEditActivity edit = Profiles.editor(EditMode.EDIT_MODE_MODIFY, null);
        String range = edit.getString(R.string.act_user_goal_weight_range) + " 40.0 ~ 150.0 (kg)";
        // Tapping the name shows that it cannot be modified.
        edit.findViewById(R.id.user_info_username).performClick();
        assertEquals(edit.getString(R.string.info_cannot_be_modified),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Exactly half the latest weight is rejected, just as anything over 150 kg is. 150 itself
        // is accepted.
        assertEquals(range, save(edit, "40"));
        assertEquals(range, save(edit, "150.5"));
        // Rejected saves leave the stored goal at 60.
        assertEquals(60f, stored().getGoalWeight(), 0f);
        assertNull(save(edit, "150"));
        assertEquals(150f, stored().getGoalWeight(), 0f);
    }

    @Test
    public void imperialSettingShowsInchesAndPoundsAndStoresCmAndKg() {
        Profiles.unit("0");
        Profiles.weigh(Profiles.store("Anna", 0, 170, 60), 80);
        UserEditActivity edit = Profiles.editor(EditMode.EDIT_MODE_MODIFY, null);
        // 170 cm over 2.54 gives 66.93, shown as 67 inches. The 60 kg goal gives 132.3 lbs.
        assertEquals("67", UserEditActivityTest.text(edit, R.id.user_info_height));
        assertEquals("inch", UserEditActivityTest.text(edit, R.id.unit_height));
        assertEquals("132.3", UserEditActivityTest.text(edit, R.id.user_info_weight));
        assertEquals("lbs", UserEditActivityTest.text(edit, R.id.unit_weight));

        // The limits convert as well: 40 kg gives 88.2 lbs and 150 kg gives 330.7 lbs, and 88.2
        // falls on the excluded lower bound.
        assertEquals(edit.getString(R.string.act_user_goal_weight_range) + " 88.2 ~ 330.7 (lbs)", save(edit, "88.2"));
        assertNull(save(edit, "140"));
        // 140 lbs over 2.2046226 gives 63.50 kg.
        assertEquals(63.5f, stored().getGoalWeight(), 0.01f);
        // The shown 67 inches are saved back as 67 times 2.54, which is 170.18 cm, rounded to
        // 170.2. So the round trip changes the stored height.
        assertEquals(170.2f, stored().getHeight(), 0.001f);
    }
}
