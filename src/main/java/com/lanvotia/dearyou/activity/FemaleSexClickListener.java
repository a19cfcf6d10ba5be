/*
 * Sets the user's sex to female from the sex dialog. It loads saved settings, shows the female
 * label, and sets sex to F on both UserInfo and the activity. It then hands the settings to
 * updateUserInfo and dismisses the dialog.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;

class FemaleSexClickListener implements View.OnClickListener {
    final AboutMeActivity activity;
    final Dialog dialog;

    FemaleSexClickListener(AboutMeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserInfo.getInstance(this.activity.getApplicationContext());
        UserConfigPrefs.load(this.activity.getApplicationContext(), userInfo);
        this.activity.mTxtViewSex.setText(R.string.women);
        userInfo.setSex("F");
        this.activity.sex = "F";
        this.activity.updateUserInfo(userInfo);
        this.dialog.dismiss();
    }
}
