package com.lanvotia.dearyou.view;

import android.view.View;

class NegativeClickListener
  implements android.view.View.OnClickListener
{
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeClickListener(CustomDialog.Builder builderx, CustomDialog customdialog)
	{
		builder = builderx;
		dialog = customdialog;
	}

	public void onClick(View view)
	{
		// -2 is DialogInterface.BUTTON_NEGATIVE, passed with the owning dialog.
		builder.negativeButtonClickListener.onClick(dialog, -2);
	}
}
