// Replacement for SwipeMenuListView, written for this project: a ListView whose rows reveal the menu of
// the SwipeMenuCreator on a left swipe (a right swipe closes it); tapping a menu item calls the
// OnMenuItemClickListener, and the menu closes unless it returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX, downY;
    private int openPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Wraps each row in a frame holding the menu; the creator is read when rows are made.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public void registerDataSetObserver(android.database.DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (menuCreator == null) {
                    return adapter.getView(position, convertView, parent);
                }
                Row row = convertView instanceof Row ? (Row) convertView : new Row();
                View old = row.getChildCount() > 1 ? row.getChildAt(1) : null;
                View content = adapter.getView(position, old, parent);
                if (content != old) {
                    if (old != null) {
                        row.removeView(old);
                    }
                    row.addView(content);
                }
                row.open(position == openPosition);
                return row;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        float dx = ev.getX() - downX;
        // The menu snaps open or shut only when the finger lifts, unlike SwipeMenuListView, whose
        // row follows the finger and slides with an animation.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            openPosition = dx < 0 ? pointToPosition((int) downX, (int) downY) : INVALID_POSITION;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof Row) {
                    ((Row) getChildAt(i)).open(getFirstVisiblePosition() + i == openPosition);
                }
            }
            ev.setAction(MotionEvent.ACTION_CANCEL); // a swipe is no item click
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the menu at its right end (child 0), covered by the adapter's view (child 1) until opened. */
    private class Row extends FrameLayout implements View.OnClickListener {
        final SwipeMenu menu = new SwipeMenu(getContext());
        final LinearLayout menuView = new LinearLayout(getContext());
        int menuWidth;

        Row() {
            super(SwipeMenuListView.this.getContext());
            menuCreator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                if (item.titleSize > 0) {
                    button.setTextSize(item.titleSize);
                }
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                button.setTag(i);
                button.setOnClickListener(this);
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void open(boolean open) {
            menuView.setVisibility(open ? VISIBLE : INVISIBLE);
            if (getChildCount() > 1) {
                getChildAt(1).setTranslationX(open ? -menuWidth : 0);
            }
        }

        public void onClick(View v) {
            if (onMenuItemClickListener == null
                    || !onMenuItemClickListener.onMenuItemClick(getPositionForView(this), menu, (Integer) v.getTag())) {
                openPosition = INVALID_POSITION;
                open(false);
            }
        }
    }
}
