/*
 * Common contract for items exposing a name, code and integer priority.
 */
package com.talrolio.mobile.card.mop1d.beans;

public interface CategoryOrThemeItem {
	public String getName();
	public String getCode();
	public int getPriority();
}
