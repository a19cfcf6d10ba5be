/*
 * A Handler that posts itself to delay the owner's fireOnSelected until the adapter data is no
 * longer flagged as changed; owner is the TosAdapterView it reports for.
 */
package com.lanvotia.dearyou.view;

import android.os.Handler;

/**
 * Reposts itself until the adapter data is no longer marked as changed.
 */
class SelectionNotifier extends Handler implements Runnable {
	
	/**
	 * Outer instance
	 */
	final TosAdapterView owner;

	SelectionNotifier(TosAdapterView ownerObj) {
		owner = ownerObj;
	}

    public void run() {
    	// Reposts with no delay, so the check runs again on the next pass of this handler's queue.
    	if (owner.dataChanged) {
            post(this);
        } else {
        	owner.fireOnSelected();
        }
    }
}
