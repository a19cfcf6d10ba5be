/*
 * Base of the wheel views: it owns the SpinnerAdapter and its data observer, keeps the selection
 * valid when the adapter changes, and sizes itself by measuring the selected item's view. A
 * selection is applied at the next layout. The view measured here is handed to the RecycleBin so
 * layout can reuse it, and layout requests are dropped while blockLayoutRequests is set.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.lanvotia.dearyou.StyleableIds;

/**
 * Holds the adapter of a wheel, measures it by its selected item and keeps its recycled views.
 */
public abstract class TosAbsSpinner extends TosAdapterView<SpinnerAdapter> {

    SpinnerAdapter adapter;
    int widthMeasureSpec;
    int heightMeasureSpec;
    final Rect spinnerPadding = new Rect();
    /**
     * Holds views by position; onMeasure puts the selected item's view here so it needn't be built
     * again.
     */
    final RecycleBin recycler = new RecycleBin(this);
    private AdapterDataObserver dataSetObserver;

    public TosAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        // setWillNotDraw(false) makes the framework call onDraw for this ViewGroup, which it
        // otherwise skips.
        setWillNotDraw(false);
        // An entries array in XML fills the wheel through an ArrayAdapter, so text items need no
        // adapter in code.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AbsSpinner, defStyle, 0);
        CharSequence[] entries = a.getTextArray(StyleableIds.AbsSpinner_entries);
        if (entries != null) {
            setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, entries));
        }
        a.recycle();
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter newAdapter) {
        // The old adapter is detached first so its later data changes no longer reach this view,
        // and its views and selection are dropped.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            resetList();
        }
        adapter = newAdapter;
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedRowId = INVALID_ROW_ID;
        if (adapter != null) {
            oldItemCount = itemCount;
            itemCount = adapter.getCount();
            checkFocus();
            dataSetObserver = new AdapterDataObserver(this);
            adapter.registerDataSetObserver(dataSetObserver);
            // A non-empty adapter starts at item 0 and an empty one has no selection; only the
            // empty case reports the selection change here.
            int position = itemCount > 0 ? 0 : INVALID_POSITION;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            if (itemCount == 0) checkSelectionChanged();
        } else {
            itemCount = 0;
            checkFocus();
            resetList();
            checkSelectionChanged();
        }
        requestLayout();
    }

    void resetList() {
        dataChanged = false;
        needSync = false;
        removeAllViewsInLayout();
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedRowId = INVALID_ROW_ID;
        setSelectedPositionInt(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        invalidate();
    }

    /** Selects the item at the next layout. */
    @Override
    public void setSelection(int position) {
        // Only the next position is set; the selection itself changes when the requested layout
        // runs.
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        spinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Pending data changes are handled first so the selected position read below matches the
        // current adapter.
        if (dataChanged) handleDataChanged();
        int preferredWidth = spinnerPadding.left + spinnerPadding.right;
        int preferredHeight = spinnerPadding.top + spinnerPadding.bottom;
        int position = getSelectedItemPosition();
        // The preferred size is the padding plus the selected view's measured size. E.g. 8 px of
        // padding on each side around a 100 px item gives 116, which is raised to the suggested
        // minimum and then fitted to the spec. With no valid selection only the padding counts.
        if (position >= 0 && adapter != null && position < adapter.getCount()) {
            View view = recycler.getScrapView(position);
            if (view == null) view = adapter.getView(position, null, this);
            // Kept for the layout that follows.
            recycler.put(position, view);
            if (view.getLayoutParams() == null) {
                // Setting layout params can request a layout; the flag makes requestLayout below
                // drop that request while measuring.
                blockLayoutRequests = true;
                view.setLayoutParams(generateDefaultLayoutParams());
                blockLayoutRequests = false;
            }
            measureChild(view, widthSpec, heightSpec);
            preferredWidth += view.getMeasuredWidth();
            preferredHeight += view.getMeasuredHeight();
        }
        preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());
        preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSizeAndState(preferredWidth, widthSpec, 0),
                resolveSizeAndState(preferredHeight, heightSpec, 0));
        // Keeps the latest specs in package-visible fields for use after measuring.
        widthMeasureSpec = widthSpec;
        heightMeasureSpec = heightSpec;
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) super.requestLayout();
    }

    /** Overridden so that RecycleBin, in this package, can drop unused scrap views. */
    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }
}
