package com.lanvotia.dearyou.view;

import android.graphics.Color;

public class PickerItem
{

  final DatetimePickerView owner;
  public int color;
  public boolean selected;
  public String text;
  public int value;

  public PickerItem(DatetimePickerView ownerobj, int val, String text1, boolean flag)
  {
    owner = ownerobj;
    selected = false;
    // Selected items get the same colour.
    color = Color.BLACK;
    value = val;
    text = text1;
    selected = flag;
    if (flag)
      color = Color.BLACK;
  }
}
