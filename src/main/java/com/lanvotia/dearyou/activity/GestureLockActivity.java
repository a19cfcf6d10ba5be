/*
 * Shows a gesture lock view and two buttons, and hands each of them a listener that is given this
 * activity. onCreate inflates the layout, finds the views and then attaches the listeners, in that
 * order. Each time the screen comes to the foreground, onResume gives the lock view the current
 * key from the shared UserInfo instance.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.gesturelock.GestureLockView;
import com.lanvotia.dearyou.model.UserInfo;

public class GestureLockActivity extends Activity {

    private GestureLockView gestureLockView;
    private Button changePwdButton;
    private Button changeLoginButton;

    private void initViews() {
        gestureLockView = (GestureLockView) findViewById(R.id.gesLockView);
        changePwdButton = (Button) findViewById(R.id.lockChangePwd);
        changeLoginButton = (Button) findViewById(R.id.lockChangelogin);
    }

    private void initSettings() {
    }

    private void initListeners() {
        // Must run after initViews; before that the view fields are still null.
        gestureLockView.setOnGestureFinishListener(new GestureLockVerifyListener(GestureLockActivity.this));

        changePwdButton.setOnClickListener(new GestureLockChangeClickListener(GestureLockActivity.this));

        changeLoginButton.setOnClickListener(new GestureLockLoginClickListener(GestureLockActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesturelock);

        initViews();
        initSettings();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read in onResume rather than onCreate, so a key changed while this screen was in the
        // background still reaches the lock view.
        UserInfo userInfo = UserInfo.getInstance(getApplicationContext());
        String key = userInfo.getKey();
        gestureLockView.setKey(key);
    }
}
