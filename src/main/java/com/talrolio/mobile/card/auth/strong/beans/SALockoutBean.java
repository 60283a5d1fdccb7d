/*
 * Extends ErrorResponseDetails with a Gson-mapped "data" array whose entries each carry a reason
 * and an saStatus. All setters are private, so other code can only read the values, while Gson
 * fills the fields itself when parsing. When built through its constructor, the list starts empty
 * instead of null.
 */
package com.talrolio.mobile.card.auth.strong.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SALockoutBean extends ErrorResponseDetails implements Serializable {
    private static final long serialVersionUID = 3627918143372163079L;

    /**
     * Starts as an empty ArrayList, so a caller can loop over getData without a null check when
     * nothing has replaced it.
     */
    @SerializedName("data")
    private List<Data> data = new ArrayList<Data>();

    /**
     * @return The data
     */
    public List<Data> getData() {
        return this.data;
    }

    /**
     * @param data The data
     */
    private void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One element of the data array; its two strings are set during parsing and read through the
     * public getters.
     */
    @Struct
    public static class Data implements Serializable {
        @SerializedName("reason")
        private String reason;
        @SerializedName("saStatus")
        private String saStatus;

        /**
         * @return The saStatus
         */
        public String getSaStatus() {
            return this.saStatus;
        }

        /**
         * @param saStatus The saStatus
         */
        private void setSaStatus(String saStatus) {
            this.saStatus = saStatus;
        }

        /**
         * @return The reason
         */
        public String getReason() {
            return this.reason;
        }

        /**
         * @param reason The reason
         */
        private void setReason(String reason) {
            this.reason = reason;
        }


    }

}
