/*
 * Declares one callback that passes received data to an implementer as an untyped Object.
 */
package com.talrolio.mobile.card.smc.util;

public interface SMCInterface {
	
	public void handleReceivedData(Object obj);

}
