package com.talrolio.mobile.bank.ui.stickyheader;

/**
 * TODO
 */
public interface StickyListHeadersAdapter {
}
