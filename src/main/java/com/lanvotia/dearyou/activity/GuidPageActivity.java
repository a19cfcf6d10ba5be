/*
 * Shows a splash layout, starts DearSocketService and queues message 100 on a handler that is
 * given this activity, for delivery two seconds later.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.service.DearSocketService;

public class GuidPageActivity extends Activity {
    private Handler handler = new GuidePageHandler(GuidPageActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidepage);

        // The delay is in milliseconds, so 2000 means two seconds; GuidePageHandler decides what
        // message 100 does.
        handler.sendEmptyMessageDelayed(100, 2000);

        Intent serviceIntent = new Intent(getApplicationContext(), DearSocketService.class);
        startService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the page before the two seconds are up cancels the next step.
        handler.removeMessages(100);
    }
}
