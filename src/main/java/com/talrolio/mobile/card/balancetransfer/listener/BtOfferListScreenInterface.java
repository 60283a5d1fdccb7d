/*
 * Marker interface with no methods, adding no contract to implementers.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtOfferListScreenInterface {

}
