/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BTBackPressListener {

}
