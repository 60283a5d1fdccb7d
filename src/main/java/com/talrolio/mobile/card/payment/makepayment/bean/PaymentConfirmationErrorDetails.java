/*
 * Carries the data list of a payment confirmation error response, in addition to whatever
 * ErrorResponseDetails holds, and Gson reads every field of each entry as plain text.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.talrolio.mobile.common.shared.Struct;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details relating to the error for Payment confirmation screen 
 * 
 *
 */
public class PaymentConfirmationErrorDetails extends ErrorResponseDetails {

    private static final long serialVersionUID = -1305660091989109753L;

    /**
     * Starts as an empty list, so Gson leaves it empty rather than null when the JSON has no data
     * key. setData can still replace it with null.
     */
    @SerializedName("data")
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * PaymentConfirmation error response data.
     */
    @Struct
    public static class Data implements Serializable {

        /**
         * Unlike the boolean fields with the same keys in MakePayment, isCycleDay and the other
         * entries here arrive as strings. Callers must compare their text rather than test a flag,
         * and a missing key leaves null.
         */
        @SerializedName("isCycleDay")
        private String isCycleDay;

        @SerializedName("cutoffTime")
        private String cutoffTime;

        @SerializedName("isDiscoverIt")
        private String isDiscoverIt;

        @SerializedName("nextAvailableDate")
        private String nextAvailableDate;

        public String getIsCycleDay() {
            return isCycleDay;
        }

        public void setIsCycleDay(String isCycleDay) {
            this.isCycleDay = isCycleDay;
        }

        public String getCutoffTime() {
            return cutoffTime;
        }

        public void setCutoffTime(String cutoffTime) {
            this.cutoffTime = cutoffTime;
        }

        public String getIsDiscoverIt() {
            return isDiscoverIt;
        }

        public void setIsDiscoverIt(String isDiscoverIt) {
            this.isDiscoverIt = isDiscoverIt;
        }

        public String getNextAvailableDate() {
            return nextAvailableDate;
        }

        public void setNextAvailableDate(String nextAvailableDate) {
            this.nextAvailableDate = nextAvailableDate;
        }
    }

}
