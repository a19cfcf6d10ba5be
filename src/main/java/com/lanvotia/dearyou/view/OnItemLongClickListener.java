/*
 * Callback for a long click on a TosAdapterView item; it returns a boolean to its caller.
 */
package com.lanvotia.dearyou.view;

import android.view.View;

public interface OnItemLongClickListener {

	boolean onItemLongClick(TosAdapterView<?> parent, View view, int position, long id);
}
