/*
 * Maps each DatetimePickerView.Type ordinal to a case number from 1 to 3 for switch statements.
 * Each entry sits in its own try block, so a missing constant leaves its slot at zero.
 */
package com.lanvotia.dearyou.view;

class DatetimeTypeSwitchMap
{
	static final int[] typeSwitchMap = new int[DatetimePickerView.Type.values().length];

	static
	{
		try
		{
			typeSwitchMap[DatetimePickerView.Type.DATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try
		{
			typeSwitchMap[DatetimePickerView.Type.DATETIME.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try
		{
			typeSwitchMap[DatetimePickerView.Type.TIME.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
