/*
 * Holds one history entry of a redemption as mapped from JSON, each field read under its
 * @SerializedName key. Besides these fields it carries a view flag, isExpanded, that callers flip
 * with toggleExpanded.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryResponse implements Serializable {

    /**
     * Fixes the Java serialization version; changing it stops instances serialized before the
     * change from deserializing.
     */
    private static final long serialVersionUID = 8405655218449719018L;
    
    /**
     * Dates are kept as the raw strings from the JSON; nothing here parses them.
     */
    @SerializedName("orderDate")
    public String orderDate;
    
    
    @SerializedName("fromRewardsAccount")
    public Account fromRewardsAccount ;
    
    @SerializedName("redemptionType")
    public String redemptionType;
    
    @SerializedName("redemptionTypeDesc")
    public String redemptionTypeDesc;
    
    @SerializedName("amount")
    public Money amount ;
    
    @SerializedName("status")
    public String status ;

    @SerializedName("toCreditCardAccount")
    public Account toCreditCardAccount;

    @SerializedName("intervalEnd")
    public String intervalEnd;

    @SerializedName("confirmationNumber")
    public String confirmationNumber;
    
    //Whether this entry is shown expanded
    public boolean isExpanded = false;
    
    /**
     * Flips isExpanded from true to false and from false to true.
     */
    public void toggleExpanded() {
        this.isExpanded = !isExpanded;
    }
}
