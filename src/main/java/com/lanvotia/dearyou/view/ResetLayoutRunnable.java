package com.lanvotia.dearyou.view;

class ResetLayoutRunnable implements Runnable
{
	final TosGallery owner;

	ResetLayoutRunnable(TosGallery ownerObj)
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
