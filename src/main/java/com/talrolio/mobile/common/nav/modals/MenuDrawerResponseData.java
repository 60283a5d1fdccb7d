/*
 * Gson model of the menu drawer response. The JSON key MenuDetails fills menuDetailData and
 * BankTypeDetails fills bankDetailData.
 */
package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuDrawerResponseData implements Serializable {

    /**
     * Both fields are public, so callers can read them directly as well as through the getters.
     * Gson leaves a field null when its key is absent from the JSON.
     */
    @SerializedName("MenuDetails")
    public CardDetailsData menuDetailData;

    @SerializedName("BankTypeDetails")
    public BankDetailData bankDetailData;


    /**
     * @return the menuDetailData
     */
    public CardDetailsData getMenuDetails() {
        // Returns null when the response had no MenuDetails key, so callers that chain
        // getMenuItems() need that key present.
        return menuDetailData;
    }


    /**
     * @param menuDetailData the menuDetailData to set
     */
    public void setMenuDetails(CardDetailsData menuDetailData) {
        this.menuDetailData = menuDetailData;
    }


    /**
     * @return the bankDetailData
     */
    public BankDetailData getBankDetailData() {
        return bankDetailData;
    }


    /**
     * @param bankDetailData the bankDetailData to set
     */
    public void setBankDetailData(BankDetailData bankDetailData) {
        this.bankDetailData = bankDetailData;
    }
}
