package com.talrolio.mobile.bank.services.quickview;

/**
 * TODO
 */
public interface QuickViewUnBindServiceCallResponseObserver {
}
