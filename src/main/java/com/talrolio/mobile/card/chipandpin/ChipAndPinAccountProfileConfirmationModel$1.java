package com.talrolio.mobile.card.chipandpin;

/**
 * Close callback for the cash-advance modal; it takes no action.
 */
class ChipAndPinAccountProfileConfirmationModel$1 implements Runnable {
	final ChipAndPinAccountProfileConfirmationModel model;

	ChipAndPinAccountProfileConfirmationModel$1(ChipAndPinAccountProfileConfirmationModel model) {
		this.model = model;
	}

	@Override
	public void run() 
	{
	}
}
