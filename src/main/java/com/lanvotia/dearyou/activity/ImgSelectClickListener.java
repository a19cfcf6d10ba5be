/*
 * Closes a photo dialog and asks a gallery app for one image. It takes any Activity as the
 * receiver of the result, not only AboutMeActivity.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks an image from the gallery; the result returns with request code 4.
 */
class ImgSelectClickListener implements View.OnClickListener {

    final Activity activity;
    final Dialog dialog;

    ImgSelectClickListener(final Activity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(pick, 4);
    }
}
