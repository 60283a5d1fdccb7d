/*
 * Extends the highlighted-feature deeplink contract with a raw HashMap accessor and a reminder
 * update.
 */
package com.talrolio.mobile.common.facade;

import java.util.HashMap;

public interface HighlightedFeatureDeeplinkBankFacade extends HighlightedFeatureDeeplinkFacade{
	
	public HashMap getHashMap(); 
	public void updateReminderLogic();
}
