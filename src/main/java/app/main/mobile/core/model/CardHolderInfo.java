/*
 * Gson-mapped holder of the card member's first name and a list of bank accounts, read and written
 * through plain getters and setters.
 */
package app.main.mobile.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardHolderInfo implements Serializable {
    @SerializedName("bankAccount")
    private List<Account> bankAccount;

    /**
     * The JSON key spells member in lower case, so this annotation, not the field name, drives the
     * mapping.
     */
    @SerializedName("cardmemberFirstName")
    private String cardMemberFirstName;

    public String getCardMemberFirstName() {
        return cardMemberFirstName;
    }

    public void setCardMemberFirstName(String cardMemberFirstName) {
        this.cardMemberFirstName = cardMemberFirstName;
    }

    public List<Account> getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(List<Account> bankAccount) {
        this.bankAccount = bankAccount;
    }
}
