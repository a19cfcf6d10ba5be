/*
 * Shows the common-location layout inside the BaseActivity frame and has no other behavior.
 */
package com.lanvotia.dearyou.activity;

import android.os.Bundle;

import com.lanvotia.dearyou.R;

/**
 * 常用地址
 */
public class CommonLocationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_location);
    }
}
