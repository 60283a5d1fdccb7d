/*
 * Contract each compose form widget fulfils: validation, posted name-value pairs and error
 * display.
 */
package com.talrolio.mobile.card.smc.compose;

import java.util.ArrayList;

public interface Component {
	 public boolean isValid();
	 public ArrayList<ComponentValue> getPostValue();
	 public void clearErrors();
	 public void setErrorView();
}
