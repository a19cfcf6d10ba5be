/*
 * Supplies an icon resource id for each tab position.
 */
package com.lanvotia.dearyou.astuetz;

public interface IconTabProvider {

	public abstract int getIconResId(int position);
}
