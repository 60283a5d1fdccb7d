/*
 * Holds a nested enum whose single constant prints as its module text, international-travel.
 */
package com.talrolio.mobile.card.common.utils;

public class Enum {

	public enum MODULE_ENUM {
		INTERNATIONAL_TRAVEL("international-travel");
		    private final String text;

		    MODULE_ENUM(String s) {
		        text = s;
		    }

		    @Override
		    public String toString() {
		        return text;
		    }
	}
}
