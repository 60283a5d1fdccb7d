/*
 * Declares an empty marker interface, implemented by the send-message base fragment.
 */
package com.talrolio.mobile.smc;

public interface SMCInterface {

}
