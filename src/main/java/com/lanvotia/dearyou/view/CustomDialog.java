/*
 * Builds a plain dialog in code rather than from layout resources. Builder collects the title,
 * message, button texts and listeners. create assembles a vertical white panel of title, message
 * or input field, and a row of buttons inside a new CustomDialog. Each create call makes a new
 * dialog from the builder's current values; when no message is set, it also replaces the builder's
 * input field, which getEditText then returns.
 */
package com.lanvotia.dearyou.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message (or, when no message is set, one input field) and up to two
 * buttons. Its views carry the framework ids android.R.id.title, message, edit, button1
 * (positive) and button2 (negative). The button listeners dismiss the dialog themselves.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private boolean cancelable = true;
        private EditText editText;
        /**
         * Package-visible, unlike the other fields; the click listeners made in create receive
         * this builder.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The input field of a dialog without message, once created. */
        public EditText getEditText() {
            // Null before create, and whenever a message was set, since create then builds no
            // input field.
            return editText;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, because a window feature can't be requested once
            // content is added; the title is drawn by titleView instead.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp in pixels, e.g. 32 px at density 2. The bottom padding is half of it and the
            // minimum width is 17 times it, which is 544 px or 272 dp there.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth(pad * 17);
            TextView titleView = new TextView(context);
            titleView.setId(android.R.id.title);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(0xFF212121);
            root.addView(titleView);
            // A null message selects the input field instead, so a dialog shows either text or an
            // EditText, never both; the title view is added even when title is null.
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setId(android.R.id.message);
                messageView.setText(message);
                messageView.setPadding(0, pad, 0, pad);
                messageView.setTextColor(0xFF424242);
                root.addView(messageView);
            } else {
                editText = new EditText(context);
                editText.setId(android.R.id.edit);
                editText.setSingleLine();
                editText.setTextColor(0xFF212121);
                root.addView(editText);
            }
            LinearLayout buttons = new LinearLayout(context);
            // Buttons join the row in order, positive first; a null text leaves its button out, so
            // the row can be empty.
            if (positiveButtonText != null) {
                addButton(buttons, android.R.id.button1, positiveButtonText, new PositiveClickListener(this, dialog));
            }
            if (negativeButtonText != null) {
                addButton(buttons, android.R.id.button2, negativeButtonText, new NegativeClickListener(this, dialog));
            }
            root.addView(buttons);
            dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The window's own background is made transparent so only the white panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void addButton(LinearLayout buttons, int id, String text, android.view.View.OnClickListener listener) {
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            button.setOnClickListener(listener);
            // A width of 0 with weight 1 shares the row equally, giving one full-width button or
            // two halves.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
