/*
 * Collects a phone number and password, checks them locally and hands valid ones to LoginManager.
 * onCreate first loads the shared UserInfo from saved prefs, so initViews can prefill the phone
 * and, when remember is set, the password and checkbox icon; the listeners are attached last.
 * attemptLogin checks the inputs in a fixed order and stops at the first failure with a toast and
 * focus on the bad field. Only when every check passes and the network is up does it start the
 * login and save the remember flag.
 */
package com.lanvotia.dearyou.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.model.UserInfo;
import com.lanvotia.dearyou.prefs.UserConfigPrefs;
import com.lanvotia.dearyou.util.AppHelper;
import com.lanvotia.dearyou.util.LoginManager;
import com.lanvotia.dearyou.util.RecordStorage;

public class LoginActivity extends Activity {
    private Button loginButton = null;
    private Button registButton = null;
    private EditText phoneEdit = null;
    private EditText passwordEdit = null;
    private TextView forgotPwdText = null;
    private View.OnClickListener clickListener = null;
    private UserInfo userSession = null;
    private Handler loginHandler = new Handler();
    private Context context;

    CheckBox rememberCheckBox;

    /**
     * Set from the saved flag in initViews; attemptLogin stores this field, not the checkbox state
     * at that moment.
     */
    boolean rememberPassword = false;

    private void initSession() {
        userSession = UserInfo.getInstance(getApplicationContext());
        UserConfigPrefs.load(getApplicationContext(), userSession);
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.id_btn_login);
        registButton = (Button) findViewById(R.id.id_btn_regist);
        phoneEdit = (EditText) findViewById(R.id.id_editxt_phone);
        phoneEdit.setText(userSession.getPhone());
        passwordEdit = (EditText) findViewById(R.id.id_editxt_password);

        rememberCheckBox = (CheckBox) findViewById(R.id.cb_remeber_password);
        forgotPwdText = (TextView) findViewById(R.id.id_login_txtview_forgot_pwd);

        rememberPassword = userSession.isRemember();
        rememberCheckBox.setChecked(rememberPassword);

        // The checkbox icon is swapped by hand to match the state, and the password field is
        // cleared when remember is off.
        if (rememberPassword)
        {
            rememberCheckBox.setButtonDrawable(R.drawable.login_password_pre);
            passwordEdit.setText(userSession.getPassword());
        }
        else
        {
            rememberCheckBox.setButtonDrawable(R.drawable.login_remb_pa);
            passwordEdit.setText("");
        }

    }

    private void initListeners() {
        if (clickListener == null) {
            clickListener = new LoginClickListener(LoginActivity.this);
        }

        if (loginButton != null) {
            loginButton.setOnClickListener(clickListener);
        }

        if (registButton != null) {
            registButton.setOnClickListener(clickListener);
        }

        rememberCheckBox.setOnCheckedChangeListener(new RememberPasswordCheckedListener(LoginActivity.this));

        forgotPwdText.setOnClickListener(new ForgetPasswordClickListener(LoginActivity.this));
    }

    final void attemptLogin() {
        // Both values are trimmed, so surrounding spaces are neither counted in the length checks
        // nor sent.
        String phoneStr = phoneEdit.getText().toString().trim();
        String passwordStr = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneStr)) {
            phoneEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.empty_username, Toast.LENGTH_SHORT).show();
        }
        else if (phoneStr.length() > 11 || phoneStr.length() < 11) {
            phoneEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();

        }
        else if (!AppHelper.getInstance().isValidPhone(phoneStr)) {
            phoneEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.phone_format, Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(passwordStr)) {
            passwordEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.empty_password, Toast.LENGTH_SHORT).show();
        }
        else if (passwordStr.length() > 12 || passwordStr.length() < 6) {
            passwordEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.password_format, Toast.LENGTH_SHORT).show();
        }
        else if (!AppHelper.getInstance().isAlphanumeric(passwordStr)) {

            passwordEdit.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.password_format, Toast.LENGTH_SHORT).show();
        }
        else {
            // Runs before the network check, so the record directory is created even when there is
            // no connection.
            RecordStorage.createRecordDir();

            if (AppHelper.getInstance().isNetworkConnected(getApplicationContext()))
            {
                // The remember flag is saved right after this call returns, whatever the login's
                // outcome.
                LoginManager.getInstance().login(LoginActivity.this, phoneStr, passwordStr, loginHandler);

                UserInfo userInfo = UserInfo.getInstance(LoginActivity.this);
                userInfo.setRemember(rememberPassword);

                // context is assigned in onCreate, so this path depends on onCreate having run.
                UserConfigPrefs.save(context, userInfo);
            }
            else {
                Toast.makeText(getApplicationContext(), R.string.tip_network_fail, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        this.context = this;

        initSession();
        initViews();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
