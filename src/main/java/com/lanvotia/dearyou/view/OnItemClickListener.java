/*
 * Callback for a click on a TosAdapterView item, given its view, position and row id.
 */
package com.lanvotia.dearyou.view;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(TosAdapterView<?> parent, View view, int position, long id);
}
