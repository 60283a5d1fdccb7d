/*
 * Adds no methods and only marks an implementer of the shared deeplink contract.
 */
package com.talrolio.mobile.common.facade;

public interface HighlightedFeatureDeeplinkSSOFacade extends HighlightedFeatureDeeplinkFacade{
	
}
