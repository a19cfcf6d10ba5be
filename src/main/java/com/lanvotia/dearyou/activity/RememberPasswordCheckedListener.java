/*
 * Copies the remember-password checkbox state into activity.rememberPassword and swaps the box's
 * icon between its checked and unchecked drawables. The state is read from the box itself, not
 * from the isChecked argument.
 */
package com.lanvotia.dearyou.activity;

import android.widget.CompoundButton;

import com.lanvotia.dearyou.R;

class RememberPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RememberPasswordCheckedListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.rememberCheckBox.isChecked()) {
            activity.rememberPassword = true;
            // Setting the state the box already has fires no further change event, so this call
            // does not loop back into the listener.
            activity.rememberCheckBox.setChecked(true);
            activity.rememberCheckBox.setButtonDrawable(R.drawable.login_password_pre);
            
        }else {
            activity.rememberPassword = false;
            activity.rememberCheckBox.setChecked(false);
            activity.rememberCheckBox.setButtonDrawable(R.drawable.login_remb_pa);
        }
    }
}
