/*
 * Callback for a long press on a TosAdapterView item; it returns a boolean to its caller.
 */
package com.lanvotia.dearyou.view;

import android.view.View;

public interface OnItemLongPressListener {
	
	boolean onItemLongPress(TosAdapterView<?> parent, View view, int position, long id);
}
