package com.talrolio.mobile.card.mop1d.listener;

/**
 * Told when the offers list's screen is ready to show its offers.
 */
public interface FragmentAvailableListener {

	void onFragmentAvailable();
}
