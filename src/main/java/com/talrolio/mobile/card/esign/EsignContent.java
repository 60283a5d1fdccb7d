/*
 * Holds the e-sign enrollment screen content as parsed from JSON: a list of versioned content
 * blocks, each with its screen texts, a list of titled sections and the texts for the decline
 * confirmation modal. Gson's SerializedName annotations tie each public field to its JSON key, so
 * a field can be renamed safely but changing a key string breaks parsing.
 */
package com.talrolio.mobile.card.esign;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is the main bean class for all server response in Esign enrollment screen.
 *
 */
@Struct
public class EsignContent implements Serializable {
    private static final long serialVersionUID = 586314752787142118L;

    /**
     * One entry per content version, told apart by versionCode; Gson leaves it null when the key
     * is absent from the JSON.
     */
    @SerializedName("versions")
    public ArrayList<VersionedContent> versions;

    public static class VersionedContent implements Serializable {
        @SerializedName("version_code")
        public String versionCode;
        @SerializedName("esign_title")
        public String esignTitle;
        @SerializedName("esign_description")
        public String esignDescription;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("sections")
        public ArrayList<Section> sections;
        @SerializedName("declineModalTitle")
        public String declineModalTitle;
        @SerializedName("declineModalBody")
        public String declineModalBody;
        @SerializedName("declineModalContinueDeclineActionButtonTitle")
        public String declineModalContinueDeclineActionButtonTitle;
        @SerializedName("declineModalStopDeclineActionButtonTitle")
        public String declineModalStopDeclineActionButtonTitle;

    }

    public static class Section implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
    }

}
