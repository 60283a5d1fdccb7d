/*
 * One titled section of the alert layout, mapped from capitalised JSON keys, with its sub-section
 * items listed under it.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SectionData {
    @SerializedName("SectionName")
    @Expose
    private String sectionName;

    /**
     * @return the sectionName
     */
    public String getSectionName() {
        // ManageAlertsSectionComponent compares this text with fixed titles to decide whether the
        // section opens expanded, so the result depends on the server's exact wording.
        return sectionName;
    }

    /**
     * @return the subSectionList
     */
    public List<SubSectionItem> getSubSectionList() {
        return subSectionList;
    }

    @SerializedName("SubSectionList")
    @Expose
    private List<SubSectionItem> subSectionList = new ArrayList<SubSectionItem>();

}
