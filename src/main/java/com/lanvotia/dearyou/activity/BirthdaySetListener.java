/*
 * Receives the date picked in the about-me birthday dialog and shows it. It then writes the date
 * into freshly loaded user settings and passes them to AboutMeActivity.updateUserInfo.
 */
package com.lanvotia.dearyou.activity;

import java.util.Date;

import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.view.DatetimeSelectListener;

class BirthdaySetListener implements DatetimeSelectListener {
    final AboutMeClickListener outer;

    BirthdaySetListener(AboutMeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDatetimeSelected(Date date, String dateText) {
        // The dialog reports a refused future date as "".
        if (dateText.isEmpty()) return;
        this.outer.activity.mTxtViewBirthday.setText(dateText);
        UserInfo userInfo = UserInfo.getInstance(this.outer.activity.getApplicationContext());
        // Loading first keeps the other saved fields current, so only the birthday differs in what
        // is passed on. The activity's birthday field is set to the same text.
        UserConfigPrefs.load(this.outer.activity.getApplicationContext(), userInfo);
        userInfo.setBirthday(dateText);
        this.outer.activity.birthday = dateText;
        this.outer.activity.updateUserInfo(userInfo);
    }
}
