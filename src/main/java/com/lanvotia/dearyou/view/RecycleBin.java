/*
 * Keeps detached item views of a TosAbsSpinner, keyed by position, for reuse. put stores a view
 * and getScrapView hands it out once and removes it. clear detaches every leftover view from the
 * owner before emptying the array.
 */
package com.lanvotia.dearyou.view;

import android.util.SparseArray;
import android.view.View;

class RecycleBin
{

  final TosAbsSpinner owner;
  private SparseArray scrapViews;

  RecycleBin(TosAbsSpinner ownerobj)
  {
    owner = ownerobj;
    scrapViews = new SparseArray();
  }

  void clear()
  {
    // The loop visits each stored index once, then empties the array and returns.
    int count = scrapViews.size();
    int i = 0;
    do
    {
      if (i >= count)
      {
        scrapViews.clear();
        return;
      }
      View view = (View)scrapViews.valueAt(i);
      if (view != null)
      {
        owner.removeDetachedView(view, true);
      }
      i++;
    } while (true);
  }

  View getScrapView(int position)
  {
    View view = (View)scrapViews.get(position);
    if (view != null)
    {
      // Removing the view on retrieval means each put yields the view at most once.
      scrapViews.delete(position);
    }
    return view;
  }

  public void put(int position, View view)
  {
    // Putting at an occupied position replaces the older view.
    scrapViews.put(position, view);
  }
}
