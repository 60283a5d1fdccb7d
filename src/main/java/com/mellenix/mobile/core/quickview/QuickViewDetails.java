package com.mellenix.mobile.core.quickview;

import java.io.Serializable;
import java.util.List;

/**
 * The quick view service's answer: the member's card accounts and bank details, read by the
 * widgets and the wearable.
 */
public class QuickViewDetails implements Serializable {
    public List<CardAccountDetails> cardAccountDetailsList;
    public BankDetails bankDetails;
}
