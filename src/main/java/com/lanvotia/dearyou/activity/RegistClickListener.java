/*
 * Routes taps on the registration screen. The get-code button goes to onGetCodeClick and the
 * register button to onRegistClick, both on RegistActivity; other view ids do nothing.
 */
package com.lanvotia.dearyou.activity;

import android.view.View;

import com.lanvotia.dearyou.R;

/**
 * 
 * 类描述   注册选择按钮事件分发
 */
class RegistClickListener implements android.view.View.OnClickListener {
    final RegistActivity activity;

    RegistClickListener(RegistActivity registactivity) {
        super();
        this.activity = registactivity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.regist_getcode:
            activity.onGetCodeClick();
            break;

        case R.id.id_btn_regist:
            activity.onRegistClick();
            break;
        }
    }
}
