package com.lanvotia.dearyou.view;

import android.view.View;

/**
 * Both methods receive the TosAdapterView whose selection changed.
 */
public interface OnSelectionListener {
	
	/**
	 * Callback method to be invoked when an item in this AdapterView has
	 * been selected.
	 */
	void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);
	
	/**
	 * Callback method to be invoked when the selection disappeared from this view.
	 */
	void onNothingSelected(TosAdapterView<?> parent);
	
}
