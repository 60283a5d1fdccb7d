package com.talrolio.mobile.card.managecards.fragments;

/**
 * Holds the fragment, but run() is empty, so running it has no effect.
 */
class ManageCardsDeactivateCard$SuccessModalEventHandler implements Runnable
{
	final ManageCardsDeactivateCard card;

	ManageCardsDeactivateCard$SuccessModalEventHandler(ManageCardsDeactivateCard card){
		this.card = card;
	}
	
	@Override
	public void run(){
	}

}
