/*
 * The top level of the server's alert layout JSON. It holds a section list and a carrier list, and
 * each stays empty rather than null when its key is missing.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerAlertsData {

    @SerializedName("SectionData")
    private List<SectionData> sectionData = new ArrayList<SectionData>();

    @SerializedName("MobileCarriers")
    private List<MobileCarrier> mobileCarriers = new ArrayList<MobileCarrier>();

    public List<SectionData> getSectionData() {
        return sectionData;
    }
}
