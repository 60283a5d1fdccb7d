/*
 * Models one bank account as read by Gson, with each balance held as a ValueAndFormatted pair and
 * most other values as strings. Beyond plain accessors, a few methods derive display values: a
 * shortened nickname, an APY with a percent sign, an integer from a balance, and a grouping key.
 * The grouping key folds the type string into checking, savings, ira or loan, or returns the raw
 * type. The lowercase type constants below serve both as the values type is compared against and
 * as the keys returned.
 */
package com.mellenix.mobile.core.quickview;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankAccount implements Serializable {

    /**
     * Fixed so Java deserialization of stored or passed instances keeps matching this class while
     * its fields change compatibly.
     */
    public static final long serialVersionUID = 4033930055378760002L;

    @SerializedName("bankAccount")
    public String bankAccount;

    public ValueAndFormatted availableBalance;

    public ValueAndFormatted currentBalance;

    public ValueAndFormatted rewardsBalance;

    public String nickname;

    public String type;

    public String status;

    @SerializedName("typeLabel")
    public String typeLabel;

    public ValueAndFormatted balance;

    public String maturityDate;

    public String interestYearToDate;

    public String currentApy;

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String dueDate;

    public String totalAmountDue;

    public String getInterestYearToDate() {
        return interestYearToDate;
    }

    public void setInterestYearToDate(String interestYearToDate) {
        this.interestYearToDate = interestYearToDate;
    }



    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    @SerializedName("ACCOUNT_SAVINGS")
    public static final String ACCOUNT_SAVINGS = "savings";

    @SerializedName("ACCOUNT_MMA")
    public static final String ACCOUNT_MMA = "money_market";

    @SerializedName("ACCOUNT_CD")
    public static final String ACCOUNT_CD = "cd";

    @SerializedName("ACCOUNT_IRA")
    public static final String ACCOUNT_IRA = "ira";

    @SerializedName("ACCOUNT_CHECKING")
    public static final String ACCOUNT_CHECKING = "checking";

    @SerializedName("ACCOUNT_LOAN")
    public static final String ACCOUNT_LOAN = "loan";

    /**
     * Truncates toward zero: value "1234.99" gives 1234 and "-5.7" gives -5. A null argument or
     * null value gives 0, text that is not a number throws NumberFormatException, and magnitudes
     * beyond int range saturate at Integer.MAX_VALUE or MIN_VALUE.
     */
    public int convertFromString(ValueAndFormatted accountBalance) {
        if (accountBalance != null && accountBalance.getValue() != null) {
            return (int) Double.parseDouble(accountBalance.getValue().toString());
        } else {
            return 0;
        }

    }

    public ValueAndFormatted getBalance() {
        return balance;
    }


    public String getNickname() {
        return nickname;
    }

    /**
     * nickname must be non-null. A name of 25 or more characters keeps its first 24 and gains
     * "...", so 30 characters become 27; 24 or fewer pass unchanged.
     */
    public String getNickNameWithEllipsis() {
        if (nickname.length() >= 25) {
            return nickname.substring(0, 24) + "...";
        } else {
            return nickname;
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    // Appends the percent sign once, padding a single decimal digit with a trailing zero.
    public String getCurrentApy() {
        // Rewrites the field itself, so the contains check keeps later calls from adding a second
        // sign: "1.5" becomes "1.50%", "2.25" becomes "2.25%", "3" becomes "3%", and null stays
        // null.
        if (currentApy != null && (!currentApy.contains("%"))) {
            // Reads the digits after the first dot; a value without a dot just gains the "%".
            String[] parts = currentApy.split("\\.");
            char[] values = parts.length > 1 ? parts[1].toCharArray() : new char[0];
            if (values.length == 1) {
                currentApy = currentApy + "0%";
            } else {
                currentApy = currentApy + "%";
            }
        }
        return currentApy;
    }

    public void setCurrentApy(String currentApy) {
        this.currentApy = currentApy;
    }

    public void setTotalAmountDue(String totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }

    public String getTotalAmountDue() {
        return totalAmountDue;
    }

    public void setBalance(ValueAndFormatted balance) {
        this.balance = balance;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
    public ValueAndFormatted getRewardsBalance() {
        return rewardsBalance;
    }

    public void setRewardsBalance(ValueAndFormatted rewardsBalance) {
        this.rewardsBalance = rewardsBalance;
    }

    /**
     * Type is matched ignoring case, but the constant is what comes back, so "Checking" yields
     * "checking", and money_market, cd and savings all yield "savings". An unknown type such as
     * "Brokerage" is returned as given, and a null or empty type yields "" rather than null.
     */
    public String getGroupCategory() {
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase(ACCOUNT_CHECKING)) {
                return ACCOUNT_CHECKING;
            } else if (type.equalsIgnoreCase(ACCOUNT_MMA) || type.equalsIgnoreCase(ACCOUNT_CD) || type.equalsIgnoreCase(ACCOUNT_SAVINGS)) {
                return ACCOUNT_SAVINGS;
            } else if (type.equalsIgnoreCase(ACCOUNT_IRA)) {
                return ACCOUNT_IRA;
            } else {
                return type.equalsIgnoreCase(ACCOUNT_LOAN) ? ACCOUNT_LOAN : type;
            }
        } else {
            return "";
        }
    }

}
