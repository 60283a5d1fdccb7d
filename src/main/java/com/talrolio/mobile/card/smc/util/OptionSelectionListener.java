/*
 * Declares a single callback that passes an OptionComponentsToShowOnSelection value to an
 * implementer.
 */
package com.talrolio.mobile.card.smc.util;

import com.talrolio.mobile.card.smc.model.OptionComponentsToShowOnSelection;

public interface OptionSelectionListener {
	
	public void addSelectionComponents(OptionComponentsToShowOnSelection option);

}
