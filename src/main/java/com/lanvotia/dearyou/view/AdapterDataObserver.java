/*
 * Keeps a TosAdapterView in step with its adapter by writing the owner's item counts, selection
 * and sync fields directly, then checking focus and requesting layout. With stable ids,
 * onInvalidated saves the owner's state, and the next onChanged that takes the count from zero to
 * positive restores it.
 */
package com.lanvotia.dearyou.view;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver
{

  final TosAdapterView owner;
  private Parcelable savedState;

  AdapterDataObserver(TosAdapterView ownerobj)
  {
    owner = ownerobj;
    savedState = null;
  }

  public void onChanged()
  {
    owner.dataChanged = true;
    owner.oldItemCount = owner.itemCount;
    owner.itemCount = owner.getAdapter().getCount();
    // Restore applies only when the list goes from empty to non-empty after a saved invalidation.
    // For example, a count rising from 0 to 5 reapplies the saved state once. The state is then
    // dropped, so later changes sync instead.
    if (owner.getAdapter().hasStableIds() && savedState != null && owner.oldItemCount == 0 && owner.itemCount > 0)
    {
      owner.onRestoreInstanceState(savedState);
      savedState = null;
    } else
    {
      owner.rememberSyncState();
    }
    owner.checkFocus();
    owner.requestLayout();
  }

  public void onInvalidated()
  {
    owner.dataChanged = true;
    if (owner.getAdapter().hasStableIds())
    {
      // State is saved only when the adapter reports stable ids. onChanged restores it when the
      // count rises from zero.
      savedState = owner.onSaveInstanceState();
    }
    owner.oldItemCount = owner.itemCount;
    owner.itemCount = 0;
    owner.selectedPosition = TosAdapterView.INVALID_POSITION;
    owner.selectedRowId = TosAdapterView.INVALID_ROW_ID;
    owner.nextSelectedPosition = TosAdapterView.INVALID_POSITION;
    owner.nextSelectedRowId = TosAdapterView.INVALID_ROW_ID;
    owner.needSync = false;
    owner.checkSelectionChanged();
    owner.checkFocus();
    owner.requestLayout();
  }
}
