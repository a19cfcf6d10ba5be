package com.lanvotia.dearyou.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;

/**
 * Load-more footer: states 0 normal, 1 ready (release to load), 2 loading. Pulling up grows the
 * bottom margin of its content.
 */
public class XListViewFooter extends LinearLayout {

    private View content;
    private View progressBar;
    private TextView hintText;

    public XListViewFooter(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false));
        content = findViewById(R.id.xlistview_footer_content);
        progressBar = findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        hintText.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        hintText.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    public void setBottomMargin(int height) {
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** Collapses the content, so the footer takes no room. */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
