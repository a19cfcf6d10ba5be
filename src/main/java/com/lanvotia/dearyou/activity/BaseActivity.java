/*
 * Base class for the app's screens: it places each subclass layout inside a shared frame with a
 * title, a back button, right-side title text and a content area. onCreate registers the activity
 * with the application's activity manager, builds one loading dialog, inflates activity_base and
 * finds the title views. The setContentView overrides add views into that content area, so
 * subclasses must call super.onCreate before setting their layout. onStop and onResume share the
 * static ActivityStack.needReconnect flag, so an IMConnectThread is started when the app comes
 * back from the background.
 */
package com.lanvotia.dearyou.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.common.ActivityStack;
import com.lanvotia.dearyou.common.DearYouApplication;
import com.lanvotia.dearyou.util.AppHelper;

public class BaseActivity extends FragmentActivity {

    /**
     * Receives every subclass layout; it stays null until onCreate, so calling setContentView
     * earlier would throw.
     */
    private LinearLayout contentLayout;

    private TextView titleText;
    private TextView back;
    private TextView titleRight;

    /**
     * Created once in onCreate and reused by each showProgressDialog call, which changes only its
     * text.
     */
    private Dialog progDialog = null;// 全局Dialog

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.dialog_img);

        TextView tipTextView = (TextView) v.findViewById(R.id.dialog_txt);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);

        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context,
                R.style.loading_dialog);// 创建自定义样式dialog

        // Because it is cancelable, the back key can dismiss it while a request is still running.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * 关闭软件盘
     */
    public void closeInput() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus there is no window token to use, so nothing is hidden.
        if (m != null && getCurrentFocus() != null) {
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removes this activity from the ActivityStack list before finishing.
     */
    @Override
    public void finish() {
        ActivityStack.getInstance().removeActivity(this);
        super.finish();
    }

    public void hideProgressDialog() {

        // Does nothing when the dialog is not showing, so repeated calls are harmless.
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DearYouApplication) getApplication()).getActivityManager().addActivity(this);

        // Built with a generic message, which showProgressDialog replaces.
        progDialog = BaseActivity.this.createLoadingDialog(this,
                "正在处理...");
        // Calls super.setContentView directly, because this class's own overrides add into
        // contentLayout, which is not found yet.
        super.setContentView(R.layout.activity_base);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        titleText = (TextView) findViewById(R.id.title_text);
        contentLayout = (LinearLayout) findViewById(R.id.base_content_layout);
        back = (TextView) findViewById(R.id.title_back);
        titleRight = (TextView) findViewById(R.id.title_right);
        back.setOnClickListener(new FinishOnClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared by all activities, so the first one resumed after the app
        // was in the background clears it and starts the only reconnect thread.
        if (ActivityStack.needReconnect) {
            ActivityStack.needReconnect = false;
            new IMConnectThread(this).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set only when the whole app has left the foreground, so moving between the app's own
        // activities does not set it.
        if (!AppHelper.getInstance().isAppInForeground(this.getApplicationContext())) {
            ActivityStack.needReconnect = true;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's XML layout params are dropped and match-parent is
        // set here instead.
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(v);

    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        contentLayout.addView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void setTitleRight(int id) {
        titleRight.setText(id);
    }

    public void setTitleRight(String text) {
        titleRight.setText(text);
    }

    public void setTitleText(int id) {
        titleText.setText(id);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void showProgressDialog(String message) {
        // A null message keeps the dialog's previous text.
        if (message != null) {
            ((TextView) progDialog.findViewById(R.id.dialog_txt)).setText(message);
        }
        progDialog.show();
    }
}
