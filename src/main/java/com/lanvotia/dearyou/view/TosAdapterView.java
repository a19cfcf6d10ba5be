package com.lanvotia.dearyou.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * An AdapterView for the wheels: keeps the selected and next selected position, syncs them when
 * the adapter data changes and tells the selection listener about selections.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    static final int INVALID_POSITION = -1;
    static final long INVALID_ROW_ID = Long.MIN_VALUE;

    int firstPosition;
    boolean inLayout;
    boolean blockLayoutRequests;
    boolean dataChanged;
    boolean needSync;
    int syncPosition;
    int itemCount;
    int oldItemCount;
    int selectedPosition = INVALID_POSITION;
    long selectedRowId = INVALID_ROW_ID;
    int nextSelectedPosition = INVALID_POSITION;
    long nextSelectedRowId = INVALID_ROW_ID;
    int oldSelectedPosition = INVALID_POSITION;
    long oldSelectedRowId = INVALID_ROW_ID;

    OnSelectionListener onSelectionListener;
    private SelectionNotifier selectionNotifier;

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    public int getCount() {
        return itemCount;
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return adapter == null || position < 0 ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    void setSelectedPositionInt(int position) {
        selectedPosition = position;
        selectedRowId = getItemIdAtPosition(position);
    }

    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedRowId = getItemIdAtPosition(position);
        // A selection made while a sync is pending wins over the remembered one.
        if (needSync && position >= 0) syncPosition = position;
    }

    /** Remembers the selection so that the layout after a data change keeps it. */
    void rememberSyncState() {
        if (getChildCount() > 0) {
            needSync = true;
            syncPosition = selectedPosition >= 0 ? nextSelectedPosition : firstPosition;
        }
    }

    void handleDataChanged() {
        if (itemCount > 0) {
            int position = needSync ? syncPosition : nextSelectedPosition;
            needSync = false;
            setNextSelectedPositionInt(Math.min(Math.max(position, 0), itemCount - 1));
        } else {
            setSelectedPositionInt(INVALID_POSITION);
            setNextSelectedPositionInt(INVALID_POSITION);
            needSync = false;
            checkSelectionChanged();
        }
    }

    void checkFocus() {
        T adapter = getAdapter();
        setFocusable(adapter != null && adapter.getCount() > 0);
    }

    void checkSelectionChanged() {
        if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
            selectionChanged();
            oldSelectedPosition = selectedPosition;
            oldSelectedRowId = selectedRowId;
        }
    }

    void selectionChanged() {
        if (onSelectionListener == null) return;
        if (inLayout || blockLayoutRequests) {
            // Tell the listener after the layout, once the data is settled.
            if (selectionNotifier == null) selectionNotifier = new SelectionNotifier(this);
            selectionNotifier.post(selectionNotifier);
        } else {
            fireOnSelected();
        }
    }

    void fireOnSelected() {
        if (onSelectionListener == null) return;
        int selection = getSelectedItemPosition();
        if (selection >= 0) {
            onSelectionListener.onItemSelected(this, getSelectedView(), selection, getItemIdAtPosition(selection));
        } else {
            onSelectionListener.onNothingSelected(this);
        }
    }

    /** Overridden so that AdapterDataObserver, in this package, can save and restore the state. */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
