package com.lanvotia.dearyou.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Subclasses supply the layout and the four abstract steps; onCreate applies every hook below in a
 * fixed order, so getters can be overridden without touching window setup.
 */
public abstract class AbsCustomDialog extends Dialog {

    /**
     * Assigned only in onCreate, so it stays null until the dialog has been created.
     */
    public Window window;

    public AbsCustomDialog(Context context) {
        super(context);
    }

    /**
     * the view layout id
     */
    public abstract int getLayoutResId();

    /**
     * init and get the views in layout
     */
    public abstract void initViews();

    /**
     * init data for views
     */
    public abstract void initData();

    /**
     * bind listener to events
     */
    public abstract void initListeners();

    /**
     * can the dialog be canceled
     */
    public boolean isCancelable() {
        return true;
    }

    /**
     * can the dialog be canceled onTouchOutside
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * set dim
     *
     * @return true to enable, false to not.
     */
    public boolean isDimEnabled() {
        return true;
    }

    /**
     * This is the dialog's background resource. You need to remove the default
     * dialog background, otherwise you will see dialogs have a white(or other
     * color) border around them.
     */
    public int getBackgroundResId() {
        return android.R.color.transparent;
    }

    /**
     * the dialog's show and close animation, if set to -1 indicate that don't
     * use animation.
     */
    public int getAnimationResId() {
        // -1 skips setWindowAnimations, leaving the theme's window animation in place.
        return -1;
    }

    /**
     * dialog's width, set to -1 indicate that fill the match_parent size.
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * dialog's height,set to -2 indicate that fill the wrap_content size.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * position of dialog center
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView below, because the framework
        // rejects window features once content has been set.
        super.onCreate(savedInstanceState);

        // Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Background and cancelable
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        // content
        setContentView(getLayoutResId());

        // Style
        window = getWindow();
        window.setBackgroundDrawableResource(getBackgroundResId());
        // Animation
        if (getAnimationResId() != -1)
            window.setWindowAnimations(getAnimationResId());
        // Dim
        if (isDimEnabled())
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Layout
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = getWidth();
        wl.height = getHeight();
        wl.gravity = getGravity();

        // Edits to the attributes object only reach the window once they are pushed back here.
        onWindowAttributesChanged(wl);

        // Views
        initViews();
        // initViews runs first because initData and initListeners use the views it finds.
        initData();
        initListeners();
    }

}
