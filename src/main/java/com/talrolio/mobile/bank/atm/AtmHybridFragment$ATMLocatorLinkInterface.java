package com.talrolio.mobile.bank.atm;

/**
 * Bound into the ATM page under the JavaScript name getURLFromURLManager.
 */
class AtmHybridFragment$ATMLocatorLinkInterface {
    final AtmHybridFragment outerFragment;

    AtmHybridFragment$ATMLocatorLinkInterface(final AtmHybridFragment atmHybridFragment) {
        this.outerFragment = atmHybridFragment;
    }
}
