/*
 * Shows a date picker in a bottom-anchored dialog and reports the choice to a listener. The base
 * class's onCreate builds the window from the overrides here, then calls initViews, initData and
 * initListeners in that order, so the picker exists before it is seeded and before the buttons are
 * wired. Confirming passes the picked date on but rejects dates after today.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lanvotia.dearyou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatetimeDialog extends AbsCustomDialog implements View.OnClickListener {

    private DatetimePickerView picker;
    private Button okButton;
    private Button cancelButton;
    private DatetimeSelectListener listener;
    /**
     * Captured when the dialog object is created; it seeds the picker's start value and serves as
     * today in the confirm check.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Applied to the picker in initViews and not changed anywhere here, so the picker shows date
     * wheels only and getDateStr returns the yyyy-MM-dd form.
     */
    private DatetimePickerView.Type type = DatetimePickerView.Type.DATE;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DatetimeDialog(Context context) {
        super(context);
    }

    public void setListener(DatetimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getBackgroundResId() {
        return super.getBackgroundResId();
    }

    @Override
    public int getAnimationResId() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_picker_dialog;
    }

    @Override
    public void initViews() {
        picker = (DatetimePickerView) findViewById(R.id.picker);
        picker.setType(type);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
    }

    @Override
    public void initData() {
        picker.set(calendar.getTime());
    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_btn:
                // With no listener set, confirming does nothing and the dialog stays open.
                if (null != listener) {
                    String picked = picker.getDateStr();
                    String today = dateFormat.format(calendar.getTime());
                    // Both strings use the same zero-padded yyyy-MM-dd pattern, so string order
                    // matches date order; a pick one day after today gives c greater than zero.
                    int c = picked.compareTo(today);
                    if (c > 0) {
                        Toast.makeText(getContext(), "所选时间大于当前时间，请重新选择时间！", Toast.LENGTH_SHORT).show();
                        // A future date still reaches the listener, but with an empty string and
                        // without dismissing, so the user can pick again.
                        listener.onDatetimeSelected(picker.getDate(), "");
                        return;
                    }
                    listener.onDatetimeSelected(picker.getDate(), picker.getDateStr());
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
