/*
 * Describes one page in the request: its id, the flat list of area ids collected from its areas,
 * and its InputData.
 */
package com.talrolio.mobile.card.dynamicplacement;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class PageDetails {

    @SerializedName("pageId")
    public String pageId = null;

    /**
     * Area ids are appended in area order and may contain duplicates.
     */
    @SerializedName("areaIds")
    public ArrayList<String> areaIds = new ArrayList<>();

    @SerializedName("inputData")
    public InputData inputData = new InputData();

}
