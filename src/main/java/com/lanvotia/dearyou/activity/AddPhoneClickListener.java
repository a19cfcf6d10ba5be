/*
 * Adds a member using the trimmed text of the activity's phone field. A blank or all-space entry
 * only shows a toast saying the phone number must not be empty.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.util.AppHelper;

class AddPhoneClickListener implements View.OnClickListener {
    final AddMemberActivity activity;

    AddPhoneClickListener(AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = this.activity.mEditTxtPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            AppHelper.getInstance().showToast("电话号码不能为空", this.activity.getApplicationContext());
        } else {
            this.activity.addMember(phone, 0);
        }

    }
}
