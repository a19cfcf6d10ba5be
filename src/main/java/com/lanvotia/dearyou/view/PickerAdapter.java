/*
 * Adapts a list of PickerItem into centred TextView rows, each sized with TosGallery layout
 * params. setItems replaces the list and notifies observers so the gallery redraws. getItem and
 * getItemId return no data, so rows are told apart only by position.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PickerAdapter extends BaseAdapter
{

  final DatetimePickerView owner;
  ArrayList<PickerItem> items;
  int itemHeight;
  int itemWidth;
  Context context;

  public PickerAdapter(DatetimePickerView ownerobj, Context context)
  {
    owner = ownerobj;
    items = null;
    // A width of -1 equals MATCH_PARENT in layout params. The height starts at 50 dp and is
    // converted to pixels below.
    itemWidth = -1;
    itemHeight = 50;
    this.context = context;
    // For example, at density 2.0 the 50 dp height becomes 100 px; the int cast drops any
    // fraction.
    itemHeight = (int)dpToPx(context, itemHeight);
  }

  private float dpToPx(Context context, float dp)
  {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public int getCount()
  {
    // Before setItems is called, or after a null list is set, the adapter reports zero rows.
    if (items != null)
    {
      return items.size();
    } else
    {
      return 0;
    }
  }

  public Object getItem(int i)
  {
    return null;
  }

  public long getItemId(int i)
  {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    TextView textView = null;
    // A new TextView is built and styled only when no recycled view is given. A recycled view is
    // reused as it is, and only its text and colour change.
    if (view == null)
    {
    	view = new TextView(context);
        TosGallery.LayoutParams layoutParams = new TosGallery.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(layoutParams);
      
      textView = (TextView)view;
      textView.setGravity(Gravity.CENTER);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
      // This black is overwritten by the item's own colour a few lines below.
      textView.setTextColor(Color.BLACK);
    }
    if (textView == null)
      textView = (TextView)view;
    // position must lie within items; the gallery asks only for positions below getCount.
    PickerItem item = items.get(position);
    textView.setText(item.text);
    textView.setTextColor(item.color);
    return view;
  }

  public void setItems(ArrayList<PickerItem> arraylist)
  {
    items = arraylist;
    notifyDataSetChanged();
  }
}
