package com.talrolio.mobile.common.facade;

/**
 * TODO
 */
public interface BankOnBoardActivityFacade {
}
