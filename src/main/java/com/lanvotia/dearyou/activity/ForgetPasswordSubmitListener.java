/*
 * Checks the phone, verification code and new password fields of ForgetPasswordActivity in a fixed
 * order and stops at the first failure with a toast. Only when every check passes is
 * updatePassword called, with the values exactly as typed.
 */
package com.lanvotia.dearyou.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;

/**
 * <ul>
 * <li>忘记密码"提交"点击事件监听器</li>
 * </ul>
 */
class ForgetPasswordSubmitListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordSubmitListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneInput.getText().toString();
        String code = activity.codeInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // Only empty fields take the focus; the format checks below show a toast and leave the
            // focus where it is.
            activity.phoneInput.requestFocus();
            Toast.makeText(activity.getApplicationContext(),
                    "请输入手机号码!", Toast.LENGTH_SHORT)
                    .show();
        } else if (!AppHelper.getInstance().isValidPhone(phone)) {
            // AppHelper.isValidPhone decides whether the phone is valid; the 11-digit wording is
            // only the toast text.
            Toast.makeText(activity.getApplicationContext(),
                    "请输入11位手机号码!", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(code)) {
            activity.codeInput.requestFocus();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.empty_code, Toast.LENGTH_SHORT)
                    .show();
        } else if (code.length() != 6) {
            // The code must be exactly 6 characters long; its content is not checked here, so
            // "abcdef" passes.
            Toast.makeText(activity.getApplicationContext(),
                    "验证码输入有误，请重新输入!", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(password)) {
            activity.passwordInput.requestFocus();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.empty_password, Toast.LENGTH_SHORT)
                    .show();

        } else if (password.length() < 6 || password.length() > 12) {
            // Accepted length is 6 to 12 inclusive: 5 or 13 characters fail here, while 6 and 12
            // go on to the character check.
            Toast.makeText(activity.getApplicationContext(),
                    R.string.password_mord_or_low, Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.getInstance().isAlphanumeric(password)) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.password_only_abc_sign, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The fields are not trimmed, so any spaces that get through the checks above reach
            // the request as typed.
            activity.updatePassword(phone, code, password);
        }
    }
}
