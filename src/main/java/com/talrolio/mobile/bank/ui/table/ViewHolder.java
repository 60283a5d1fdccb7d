/*
 * An empty class with no fields, constructors or methods.
 */
package com.talrolio.mobile.bank.ui.table;

public class ViewHolder {
	
}
