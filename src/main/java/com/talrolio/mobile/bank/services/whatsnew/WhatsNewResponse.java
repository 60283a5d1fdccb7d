/*
 * One what's-new entry mapped from JSON by Jackson. Each public string field is filled from the
 * key named in its @JsonProperty, so changing an annotation value changes which JSON key is read.
 */
package com.talrolio.mobile.bank.services.whatsnew;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WhatsNewResponse implements Serializable{

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 8405655218449719018L;

    @JsonProperty("title")
    public String title;

    @JsonProperty("version")
    public String version;

    @JsonProperty("description")
    public String description;

    @JsonProperty("description2")
    public String description2;

    @JsonProperty("landscape_image")
    public String landscape_image;

    @JsonProperty("portrait_image")
    public String portrait_image;

    @JsonProperty("deeplink_text")
    public String deeplink_text;

    @JsonProperty("deeplink_ada_descrption")
    public String deeplink_ada_descrption;

    @JsonProperty("deeplink_action")
    public String deeplink_action;

    @JsonProperty("analytics")
    public String analytics;
}
