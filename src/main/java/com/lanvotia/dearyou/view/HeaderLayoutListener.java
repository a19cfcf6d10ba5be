/*
 * After a global layout, copies the header content's height into the owning list's headerHeight,
 * which the list uses as its pull-to-refresh threshold. It then removes itself so later layouts
 * leave that value alone.
 */
package com.lanvotia.dearyou.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final XListViewForScrollView owner;

  HeaderLayoutListener(XListViewForScrollView ownerobj)
  {
    owner = ownerobj;
  }

  public void onGlobalLayout()
  {
    owner.headerHeight = owner.headerContent.getHeight();
    owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
