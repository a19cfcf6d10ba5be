package com.lanvotia.dearyou.view;

import android.view.View;

class PositiveClickListener
  implements android.view.View.OnClickListener
{
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveClickListener(CustomDialog.Builder builderx, CustomDialog customdialog)
	{
		builder = builderx;
		dialog = customdialog;
	}

	public void onClick(View view)
	{
		// -1 is DialogInterface.BUTTON_POSITIVE, passed with the owning dialog.
		builder.positiveButtonClickListener.onClick(dialog, -1);
	}
}
