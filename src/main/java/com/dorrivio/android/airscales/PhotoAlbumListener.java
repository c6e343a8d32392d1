/*
 * Closes the avatar dialog and opens the system picker over external image media, so the chosen
 * picture comes back to the edit activity as an activity result.
 */
package com.dorrivio.android.airscales;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Dialog choice that picks the avatar from the photo album, answered with request code 2.
 */
class PhotoAlbumListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;

    PhotoAlbumListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // ACTION_PICK over the external images collection lets the user choose one existing
        // picture.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        albumIntent.setType("image/*");
        activity.startActivityForResult(albumIntent, 2);
    }
}
