package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;

/**
 * Footer row of the offer list. Each flag is package-private and defaults to false until it is
 * set.
 */
public class BtOfferListFooterBean implements BtOfferListItemInterface {
	boolean showMoreOffers;
	boolean showDisclaimer;
	boolean showFooterNote;

	/**
	 * @return the showMoreOffers
	 */
	public boolean isShowMoreOffers() {
		return showMoreOffers;
	}

	/**
	 * @param showMoreOffers
	 *            the showMoreOffers to set
	 */
	public void setShowMoreOffers(boolean showMoreOffers) {
		this.showMoreOffers = showMoreOffers;
	}

	/**
	 * @return the showDisclaimer
	 */
	public boolean isShowDisclaimer() {
		return showDisclaimer;
	}

	/**
	 * @param showDisclaimer
	 *            the showDisclaimer to set
	 */
	public void setShowDisclaimer(boolean showDisclaimer) {
		this.showDisclaimer = showDisclaimer;
	}

	/**
	 * @return the showFooterNote
	 */
	public boolean isShowFooterNote() {
		return showFooterNote;
	}

	/**
	 * @param showFooterNote
	 *            the showFooterNote to set
	 */
	public void setShowFooterNote(boolean showFooterNote) {
		this.showFooterNote = showFooterNote;
	}

}
