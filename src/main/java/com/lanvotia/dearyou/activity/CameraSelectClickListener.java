/*
 * Click handler in AboutMeActivity's photo dialog that leaves the dialog and opens the camera app
 * in its place.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Takes a photo with the camera into dearyou.jpg; the result returns with request code 1.
 */
class CameraSelectClickListener implements View.OnClickListener {

    final AboutMeActivity activity;
    final Dialog dialog;

    CameraSelectClickListener(final AboutMeActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the camera starts, so it is gone whatever the camera
        // returns.
        dialog.dismiss();
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to this fixed file rather than into
        // the result intent, so each new shot replaces the previous file.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "dearyou.jpg")));
        activity.startActivityForResult(getImageByCamera, 1);
    }
}
