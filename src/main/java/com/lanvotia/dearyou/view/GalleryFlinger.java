/*
 * Drives a gallery's fling and fixed-distance scroll animations by feeding a Scroller's positions
 * back into the gallery one animation frame at a time. fling and scrollBy start the Scroller along
 * the gallery's axis, record the starting coordinate as the first target and post this runnable.
 * Each run computes the next offset, moves the gallery by the step since the previous frame, and
 * reposts itself until the Scroller finishes or the gallery sets shouldStopFling. endFling is the
 * single exit path: it clears distanceScrolling, forces the Scroller to finish, optionally snaps
 * into slots and notifies the gallery.
 */
package com.lanvotia.dearyou.view;

import android.widget.Scroller;

class GalleryFlinger implements Runnable {
	
	final TosGallery gallery;
	
	Scroller scroller;

	/**
	 * Hold the Scroller coordinate reached on the previous frame, so each frame's step is the
	 * previous value minus the current one.
	 */
	private int targetX;
	private int targetY;

	public GalleryFlinger(TosGallery gallery) {
		this.gallery = gallery;
		scroller = new Scroller(gallery.getContext());
	}

	private void cancelPending() {
		gallery.removeCallbacks(this);
	}

	private void endFling(boolean scrollIntoSlots) {
		gallery.distanceScrolling = false;
		scroller.forceFinished(true);
		if (scrollIntoSlots)
			gallery.scrollIntoSlots();
		gallery.onFlingFinished();
	}

	public void stepVertical() {
		if (gallery.itemCount == 0) {
			endFling(true);
			return;
		}

		gallery.shouldStopFling = false;
		Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		int currY = scroller.getCurrY();
		int diff = targetY - currY;
		if (diff > 0) {
			gallery.flingEdgePosition = gallery.firstPosition;
			// The step is capped at one less than the content height between paddings, so one
			// frame never moves a full view; height 500 with padding 10 and 10 caps diff at 479.
			diff = Math.min(gallery.getHeight() - gallery.getPaddingTop()
					- gallery.getPaddingBottom() - 1, diff);
		} else {
			gallery.flingEdgePosition = gallery.getChildCount() - 1 + gallery.firstPosition;
			diff = Math.max(-(gallery.getHeight() - gallery.getPaddingBottom()
					- gallery.getPaddingTop() - 1), diff);
		}
		gallery.trackMotionScrollVertical(diff);

		if (!more || gallery.shouldStopFling) {
			endFling(true);
			return;
		}

		targetY = currY;
		gallery.postOnAnimation(this);
	}

	public void fling(int velocity) {
		if (velocity == 0)
			return;

		cancelPending();
		if (gallery.isVertical()) {
			// A negative velocity starts at Integer.MAX_VALUE and a positive one at 0, so the
			// Scroller has room to move inside its 0..Integer.MAX_VALUE bounds either way; since
			// diff is target minus current, a negative velocity yields positive steps.
			scroller.fling(0, targetY = velocity < 0 ? Integer.MAX_VALUE : 0,
					0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			gallery.postOnAnimation(this);
		} else {
			scroller.fling(targetX = velocity < 0 ? Integer.MAX_VALUE : 0, 0,
					velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
			gallery.postOnAnimation(this);
		}
	}

	public void stop(boolean scrollIntoSlots) {
		gallery.removeCallbacks(this);
		endFling(scrollIntoSlots);
	}

	public void scrollBy(int distance) {
		if (distance == 0)
			return;
		if (gallery.isVertical()) {
			cancelPending();
			gallery.distanceScrolling = true;
			targetY = 0;
			// The Scroller runs from 0 to -distance while targetY starts at 0, so the steps 0 -
			// currY add up to exactly +distance over animationDuration.
			scroller.startScroll(0, 0, 0, -distance, gallery.animationDuration);
			gallery.postOnAnimation(this);
		} else {
			cancelPending();
			gallery.distanceScrolling = true;
			targetX = 0;
			scroller.startScroll(0, 0, -distance, 0, gallery.animationDuration);
			gallery.postOnAnimation(this);
		}
	}

	@Override
	public void run() {
		// Vertical galleries are handled by stepVertical; the rest of run is its horizontal
		// mirror.
		if(gallery.isVertical()){
			stepVertical();
			return ;
		}
		if (gallery.itemCount == 0) {
			endFling(true);
			return;
		}
		gallery.shouldStopFling = false;

		Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		int currX = scroller.getCurrX();
		int diff = targetX - currX;
		if (diff > 0) {
			gallery.flingEdgePosition = gallery.firstPosition;
			diff = Math.min(gallery.getWidth() - gallery.getPaddingLeft()
					- gallery.getPaddingRight() - 1, diff);
		} else {
			gallery.flingEdgePosition = gallery.getChildCount() - 1 + gallery.firstPosition;
			diff = Math.max(-(gallery.getWidth() - gallery.getPaddingRight()
					- gallery.getPaddingLeft() - 1), diff);
		}
		gallery.trackMotionScroll(diff);

		if (!more || gallery.shouldStopFling) {
			endFling(true);
			return;
		}

		targetX = currX;
		gallery.postOnAnimation(this);
	}
}
