/*
 * A pull-to-refresh header whose visible height is the layout height of an inflated container.
 * That height starts at zero, and bottom gravity aligns the container to the header's bottom edge.
 * setState moves between normal, ready and refreshing. It swaps the arrow for a progress bar while
 * refreshing, rotates the arrow when moving between normal and ready, and updates the hint text.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvotia.dearyou.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) changes nothing.
	 */
	private int state = STATE_NORMAL;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	/**
	 * Duration in milliseconds of each arrow rotation.
	 */
	private final int rotateDuration = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;

	public final static int STATE_REFRESHING = 2;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		// A zero initial height keeps the header closed until the list resizes it through
		// setVisiableHeight.
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container,lp);
		// Bottom gravity aligns the container to this layout's bottom edge.
		setGravity(Gravity.BOTTOM);

		// These lookups search the inflated container, which was added just above.
		arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Rotates about the view's centre from 0 to -180 degrees, and fillAfter keeps the arrow
		// turned once the animation ends.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		// The reverse rotation, which brings the arrow from -180 back to 0.
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeated calls with the same state return early, so the list's call on every move
		// doesn't restart the arrow animation.
		if (state == this.state) return;
		
		if (state == STATE_REFRESHING) {	
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {	
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:
			// this.state still holds the previous state here, because it is updated only at the
			// end.
			if (this.state == STATE_READY) {
				arrow.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_REFRESHING) {
				// Leaving the refreshing state clears any arrow rotation, so the arrow shows
				// unrotated.
				arrow.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so dragging upward stops at a closed header.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads the layout height, so it reflects the last height set even before a new layout
		// pass.
		return container.getLayoutParams().height;
	}

}
