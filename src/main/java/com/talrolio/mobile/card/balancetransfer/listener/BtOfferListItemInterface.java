/*
 * Declares nothing, so implementing it requires no methods.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtOfferListItemInterface {

}
