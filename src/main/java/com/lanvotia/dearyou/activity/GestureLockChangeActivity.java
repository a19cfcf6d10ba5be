/*
 * Shows a gesture lock view switched into setting mode and passes each finished gesture to a
 * listener that is given this activity. initView must run before initEvent, because the listener
 * is attached to the view that initView finds. initData only keeps the launching Intent.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.gesturelock.GestureLockView;

public class GestureLockChangeActivity extends BaseActivity {
    GestureLockView gesSetLockView;
    Intent intent;
    String resultKey;

    private void initData()
    {
        intent = this.getIntent();
    }

    private void initEvent()
    {
        gesSetLockView.setOnGestureFinishListener(new GestureLockChangeListener(GestureLockChangeActivity.this));
    }

    private void initView()
    {
        gesSetLockView = (GestureLockView) findViewById(R.id.gesSetLockView);
        gesSetLockView.setIsSetting(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesturelockset);

        initView();
        initData();
        initEvent();
    }
}
