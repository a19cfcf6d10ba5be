/*
 * Opens the QR scanner for a result. The scan comes back to AddMemberActivity.onActivityResult
 * tagged with SCANCODE_REQUEST_CODE.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.zxing.android.CaptureActivity;

class ScanQrClickListener implements View.OnClickListener {
    final AddMemberActivity activity;

    ScanQrClickListener(AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CaptureActivity.class);
        this.activity.startActivityForResult(intent, AddMemberActivity.SCANCODE_REQUEST_CODE);
    }
}
