/*
 * Carries a person's out-of-band contact options as read by Gson: which of SMS, voice and email
 * delivery are available, card contact and name details, a registration id, whether a code is
 * already active, the last channel used, and the lists of phone and email records on the account.
 * The accessors pass fields through unchanged, except getLastContactChannelType, which turns short
 * channel codes into display words. toString builds a multi-line text dump that also includes each
 * nested record.
 */
package com.talrolio.mobile.card.auth.strong.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OOBInfoBean implements Serializable {
    private static final long serialVersionUID = 4717984547545269130L;
    @SerializedName("isSMSServiceAvailable")
    private boolean isSMSServiceAvailable;
    @SerializedName("isVoiceServiceAvailable")
    private boolean isVoiceServiceAvailable;
    @SerializedName("isEmailServiceAvailable")
    private boolean isEmailServiceAvailable;
    @SerializedName("cardContactInfo")
    private String cardContactInfo;
    @SerializedName("nameOnCard")
    private String nameOnCard;
    @SerializedName("customerRegId")
    private String customerRegId;
    @SerializedName("hasActiveCode")
    private boolean hasActiveCode;
    @SerializedName("lastContactChannelType")
    private String lastContactChannelType;
    @SerializedName("lastContactChannelValue")
    private String lastContactChannelValue;
    /**
     * Either list may be null when the JSON leaves it out; the getters return it as stored, and
     * only toString checks for null.
     */
    @SerializedName("phonesOnAcct")
    private List<OOBPhoneRecordBean> phonesOnAcct;
    @SerializedName("emailsOnAcct")
    private List<OOBEmailRecordBean> emailsOnAcct;

    /**
     * The accessor names differ from the field, but Gson still reads and writes the JSON key
     * cardContactInfo.
     */
    public String getContactInfo() {
        return this.cardContactInfo;
    }

    public void setContactInfo(String s) {
        this.cardContactInfo = s;
    }

    public String getNameOnCard() {
        return this.nameOnCard;
    }

    public void setNameOnCard(String s) {
        this.nameOnCard = s;
    }

    public String getCustomerRegId() {
        return this.customerRegId;
    }

    public void setCustomerRegId(String s) {
        this.customerRegId = s;
    }

    public boolean isSMSServiceAvailable() {
        return this.isSMSServiceAvailable;
    }

    public void setSMSServiceAvailable(boolean b) {
        this.isSMSServiceAvailable = b;
    }

    public boolean isVoiceServiceAvailable() {
        return this.isVoiceServiceAvailable;
    }

    public void setVoiceServiceAvailable(boolean b) {
        this.isVoiceServiceAvailable = b;
    }

    public boolean isEmailServiceAvailable() {
        return this.isEmailServiceAvailable;
    }

    public void setEmailServiceAvailable(boolean b) {
        this.isEmailServiceAvailable = b;
    }

    public boolean isHasActiveCode() {
        return this.hasActiveCode;
    }

    public void setHasActiveCode(boolean b) {
        this.hasActiveCode = b;
    }

    /**
     * Only the getter translates, and the setter keeps the raw code: set "TXT" and get "TEXT", set
     * "EM" and get "EMAIL", set "VC" and get "VOICE". Any other value, null included, comes back
     * unchanged. Calling equals on the literal keeps a null field from throwing.
     */
    public String getLastContactChannelType() {
        if ("TXT".equals(this.lastContactChannelType)) {
            return "TEXT";
        }

        else if ("EM".equals(this.lastContactChannelType)) {
            return "EMAIL";
        }

        else if ("VC".equals(this.lastContactChannelType)) {
            return "VOICE";
        }

        return this.lastContactChannelType;
    }

    public void setLastContactChannelType(String s) {
        this.lastContactChannelType = s;
    }

    public String getLastContactChannelValue() {
        return this.lastContactChannelValue;
    }

    public void setLastContactChannelValue(String s) {
        this.lastContactChannelValue = s;
    }

    public List<OOBPhoneRecordBean> getPhonesOnAcct() {
        return this.phonesOnAcct;
    }

    public void setPhonesOnAcct(List<OOBPhoneRecordBean> list) {
        this.phonesOnAcct = list;
    }

    public List<OOBEmailRecordBean> getEmailsOnAcct() {
        return this.emailsOnAcct;
    }

    public void setEmailsOnAcct(List<OOBEmailRecordBean> list) {
        this.emailsOnAcct = list;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The dump opens with a newline, and fields appear with their raw values, so a null String
        // prints as "null".
        stringBuilder.append("\n{cardContactInfo:"+cardContactInfo+", ");
        stringBuilder.append("nameOnCard:"+nameOnCard+", ");
        stringBuilder.append("customerRegId:"+customerRegId+", ");
        stringBuilder.append("isSMSServiceAvailable:"+isSMSServiceAvailable+", ");
        stringBuilder.append("isVoiceServiceAvailable:"+isVoiceServiceAvailable+", ");
        stringBuilder.append("isEmailServiceAvailable:"+isEmailServiceAvailable+", ");
        stringBuilder.append("hasActiveCode:"+hasActiveCode+", ");
        // This prints the stored code, such as "EM", and not the word that
        // getLastContactChannelType would return.
        stringBuilder.append("lastContactChannelType:"+lastContactChannelType+", ");
        stringBuilder.append("lastContactChannelValue:"+lastContactChannelValue);
        stringBuilder.append("\nphonesOnAcct: ");
        // For a null list only the label is printed. Each record's own toString is appended
        // directly, with no separator between records.
        if (phonesOnAcct != null) for (OOBPhoneRecordBean ooBPhoneRecordBean : phonesOnAcct) {
            stringBuilder.append(ooBPhoneRecordBean.toString());
        }
        stringBuilder.append("\nemailsOnAcct: ");
        if (emailsOnAcct != null) for (OOBEmailRecordBean oOBEmailRecordBean : emailsOnAcct) {
            stringBuilder.append(oOBEmailRecordBean.toString());
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
