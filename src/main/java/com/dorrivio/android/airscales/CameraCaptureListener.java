/*
 * Handles the camera choice in the avatar dialog. Without a camera feature it shows a message and
 * leaves the dialog open. Otherwise it closes the dialog and launches the system camera, telling
 * it to write the photo to a file named by getAvatarFileName on external storage.
 */
package com.dorrivio.android.airscales;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import utils.Dialogs;

class CameraCaptureListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;

    CameraCaptureListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if(!activity.hasCameraFeature(activity)){
            Dialogs.show(activity, activity.getString(R.string.act_user_txt_camera_not_exist),false,null);
        }else {

            dialogInterface.dismiss();
            //调用Android系统的拍照功能
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //指定调用相机拍照后照片的储存路径
            activity.cameraImageFile = new File(Environment.getExternalStorageDirectory(), activity.getAvatarFileName());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraImageFile));
            // The file must be stored on the activity before this call, and request code 1
            // identifies this capture when the result comes back.
            activity.startActivityForResult(cameraIntent, 1);
        }
    }
}
