package com.talrolio.mobile.card.highlightedfeatures.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Json deserialization class for highlighted features json objects
 *
 */
public class HighlightedFeaturesJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The wire key is "HighlightedFeatures". Renaming the field does not change it, but changing
     * this annotation does.
     */
    @JsonProperty("HighlightedFeatures")
    private List<WhatsNewJson> whatsNew;

    /**
     * Returns array of what's new information
     * 
     * @return whatsNew Array of what's new data
     */
    public List<WhatsNewJson> getWhatsNew() {
        // This is null if the key was absent from the parsed json.
        return whatsNew;
    }

    /**
     * Sets the What's New array
     * 
     * @param whatsNew Array of what's new data
     */
    public void setWhatsNew(List<WhatsNewJson> whatsNew) {
        this.whatsNew = whatsNew;
    }

}
