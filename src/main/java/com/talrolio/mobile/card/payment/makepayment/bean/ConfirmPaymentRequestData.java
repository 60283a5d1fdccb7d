/*
 * Collects the values chosen for a payment and turns them, through toRequestMap, into a string map
 * of request parameters whose keys match the field names.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import java.util.HashMap;

public class ConfirmPaymentRequestData {

    private String paymentDate;

    private String paymentAmount;

    private String bankShortName;

    private boolean isBankPayment;

    private String hashedAcctNbr;

    private String hashedRoutingNumber;

    private String sequenceNumber;

    private String cbbAmt;

    public ConfirmPaymentRequestData(String paymentDate, String paymentAmount,
            String bankShortName, boolean isBankPayment, String hashedAcctNbr,
            String hashedRoutingNumber, String sequenceNumber, String cbbAmt) {
        super();
        this.paymentDate = paymentDate;
        this.paymentAmount = paymentAmount;
        this.bankShortName = bankShortName;
        this.isBankPayment = isBankPayment;
        this.hashedAcctNbr = hashedAcctNbr;
        this.hashedRoutingNumber = hashedRoutingNumber;
        this.sequenceNumber = sequenceNumber;
        this.cbbAmt = cbbAmt;
    }

    /**
     * Builds a new HashMap on each call, and null fields are still put as keys with null values.
     * For example, cbbAmt "12.50" adds the key and "0" leaves it out. A null cbbAmt is not equal
     * to "0", so it is put with a null value.
     */
    public HashMap<String, String> toRequestMap() {

        final HashMap<String, String> map = new HashMap<String, String>();

        map.put("paymentDate", paymentDate);
        map.put("paymentAmount", paymentAmount);
        map.put("bankShortName", bankShortName);
        map.put("hashedAcctNbr", hashedAcctNbr);
        map.put("hashedRoutingNumber", hashedRoutingNumber);
        map.put("sequenceNumber", sequenceNumber);
        // cbbAmt is only sent when it is not "0"
        if (!"0".equals(cbbAmt)) {
            map.put("cbbAmt", cbbAmt);
        }

        return map;
    }

}
