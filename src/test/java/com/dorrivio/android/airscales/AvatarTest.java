/*
 * Checks the avatar flow of the user editor from start to finish. A tap on the avatar offers
 * camera or album, the chosen picture goes through a crop, and the cropped bitmap is shown. Saving
 * the user writes it as "<name>.jpg" in the avatar folder. The main screen then shows that file on
 * its avatar, in the user list and on the home page. The camera choice first needs the camera
 * feature, and a crop that returns no bitmap leaves the user saved without a file.
 */
package com.dorrivio.android.airscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import app.database.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.ScaleStandIn;
import utils.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** Taps the avatar and picks the choice given by the dialog button. */
    private static void choose(UserEditActivity activity, int button) {
        // The avatar tap opens a choice dialog. It is taken as the latest dialog, and idling the
        // main looper lets the click's work finish before the test goes on.
        activity.findViewById(R.id.round_avatar).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gives the file path that the shown bitmap was decoded from, which the Robolectric shadow
     * keeps.
     */
    private static String shownFrom(View image) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        return shadowOf(bitmap).getCreatedFromPath();
    }

    /**
     * Gives the drawable resource the image was built from, for rows that show a built-in picture
     * instead of a file.
     */
    private static int resourceOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void albumPictureIsCroppedShownAndSavedWhereTheMainScreenReadsIt() {
        // A second stored user gives the user list a row that has no saved picture.
        Profiles.store("Bo", 1, 180, 0);
        AppInitializer.init(); // imageDir is set once per process; each test has new storage
        UserEditActivity edit = Profiles.editor(EditMode.EDIT_MODE_ADD_USER, "Anna");

        // The negative button is the album choice, which starts a pick activity that returns a
        // result.
        choose(edit, AlertDialog.BUTTON_NEGATIVE);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The pick result carries the chosen picture's content Uri, which the editor passes on as
        // the crop's data.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        // The crop hands back the bitmap itself in the "data" extra. The editor shows that same
        // bitmap object without copying it.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertSame(cropped, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.round_avatar)).getDrawable()).getBitmap());

        ((EditText) edit.findViewById(R.id.user_info_height)).setText("165");
        // Saving needs a height. Only this step writes the avatar file, named after the user.
        edit.findViewById(R.id.btn_select_user).performClick();
        File saved = new File(AppInitializer.imageDir, "Anna.jpg");
        assertTrue(saved.exists());

        ScaleStandIn.install();
        MainSlidingActivity main = Robolectric.buildActivity(MainSlidingActivity.class).setup().get();
        // Idling lets the screen's queued work load the stored users and avatars before the views
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(saved.getPath(), shownFrom(main.findViewById(R.id.round_avatar)));
        main.slidingMenu.showSecondaryMenu();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.list);
        // The user list shows Anna first with the saved file, and Bo second.
        assertEquals(saved.getPath(), shownFrom(list.getChildAt(0).findViewById(R.id.right_fragment_round_avatar)));
        // Bo has no picture file, so his row falls back to a drawable resource.
        assertEquals(R.drawable.weight_boy, resourceOf(list.getChildAt(1).findViewById(R.id.right_fragment_round_avatar)));
        main.slidingMenu.showMenu();
        // The home page is opened from the left menu, so the menu is shown first.
        main.findViewById(R.id.layout_home_page_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(saved.getPath(), shownFrom(main.findViewById(R.id.homepage_round_avatar)));
    }

    @Test
    public void cameraChoiceNeedsACameraAndItsPhotoGoesToTheCrop() {
        Profiles.activate();
        UserEditActivity edit = Profiles.editor(EditMode.EDIT_MODE_ADD_USER, "Anna");
        // The positive button is the camera choice. Robolectric reports no camera feature by
        // default, so the editor shows a message and starts nothing.
        choose(edit, AlertDialog.BUTTON_POSITIVE);
        assertEquals(edit.getString(R.string.act_user_txt_camera_not_exist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // With the feature set, the same choice now starts the capture intent.
        shadowOf(edit.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        choose(edit, AlertDialog.BUTTON_POSITIVE);
        IntentForResult photo = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // The camera writes its photo to the Uri given as EXTRA_OUTPUT, so the result intent can
        // be null and the crop is pointed at that Uri.
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(edit).receiveResult(photo.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(output, crop.intent.getData());
        // The crop asks for a 150 pixel wide output, the size of the bitmap the album test
        // returns.
        assertEquals(150, crop.intent.getIntExtra("outputX", 0));

        // A crop that hands back only where it wrote the picture: the user is saved without one.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));
        ((EditText) edit.findViewById(R.id.user_info_height)).setText("165");
        edit.findViewById(R.id.btn_select_user).performClick();
        // Saving succeeds without a picture. Because the crop returned no bitmap, no avatar file
        // is written.
        assertTrue(new RecordStore(edit).userExists("Anna"));
        assertFalse(new File(AppInitializer.imageDir, "Anna.jpg").exists());
    }
}
