/*
 * Routes taps on the about-me screen to their actions by view id. Some taps call back into
 * AboutMeActivity for dialogs or edits, and some start other activities. The birthday row opens a
 * DatetimeDialog whose chosen date goes to BirthdaySetListener. A tap on a view whose id matches
 * no case does nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.view.DatetimeDialog;
import com.lanvotia.dearyou.view.QrCodeHelper;

class AboutMeClickListener implements View.OnClickListener {
    final AboutMeActivity activity;

    AboutMeClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_user_headpic:
                this.activity.showGetImgDialog();
                break;
            case R.id.id_user_nickname_value:
                this.activity.editUserNickName();
                break;
            case R.id.id_user_qrcode_ico:
                // Saved settings are loaded into the UserInfo before the QR content is read, so
                // the code shown comes from what is stored rather than from whatever the object
                // last held.
                UserInfo userInfo = UserInfo.getInstance(DearYouApplication.getContext());
                UserConfigPrefs.load(DearYouApplication.getContext(), userInfo);
                QrCodeHelper.showQrCode(userInfo.getQrCodeContent(), this.activity);
                break;
            case R.id.id_layout_sex_setting:
                this.activity.showSexDialog();
                break;
            case R.id.id_layout_birthday_setting:
                DatetimeDialog dialog = new DatetimeDialog(this.activity);
                // BirthdaySetListener is given this listener, not the activity, and reaches the
                // activity through this listener's activity field.
                dialog.setListener(new BirthdaySetListener(this));
                dialog.show();
                break;
            case R.id.id_layout_questions:
                Intent intent = new Intent(this.activity, QuestionWebView.class);
                this.activity.startActivity(intent);
                break;
            case R.id.id_layout_about_us:
                this.activity.startActivity(new Intent(this.activity, UserProtocolActivity.class));
                break;
            case R.id.id_layout_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
        }

    }
}
