/*
 * Click listener for a CustomDialog negative button view. It forwards each click to the builder's
 * negativeButtonClickListener, passing the dialog and DialogInterface.BUTTON_NEGATIVE, so that
 * listener must be set before a click arrives.
 */
package com.lanvotia.dearyou.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener
  implements android.view.View.OnClickListener
{
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeClickListener(CustomDialog.Builder builder, CustomDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View view)
	{
		builder.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
