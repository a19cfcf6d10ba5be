/*
 * Dialog click listener holding the UsalPlaceActivity it was built with; its onClick body is
 * empty, so a press runs no code here.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

/**
 * 
 * 类描述    放弃地址对话框选择器
 */
class DiscardDialogListener implements android.content.DialogInterface.OnClickListener {
    final UsalPlaceActivity activity;
    
    DiscardDialogListener(UsalPlaceActivity usalplaceactivity) {
    super();
    activity = usalplaceactivity;
	}
	@Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
