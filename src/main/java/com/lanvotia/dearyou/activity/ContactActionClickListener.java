/*
 * Handles the action button on a contact row, whose tag must hold the row's ContactItem. Type 0
 * sends an add-member request for the phone number. Type 1 opens the SMS app with the invite text.
 * A missing tag or any other type does nothing.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.Logger;

class ContactActionClickListener implements android.view.View.OnClickListener {

    final AddMemberFromContactsActivity activity;

    ContactActionClickListener(final AddMemberFromContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ContactItem item = (ContactItem) v.getTag();
        if (item != null) {
            // 邀请
            if (item.type == 0) {
                activity.addMember(item.phone, 0);
            }

            // 发送短信
            if (item.type == 1) {
                Logger.logDebug("APP", "发送邀请短信");
                Uri uri = Uri.parse("smsto:" + item.phone);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", activity.getString(R.string.txt_sms_content));
                activity.startActivity(it);
            }
        }

    }

}
