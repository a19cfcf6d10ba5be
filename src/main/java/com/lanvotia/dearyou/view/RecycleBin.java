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
    // Detaches every stored scrap view from the owner, skipping null entries, then empties the
    // store.
    SparseArray scrapviews = scrapViews;
    int j = scrapviews.size();
    int i = 0;
    do
    {
      if (i >= j)
      {
        scrapviews.clear();
        return;
      }
      View view = (View)scrapviews.valueAt(i);
      if (view != null)
      {
        owner.removeDetachedView(view, true);
      }
      i++;
    } while (true);
  }

  View getScrapView(int i)
  {
    View view = (View)scrapViews.get(i);
    if (view != null)
    {
      // Removed on lookup, so the same view is never handed out twice.
      scrapViews.delete(i);
    }
    return view;
  }

  public void put(int i, View view)
  {
    // Replaces any view already stored under the same key.
    scrapViews.put(i, view);
  }
}
