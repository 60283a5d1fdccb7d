package com.talrolio.mobile.bank.services;

/**
 * TODO
 */
public interface BackgroundServiceCall {
}
