/*
 * A Runnable that ends a TosGallery's selection-change suppression and then makes the pending
 * selectionChanged call on the owner.
 */
package com.lanvotia.dearyou.view;

class DisableSuppressSelectionChangedRunnable implements Runnable
{
	final TosGallery owner;

	DisableSuppressSelectionChangedRunnable(TosGallery ownerObj)
	{
		owner = ownerObj;
	}

	public void run()
	{
		// The flag is cleared before the call, so selectionChanged sees it false.
		owner.suppressSelectionChanged = false;
		owner.selectionChanged();
	}
}
