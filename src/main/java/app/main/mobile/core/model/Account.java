/*
 * Models one bank account as read by Gson from JSON, with public fields, accessors and a few
 * derived views. getGroupCategory folds the type string into a display group.
 * getNickNameWithEllipsis shortens long nicknames, and getCurrentApy adds a percent sign when the
 * value is read. convertFromString turns a MoneyAmount value into a whole number. The class is
 * Serializable, so instances can be passed or stored through Java serialization.
 */
package app.main.mobile.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Account implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 4033930055378760002L;

    /**
     * Lowercase type codes that getGroupCategory compares with type ignoring case; Gson skips
     * static fields by default, so these annotations take no part in parsing.
     */
    @SerializedName("ACCOUNT_MMA")
    public static final String ACCOUNT_MMA = "money_market";
    @SerializedName("ACCOUNT_LOAN")
    public static final String ACCOUNT_LOAN = "loan";
    @SerializedName("ACCOUNT_CD")
    public static final String ACCOUNT_CD = "cd";
    @SerializedName("ACCOUNT_IRA")
    public static final String ACCOUNT_IRA = "ira";
    @SerializedName("ACCOUNT_CHECKING")
    public static final String ACCOUNT_CHECKING = "checking";
    @SerializedName("ACCOUNT_SAVINGS")
    public static final String ACCOUNT_SAVINGS = "savings";


    @SerializedName("bankAccount")
    public String bankAccount;
    @SerializedName("typeLabel")
    public String typeLabel;
    /**
     * Fields without SerializedName take their JSON key from the field name, so renaming one
     * changes what Gson reads.
     */
    public String type;
    public String status;
    /**
     * Read from the JSON key nickName, while the Java field is nickname.
     */
    @SerializedName("nickName")
    public String nickname;
    public MoneyAmount balance;
    public MoneyAmount currentBalance;
    public MoneyAmount rewardsBalance;
    public MoneyAmount availableBalance;
    public String dueDate;
    public String interestYearToDate;
    public String totalAmountDue;
    public String maturityDate;
    public String currentApy;

    public String getInterestYearToDate() {
        return interestYearToDate;
    }

    public void setInterestYearToDate(String interestYearToDate) {
        this.interestYearToDate = interestYearToDate;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public MoneyAmount getBalance() {
        return balance;
    }

    public void setBalance(MoneyAmount balance) {
        this.balance = balance;
    }

    /**
     * Writes the result back into currentApy, so the percent sign is added once: later calls see
     * the % and return the field unchanged.
     */
    public String getCurrentApy() {

        if (currentApy != null) {
            if (!currentApy.contains("%")) {
                String[] splitApy = currentApy.split("\\.");
                // A single decimal digit is padded, so "4.5" becomes "4.50%", while "4.25" or "4"
                // just gain "%"; null stays null.
                if (splitApy.length > 1 && splitApy[1].length() == 1) {
                    currentApy = currentApy + "0%";
                } else {
                    currentApy = currentApy + "%";
                }
            }
        }
        return currentApy;
    }

    public void setCurrentApy(String currentApy) {
        this.currentApy = currentApy;
    }

    public String getTotalAmountDue() {
        return totalAmountDue;
    }

    public void setTotalAmountDue(String totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public MoneyAmount getRewardsBalance() {
        return rewardsBalance;
    }

    public void setRewardsBalance(MoneyAmount rewardsBalance) {
        this.rewardsBalance = rewardsBalance;
    }


    /**
     * Returns an empty string when type is null or empty, and returns any unrecognised type with
     * its own casing.
     */
    public String getGroupCategory() {
        String key = "";

        if (!TextUtils.isEmpty(this.type)) {

            if (this.type.equalsIgnoreCase(ACCOUNT_CHECKING)) {
                key = ACCOUNT_CHECKING;

            } else if (this.type.equalsIgnoreCase(ACCOUNT_SAVINGS)) {
                key = ACCOUNT_SAVINGS;

            } else if (this.type.equalsIgnoreCase(ACCOUNT_MMA)) {
                // Money market and CD accounts are grouped under the savings key rather than
                // getting a key of their own.
                key = ACCOUNT_SAVINGS;

            } else if (this.type.equalsIgnoreCase(ACCOUNT_CD)) {
                key = ACCOUNT_SAVINGS;

            } else if (this.type.equalsIgnoreCase(ACCOUNT_IRA)) {
                key = ACCOUNT_IRA;

            } else if (this.type.equalsIgnoreCase(ACCOUNT_LOAN)) {
                key = ACCOUNT_LOAN;

            } else {
                key = this.type;
            }
        }
        return key;
    }



    public String getNickNameWithEllipsis() {

        String nickName;

        // Names of 25 or more characters keep the first 24 and gain "...", so a 30-character name
        // becomes 27 characters; a 24-character name or null is returned as is.
        if (nickname != null && nickname.length() >= 25) {
            nickName = nickname.substring(0, 24);
            nickName += "...";
        } else {
            nickName = nickname;
        }

        return nickName;
    }

    /**
     * Returns 0 for a null amount or a null value; otherwise parses the value as a double and
     * casts it, dropping the fraction toward zero, so "12.99" gives 12 and "-3.7" gives -3. A
     * value that is not numeric throws NumberFormatException.
     */
    public int convertFromString(MoneyAmount x) {
        String y;
        int z = 0;
        if (x != null) {
            if (x.value != null) {
                y = x.value.toString();
                z = (int) Double.parseDouble(y);
            }

        }
        return z;
    }

}
