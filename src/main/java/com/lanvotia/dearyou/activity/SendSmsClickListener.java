/*
 * A dialog button that opens a messaging app addressed to activity.friendPhone, prefilled with the
 * txt_sms_use string, then dismisses the dialog. Every button index takes this path.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanvotia.dearyou.R;

class SendSmsClickListener implements DialogInterface.OnClickListener {
    final HistoryTrackActivity activity;

    SendSmsClickListener(HistoryTrackActivity historyTrackActivity) {
        activity = historyTrackActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The phone number is joined as text, so a null friendPhone becomes "smsto:null".
        Uri uri = Uri.parse("smsto:" + activity.friendPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", activity.getString(R.string.txt_sms_use));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
