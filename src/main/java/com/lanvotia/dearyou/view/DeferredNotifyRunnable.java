/*
 * Runnable that calls the owning gallery's deferredNotify, so that notification can be posted to
 * run later.
 */
package com.lanvotia.dearyou.view;

class DeferredNotifyRunnable implements Runnable
{
	final TosGallery owner;

	DeferredNotifyRunnable(TosGallery ownerObj)
	{
		owner = ownerObj;
	}

	public void run()
	{
		owner.deferredNotify();
	}
}
