package com.talrolio.mobile.card.payment.makepayment.bean;

import java.util.HashMap;

/**
 * Holds the fields of a payment to verify and turns them into a map of request parameters, as
 * ConfirmPaymentRequestData does for the confirmation.
 */
public class VerifyPaymentRequestData {

    private final String paymentDate;

    private final String paymentAmount;

    private final String sequenceNumber;

    public VerifyPaymentRequestData(final String paymentDate, final String paymentAmount,
            final String sequenceNumber) {
        this.paymentDate = paymentDate;
        this.paymentAmount = paymentAmount;
        this.sequenceNumber = sequenceNumber;
    }

    /** Builds a new map on every call; null fields go in as null values. */
    public HashMap<String, String> toRequestMap() {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("paymentDate", paymentDate);
        map.put("paymentAmount", paymentAmount);
        map.put("sequenceNumber", sequenceNumber);
        return map;
    }
}
