/*
 * Declares no methods, so implementing it imposes no contract.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BTTransferScreenHelper {

}
