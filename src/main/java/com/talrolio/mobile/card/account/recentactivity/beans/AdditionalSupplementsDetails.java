package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for one additional-supplement entry. It is Serializable with a fixed serialVersionUID,
 * so instances serialized earlier can still be read after compatible field changes.
 */
public class AdditionalSupplementsDetails implements Serializable {
    private static final long serialVersionUID = 3860297606133976493L;

    /**
     * These JSON keys contain spaces and capitals and must match the server text exactly. A
     * missing key leaves the field null.
     */
    @SerializedName("Carrier Name")
    private String carrierName;

    @SerializedName("Ticket Number")
    private String ticketNumber;

    @SerializedName("Originating Zip Code")
    private String originatingZipCode;

    /**
     * @return the carrierName
     */
    public String getCarrierName() {
        return carrierName;
    }

    /**
     * @param carrierName
     *            the carrierName to set
     */
    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * @return the ticketNumber
     */
    public String getTicketNumber() {
        return ticketNumber;
    }

    /**
     * @param ticketNumber
     *            the ticketNumber to set
     */
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * @return the originatingZipCode
     */
    public String getOriginatingZipCode() {
        return originatingZipCode;
    }

    /**
     * @param originatingZipCode
     *            the originatingZipCode to set
     */
    public void setOriginatingZipCode(String originatingZipCode) {
        this.originatingZipCode = originatingZipCode;
    }

}
