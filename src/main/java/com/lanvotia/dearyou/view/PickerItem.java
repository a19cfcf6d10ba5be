/*
 * Holds one picker entry: its numeric value, display text, selected flag and text colour, plus the
 * owning picker view. PickerAdapter copies the colour into each row's text.
 */
package com.lanvotia.dearyou.view;

import android.graphics.Color;

public class PickerItem
{

  final DatetimePickerView owner;
  public int color;
  public boolean selected;
  public String text;
  public int value;

  public PickerItem(DatetimePickerView ownerobj, int val, String text, boolean selected)
  {
    owner = ownerobj;
    // Selected items get the same colour.
    color = Color.BLACK;
    value = val;
    this.text = text;
    this.selected = selected;
    if (selected)
      color = Color.BLACK;
  }
}
