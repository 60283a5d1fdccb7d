/*
 * Callback a parent fragment implements to receive the feature whose deep-link button was tapped.
 */
package com.talrolio.mobile.card.highlightedfeatures.ui;

import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;

public interface HighlightedFeatureClickHandler {
	public void featureClicked(WhatsNewJson feature);
}
