package com.talrolio.mobile.common.portalpage.listener;

/**
 * One box of the portal page's account list: a card, deposit, IRA or loan account, or the box
 * that stands for accounts that could not be read or are still to be verified.
 */
public interface PortalBoxInterface {
}
