/*
 * Callback that receives a chosen date both as a Date and as a formatted string.
 */
package com.lanvotia.dearyou.view;

import java.util.Date;

public interface DatetimeSelectListener {
	void onDatetimeSelected(Date date, String datetimeString);
}
