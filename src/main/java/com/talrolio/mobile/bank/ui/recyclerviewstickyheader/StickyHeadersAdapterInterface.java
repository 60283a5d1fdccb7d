package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

/**
 * TODO
 */
public interface StickyHeadersAdapterInterface {
}
