/*
 * On click, passes the circle's QR content from UserInfo to QrCodeHelper.showQrCode with the
 * activity context. The content is read again on every click rather than kept here.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.view.QrCodeHelper;

/**
 * 亲情圈二维码分享显示
 */
class CircleQrShareListener implements View.OnClickListener {

    final FamilyCircleSettingActivity activity;

    CircleQrShareListener(FamilyCircleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QrCodeHelper.showQrCode(
                UserInfo.getInstance(activity.context).getCircleQrContent(),
                activity.context);
    }
}
