/*
 * Holds an item's view, adapter position and row id as the ContextMenuInfo passed to a context
 * menu.
 */
package com.lanvotia.dearyou.view;

import android.view.ContextMenu;
import android.view.View;

public class AdapterContextInfo
  implements ContextMenu.ContextMenuInfo
{

  public long id;
  public int position;
  public View view;

  public AdapterContextInfo(View view, int position, long id)
  {
    this.view = view;
    this.position = position;
    this.id = id;
  }
}
