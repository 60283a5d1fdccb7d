/*
 * Holds a card's out-of-band contact data, bound to JSON keys through the @JsonProperty
 * annotations on each field. It has contact and name strings, a registration id, per-channel
 * availability flags for SMS, voice and email, an active-code flag, the last channel used, and
 * lists of phone and email records. Plain getters and setters expose the fields. The exception is
 * the last-channel-type getter, which turns short codes into words on read. toString joins every
 * field and each list record into one string. The class implements Serializable with a fixed
 * serialVersionUID.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Out of Band information model
 */
public class OOBInfo implements Serializable {
    /**
     * Declared explicitly so the serialized identity of the class does not depend on a default
     * computed from its current shape.
     */
    private static final long serialVersionUID = 6015341553756214197L;
    /**
     * The annotation ties the key "cardContactInfo" to this field, even though the accessors are
     * named getContactInfo and setContactInfo.
     */
    @JsonProperty("cardContactInfo")
    private String cardContactInfo;
    @JsonProperty("nameOnCard")
    private String nameOnCard;
    @JsonProperty("customerRegId")
    private String customerRegId;
    /**
     * The annotation keeps the JSON key spelled with its "is" prefix and binds it to the field
     * directly.
     */
    @JsonProperty("isSMSServiceAvailable")
    private boolean isSMSServiceAvailable;
    @JsonProperty("isVoiceServiceAvailable")
    private boolean isVoiceServiceAvailable;
    @JsonProperty("isEmailServiceAvailable")
    private boolean isEmailServiceAvailable;
    @JsonProperty("hasActiveCode")
    private boolean hasActiveCode;
    @JsonProperty("lastContactChannelType")
    private String lastContactChannelType;
    @JsonProperty("lastContactChannelValue")
    private String lastContactChannelValue;
    @JsonProperty("phonesOnAcct")
    private List<OOBPhoneRecord> phonesOnAcct;
    @JsonProperty("emailsOnAcct")
    private List<OOBEmailRecord> emailsOnAcct;
    
    /**
     * No-argument constructor, so the object can be created reflectively, as Jackson does, before
     * its fields are set.
     */
    public OOBInfo() {
    }

    public String getContactInfo() {
        return cardContactInfo;
    }

    public void setContactInfo(final String contactInfo) {
        this.cardContactInfo = contactInfo;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(final String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCustomerRegId() {
        return customerRegId;
    }

    public void setCustomerRegId(final String customerRegId) {
        this.customerRegId = customerRegId;
    }

    public boolean isSMSServiceAvailable() {
        return isSMSServiceAvailable;
    }

    public void setSMSServiceAvailable(final boolean isSMSServiceAvailable) {
        this.isSMSServiceAvailable = isSMSServiceAvailable;
    }

    public boolean isVoiceServiceAvailable() {
        return isVoiceServiceAvailable;
    }

    public void setVoiceServiceAvailable(final boolean isVoiceServiceAvailable) {
        this.isVoiceServiceAvailable = isVoiceServiceAvailable;
    }

    public boolean isEmailServiceAvailable() {
        return isEmailServiceAvailable;
    }

    public void setEmailServiceAvailable(final boolean isEmailServiceAvailable) {
        this.isEmailServiceAvailable = isEmailServiceAvailable;
    }

    public boolean isHasActiveCode() {
        return hasActiveCode;
    }

    public void setHasActiveCode(final boolean hasActiveCode) {
        this.hasActiveCode = hasActiveCode;
    }
    
    /**
     * Translates the stored code on read: "TXT" gives "TEXT", "EM" gives "EMAIL" and "VC" gives
     * "VOICE". Any other value comes back unchanged, including null. Putting the literal on the
     * left of equals keeps a null field from throwing. The field itself keeps the raw code.
     */
    public String getLastContactChannelType() {
    	if ("TXT".equals(this.lastContactChannelType)) {
    		return "TEXT";
    	} else if ("EM".equals(this.lastContactChannelType)) {
    		return "EMAIL";
    	} else if("VC".equals(this.lastContactChannelType)) {
    		return "VOICE";
    	} else {
    		return this.lastContactChannelType;
    	}
    }

    /**
     * Stores the raw code as given, so a later read of "TXT" returns "TEXT".
     */
    public void setLastContactChannelType(final String lastContactChannelType) {
        this.lastContactChannelType = lastContactChannelType;
    }

    public String getLastContactChannelValue() {
        return lastContactChannelValue;
    }

    public void setLastContactChannelValue(final String lastContactChannelValue) {
        this.lastContactChannelValue = lastContactChannelValue;
    }

    /**
     * Returns the stored list itself, not a copy, or null when it was never set.
     */
    public List<OOBPhoneRecord> getPhonesOnAcct() {
        return phonesOnAcct;
    }

    public void setPhonesOnAcct(final List<OOBPhoneRecord> phones) {
        this.phonesOnAcct = phones;
    }

    public List<OOBEmailRecord> getEmailsOnAcct() {
        return emailsOnAcct;
    }

    public void setEmailsOnAcct(final List<OOBEmailRecord> emails) {
        this.emailsOnAcct = emails;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n{cardContactInfo:" + cardContactInfo + ", ");
        sb.append("nameOnCard:" + nameOnCard + ", ");
        sb.append("customerRegId:" + customerRegId + ", ");
        sb.append("isSMSServiceAvailable:" + isSMSServiceAvailable + ", ");
        sb.append("isVoiceServiceAvailable:" + isVoiceServiceAvailable + ", ");
        sb.append("isEmailServiceAvailable:" + isEmailServiceAvailable + ", ");
        sb.append("hasActiveCode:" + hasActiveCode + ", ");
        // Prints the raw code, for example "TXT", not the translated word that
        // getLastContactChannelType returns.
        sb.append("lastContactChannelType:" + lastContactChannelType + ", ");
        sb.append("lastContactChannelValue:" + lastContactChannelValue);
        sb.append("\nphonesOnAcct: ");
        // A null list is skipped, leaving only its label. Records are appended one after another
        // with no separator between them.
        if (null != this.phonesOnAcct) {
            for (OOBPhoneRecord phone : this.phonesOnAcct) {
                sb.append(phone.toString());
            }
        }
        sb.append("\nemailsOnAcct: ");
        if (null != this.emailsOnAcct) {
            for (OOBEmailRecord email : this.emailsOnAcct) {
                sb.append(email.toString());
            }
        }

        sb.append("}");
        return sb.toString();
    }
}
