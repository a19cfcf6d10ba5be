package com.lanvotia.dearyou.view;

import android.view.ContextMenu;
import android.view.View;

/**
 * Context menu info for the pressed item: its view, position and row id.
 */
public class AdapterContextInfo
  implements ContextMenu.ContextMenuInfo
{

  public long id;
  public int position;
  public View view;

  public AdapterContextInfo(View viewx, int i, long l)
  {
    view = viewx;
    position = i;
    id = l;
  }
}
