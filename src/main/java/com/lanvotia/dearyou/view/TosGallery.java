package com.lanvotia.dearyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.lanvotia.dearyou.StyleableIds;

/**
 * A gallery whose items scroll past a centre slot, horizontally or (isVertical) vertically, with
 * the item at the centre selected. Touch scrolls it, a fling runs on with GalleryFlinger, and when
 * it stops it settles the nearest item into the slot and tells the end-fling listener. With scroll
 * cycle on, the last item is followed by the first again.
 */
public class TosGallery extends TosAbsSpinner implements GestureDetector.OnGestureListener {

    /** Selection changes during a scroll are reported only when no fling follows within this time. */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    int animationDuration = 400;
    boolean distanceScrolling;
    boolean shouldStopFling;
    int flingEdgePosition;
    boolean suppressSelectionChanged;
    boolean vertical;

    private int spacing;
    private int gravity = Gravity.CENTER;
    private float unselectedAlpha = 0.5f;
    private boolean scrollCycle;
    private GalleryListener endFlingListener;
    private View selectedChild;
    private View downTouchView;
    private int downTouchPosition = INVALID_POSITION;
    private boolean firstScroll;
    private final GestureDetector gestureDetector;
    private final GalleryFlinger flinger = new GalleryFlinger(this);
    private final DisableSuppressSelectionChangedRunnable disableSuppressSelectionChanged = new DisableSuppressSelectionChangedRunnable(this);
    private final DeferredNotifyRunnable notifyEndFling = new DeferredNotifyRunnable(this);

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setIsLongpressEnabled(false);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Gallery, defStyle, 0);
        gravity = a.getInt(StyleableIds.Gallery_gravity, gravity);
        animationDuration = a.getInt(StyleableIds.Gallery_animationDuration, animationDuration);
        spacing = a.getDimensionPixelOffset(StyleableIds.Gallery_spacing, 0);
        unselectedAlpha = a.getFloat(StyleableIds.Gallery_unselectedAlpha, unselectedAlpha);
        a.recycle();
        setStaticTransformationsEnabled(true);
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setScrollCycle(boolean cycle) {
        scrollCycle = cycle;
    }

    public void setUnselectedAlpha(float alpha) {
        unselectedAlpha = alpha;
    }

    public void setOnEndFlingListener(GalleryListener listener) {
        endFlingListener = listener;
    }

    @Override
    public View getSelectedView() {
        return selectedChild;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == selectedChild ? 1.0f : unselectedAlpha);
        return true;
    }

    // ---- geometry along the scroll axis

    private int startOf(View v) {
        return vertical ? v.getTop() : v.getLeft();
    }

    private int endOf(View v) {
        return vertical ? v.getBottom() : v.getRight();
    }

    private int paddingStart() {
        return vertical ? getPaddingTop() : getPaddingLeft();
    }

    private int limitEnd() {
        return vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int centerOfGallery() {
        return (paddingStart() + limitEnd()) / 2;
    }

    private int centerOf(View v) {
        return (startOf(v) + endOf(v)) / 2;
    }

    private int positionOf(int childIndex) {
        return itemCount == 0 ? INVALID_POSITION : (firstPosition + childIndex) % itemCount;
    }

    private boolean canAdd(int position) {
        return scrollCycle ? getChildCount() < itemCount : position >= 0 && position < itemCount;
    }

    // ---- layout

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        layoutItems();
        inLayout = false;
    }

    /** Lays the selected item out in the centre slot and fills both sides around it. */
    void layoutItems() {
        if (dataChanged) handleDataChanged();
        if (itemCount == 0) {
            resetList();
            return;
        }
        if (nextSelectedPosition >= 0) setSelectedPositionInt(nextSelectedPosition);
        for (int i = 0; i < getChildCount(); i++) recycler.put(positionOf(i), getChildAt(i));
        detachAllViewsFromParent();
        firstPosition = selectedPosition;
        View sel = makeAndAddView(selectedPosition, 0, true);
        int offset = centerOfGallery() - centerOf(sel);
        if (vertical) sel.offsetTopAndBottom(offset); else sel.offsetLeftAndRight(offset);
        fillToEnd();
        fillToStart();
        recycler.clear();
        invalidate();
        dataChanged = false;
        needSync = false;
        setNextSelectedPositionInt(selectedPosition);
        updateSelectedItemMetadata();
        checkSelectionChanged();
    }

    private void fillToEnd() {
        int count = getChildCount();
        View last = getChildAt(count - 1);
        int edge = last == null ? paddingStart() : endOf(last) + spacing;
        int position = firstPosition + count;
        int limit = limitEnd();
        while (edge < limit && canAdd(position)) {
            last = makeAndAddView(position % itemCount, edge, true);
            edge = endOf(last) + spacing;
            position++;
        }
    }

    private void fillToStart() {
        View first = getChildAt(0);
        int edge = first == null ? limitEnd() : startOf(first) - spacing;
        int position = firstPosition - 1;
        int limit = paddingStart();
        while (edge > limit && canAdd(position)) {
            position = (position + itemCount) % itemCount;
            first = makeAndAddView(position, edge, false);
            firstPosition = position;
            edge = startOf(first) - spacing;
            position--;
        }
    }

    /** Gets the item's view (the recycled one when the data is unchanged), adds and lays it out at edge. */
    private View makeAndAddView(int position, int edge, boolean fromStart) {
        View child = dataChanged ? null : recycler.getScrapView(position);
        if (child == null) child = adapter.getView(position, null, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) lp = generateDefaultLayoutParams();
        addViewInLayout(child, fromStart ? -1 : 0, lp, true);
        child.setSelected(position == selectedPosition);
        child.measure(getChildMeasureSpec(widthMeasureSpec, spinnerPadding.left + spinnerPadding.right, lp.width),
                getChildMeasureSpec(heightMeasureSpec, spinnerPadding.top + spinnerPadding.bottom, lp.height));
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        if (vertical) {
            int top = fromStart ? edge : edge - h;
            int left = crossStart(getWidth(), spinnerPadding.left, spinnerPadding.right, w,
                    gravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT);
            child.layout(left, top, left + w, top + h);
        } else {
            int left = fromStart ? edge : edge - w;
            int top = crossStart(getHeight(), spinnerPadding.top, spinnerPadding.bottom, h,
                    gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM);
            child.layout(left, top, left + w, top + h);
        }
        return child;
    }

    private static int crossStart(int size, int padStart, int padEnd, int childSize, int g, int atStart, int atEnd) {
        if (g == atStart) return padStart;
        if (g == atEnd) return size - padEnd - childSize;
        return padStart + (size - padStart - padEnd - childSize) / 2;
    }

    private void updateSelectedItemMetadata() {
        View old = selectedChild;
        selectedChild = itemCount == 0 ? null : getChildAt((selectedPosition - firstPosition + itemCount) % itemCount);
        if (selectedChild == null) return;
        selectedChild.setSelected(true);
        if (old != null && old != selectedChild) old.setSelected(false);
        invalidate();
    }

    // ---- scrolling

    /** Moves the items by delta pixels along the axis (negative: towards the start), refilling and reselecting. */
    void trackMotionScroll(int delta) {
        if (getChildCount() == 0 || itemCount == 0 || delta == 0) return;
        boolean toStart = delta < 0;
        if (!scrollCycle) {
            int limited = limitedMotionScrollAmount(toStart, delta);
            if (limited != delta) {
                shouldStopFling = true;
                delta = limited;
            }
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (vertical) getChildAt(i).offsetTopAndBottom(delta); else getChildAt(i).offsetLeftAndRight(delta);
        }
        detachOffScreenChildren(toStart);
        if (toStart) fillToEnd(); else fillToStart();
        recycler.clear();
        setSelectionToCenterChild();
        invalidate();
    }

    void trackMotionScrollVertical(int delta) {
        trackMotionScroll(delta);
    }

    /** Without scroll cycle, the first and last items stop at the centre slot. */
    private int limitedMotionScrollAmount(boolean toStart, int delta) {
        int extremePosition = toStart ? itemCount - 1 : 0;
        View extreme = getChildAt(extremePosition - firstPosition);
        if (extreme == null) return delta;
        int difference = centerOfGallery() - centerOf(extreme);
        if (toStart ? difference >= 0 : difference <= 0) return 0;
        return toStart ? Math.max(difference, delta) : Math.min(difference, delta);
    }

    private void detachOffScreenChildren(boolean toStart) {
        int numChildren = getChildCount();
        int start = 0;
        int count = 0;
        if (toStart) {
            int limit = paddingStart();
            while (count < numChildren - 1 && endOf(getChildAt(count)) < limit) {
                recycler.put(positionOf(count), getChildAt(count));
                count++;
            }
        } else {
            int limit = limitEnd();
            for (int i = numChildren - 1; i > 0 && startOf(getChildAt(i)) > limit; i--) {
                recycler.put(positionOf(i), getChildAt(i));
                start = i;
                count++;
            }
        }
        detachViewsFromParent(start, count);
        if (toStart && count > 0) firstPosition = positionOf(count);
    }

    /** Selects the child that covers the centre slot, or the nearest one. */
    private void setSelectionToCenterChild() {
        if (selectedChild == null) return;
        int center = centerOfGallery();
        if (selectedChild.getParent() == this && startOf(selectedChild) <= center && endOf(selectedChild) >= center) return;
        int closest = Integer.MAX_VALUE;
        int index = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (startOf(child) <= center && endOf(child) >= center) {
                index = i;
                break;
            }
            int distance = Math.min(Math.abs(startOf(child) - center), Math.abs(endOf(child) - center));
            if (distance < closest) {
                closest = distance;
                index = i;
            }
        }
        int position = positionOf(index);
        if (position != selectedPosition) {
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            updateSelectedItemMetadata();
            checkSelectionChanged();
        }
    }

    /** Settles the selected item into the centre slot; called when a fling or a touch scroll ends. */
    void scrollIntoSlots() {
        if (getChildCount() == 0 || selectedChild == null) return;
        flinger.scrollBy(centerOfGallery() - centerOf(selectedChild));
    }

    private boolean scrollToChild(int childIndex) {
        View child = getChildAt(childIndex);
        if (child == null) return false;
        flinger.scrollBy(centerOfGallery() - centerOf(child));
        return true;
    }

    /** Called by GalleryFlinger at each stop; unless a settle scroll has just started, the movement is over. */
    void onFlingFinished() {
        if (distanceScrolling) return;
        if (suppressSelectionChanged) {
            suppressSelectionChanged = false;
            super.selectionChanged();
        }
        removeCallbacks(notifyEndFling);
        post(notifyEndFling);
        invalidate();
    }

    void deferredNotify() {
        if (endFlingListener != null) endFlingListener.onGalleryChanged(this);
    }

    @Override
    void selectionChanged() {
        if (!suppressSelectionChanged) super.selectionChanged();
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean handled = gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (downTouchView != null) downTouchView.setPressed(false);
            // After a plain scroll (no fling running) the nearest item settles into the slot.
            if (flinger.scroller.isFinished()) {
                scrollIntoSlots();
                onFlingFinished();
            }
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!flinger.scroller.isFinished()) flinger.stop(false);
        downTouchPosition = INVALID_POSITION;
        downTouchView = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                downTouchView = child;
                downTouchPosition = positionOf(i);
                child.setPressed(true);
                break;
            }
        }
        firstScroll = true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (firstScroll) {
            suppressSelectionChanged = true;
            postDelayed(disableSuppressSelectionChanged, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
        }
        trackMotionScroll(-(int) (vertical ? distanceY : distanceX));
        firstScroll = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        removeCallbacks(disableSuppressSelectionChanged);
        suppressSelectionChanged = true;
        flinger.fling((int) -(vertical ? velocityY : velocityX));
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (downTouchPosition < 0) return false;
        // A tap scrolls the item into the slot.
        scrollToChild(indexOfChild(downTouchView));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
