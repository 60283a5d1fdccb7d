/*
 * Gson model of a card error reply: a status, a message and a list of data entries with account,
 * user and security-question details. Absent JSON keys leave strings null and booleans false.
 */
package com.talrolio.mobile.card.common.net.error;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Struct
public class CardErrorResponse implements Serializable {

    @Struct
    public static class Data implements Serializable {

        /**
         * Changing this stops instances serialized under the old value from being read back.
         */
        private static final long serialVersionUID = 2892504726702613380L;

        @SerializedName("acctLast4")
        public String acctLast4;

        @SerializedName("bankSummaryStatus")
        public String bankSummaryStatus;

        @SerializedName("cardTypeIndicator")
        public String cardTypeIndicator;

        @SerializedName("email")
        public String email;

        /**
         * These booleans default to false when the key is absent, so false cannot be told from
         * missing.
         */
        @SerializedName("isSSNMatched")
        public boolean isSSNMatched;

        @SerializedName("isSSOUidDLinkable")
        public boolean isSSOUidDLinkable;

        @SerializedName("isSSOUser")
        public boolean isSSOUser;

        @SerializedName("isTempLocked")
        public boolean isTempLocked;

        @SerializedName("phoneNumber")
        public String phoneNumber;

        @SerializedName("questionId")
        public String questionId;

        @SerializedName("questionText")
        public String questionText;

        @SerializedName("saStatus")
        public String saStatus;

        @SerializedName("status")
        public String status;

        @SerializedName("userId")
        public String userId;
    }

    private static final long serialVersionUID = 6845281116644082207L;

    /**
     * Gson reads this as a JSON array of entries.
     */
    @SerializedName("data")
    public List<Data> data;

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;
}
