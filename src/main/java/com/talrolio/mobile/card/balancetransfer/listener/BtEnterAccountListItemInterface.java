/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtEnterAccountListItemInterface {

}
