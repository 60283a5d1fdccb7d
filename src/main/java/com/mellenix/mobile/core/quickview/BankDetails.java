/*
 * Groups a cardmember first name with a list of BankAccount entries, mapped by Gson from the
 * cardmemberFirstName and bankAccount keys. The getter returns the stored list itself, so changes
 * to it show here, and it is null when the key is absent.
 */
package com.mellenix.mobile.core.quickview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankDetails implements Serializable {

    @SerializedName("cardmemberFirstName")
    public String cardMemberFirstName;

    @SerializedName("bankAccount")
    public List<BankAccount> bankAccount;

    public List<BankAccount> getBankAccount() {
        return bankAccount;
    }

    public String getCardMemberFirstName() {
        return cardMemberFirstName;
    }

    public void setCardMemberFirstName(String cardMemberFirstName) {
        this.cardMemberFirstName = cardMemberFirstName;
    }

    public void setBankAccount(List<BankAccount> bankAccount) {
        this.bankAccount = bankAccount;
    }
}
