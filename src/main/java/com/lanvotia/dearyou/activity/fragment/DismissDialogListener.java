/*
 * Click listener that closes the dialog passed to its constructor; onClick does not use the stored
 * fragment reference.
 */
package com.lanvotia.dearyou.activity.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
	final FragmentTrack track;
	final Dialog dialog;

	DismissDialogListener(FragmentTrack fragmentTrack, Dialog dialogToDismiss) {
		track = fragmentTrack;
		dialog = dialogToDismiss;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
