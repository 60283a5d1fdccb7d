/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.talrolio.mobile.card.account.recentactivity.interfaces;

public interface RecentActivityDataBindingInterface {
	
}
