/*
 * Click listener for a CustomDialog positive button view. It forwards each click to the builder's
 * positiveButtonClickListener, passing the dialog and DialogInterface.BUTTON_POSITIVE, so that
 * listener must be set before a click arrives.
 */
package com.lanvotia.dearyou.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener
  implements android.view.View.OnClickListener
{
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveClickListener(CustomDialog.Builder builder, CustomDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		builder.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
