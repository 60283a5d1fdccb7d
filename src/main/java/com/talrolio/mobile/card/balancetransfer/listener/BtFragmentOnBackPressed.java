/*
 * Declares no members; implementing it adds no methods or behavior.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtFragmentOnBackPressed {
}
