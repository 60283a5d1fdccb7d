/*
 * Orders Title objects by their value string through the raw Comparable, casting the other object
 * to Title.
 */
package com.talrolio.mobile.card.faq.beans;

public class Title implements Comparable {
	
	
	private String value;

	@Override
	public int compareTo(Object another) {
		return compareValue((Title) another);
		
	}
	
	public int compareValue(Title another)
	{
		return this.value.compareTo(another.value);
	}

}
