/*
 * Marker interface with no methods; AreYouSureGoBackModal is tagged with it.
 */
package com.talrolio.mobile.bank.ui.modals;

public interface BaseFragmentModal {

}
