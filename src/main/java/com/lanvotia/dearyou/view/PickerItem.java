package com.lanvotia.dearyou.view;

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
    // 0xff000000 is opaque black in ARGB; selected items get the same colour.
    color = 0xff000000;
    value = val;
    text = text1;
    selected = flag;
    if (flag)
      color = 0xff000000;
  }
}
