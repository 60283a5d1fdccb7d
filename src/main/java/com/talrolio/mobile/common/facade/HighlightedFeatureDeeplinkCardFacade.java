/*
 * Extends the deeplink contract with a check on a kill switch by key.
 */
package com.talrolio.mobile.common.facade;

public interface HighlightedFeatureDeeplinkCardFacade extends HighlightedFeatureDeeplinkFacade{
	public boolean isKillSwitchDisabled(String smallKey);
}
