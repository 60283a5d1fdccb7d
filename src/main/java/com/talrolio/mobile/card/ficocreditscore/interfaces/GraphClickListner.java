package com.talrolio.mobile.card.ficocreditscore.interfaces;

/**
 * Told when the user taps a point's bubble on the FICO score chart.
 */
public interface GraphClickListner {

	/** @param position the index of the tapped point in the chart's history */
	void onGraphClicked(int position);
}
