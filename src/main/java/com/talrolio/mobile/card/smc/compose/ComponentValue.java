/*
 * One posted form entry: the component's title as name and its entered text as value.
 */
package com.talrolio.mobile.card.smc.compose;

public class ComponentValue {
	public String name;
	public String value;
	
	public ComponentValue(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	
}
