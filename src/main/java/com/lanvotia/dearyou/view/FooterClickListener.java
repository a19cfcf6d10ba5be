/*
 * Click listener that makes the owning list start loading more items, through startLoadMore, when
 * its footer is clicked.
 */
package com.lanvotia.dearyou.view;

import android.view.View;

class FooterClickListener
  implements android.view.View.OnClickListener
{
	final XListViewForScrollView owner;

	FooterClickListener(XListViewForScrollView ownerObj)
	{
		owner = ownerObj;
	}

	public void onClick(View view)
	{
		owner.startLoadMore();
	}
}
