/*
 * Holds one card's details as Gson reads them from JSON, as a Serializable value that can be
 * passed between components. Each field is public and also has a plain getter and setter, so
 * callers may use either. The boolean setters drop the is prefix, following the JavaBeans form for
 * boolean properties.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplacedCards implements Serializable
{
   
    /**
     * Fixed so that serialized copies stay readable by this class until its serialized form
     * changes.
     */
    private static final long serialVersionUID = -4438473128170444986L;
    
    @SerializedName("cardSequenceId")
    public String cardSequenceId;
    
    @SerializedName("cardStatus")
    public String cardStatus;
    
    @SerializedName("cardImage")
    public String cardImage;
    
    @SerializedName("name")
    public String name;
    
    /**
     * The four flags are primitives, so a flag that is absent from the JSON or never set reads as
     * false.
     */
    @SerializedName("isReplaceable")
    public boolean isReplaceable;
    
    @SerializedName("isActivationPossible")
    public boolean isActivationPossible;

    @SerializedName("isFreezeEligible")
    public boolean isFreezeEligible;
    
    @SerializedName("isFreezeReplaceAllowed")
    public boolean isFreezeReplaceAllowed;
    
    public String getCardSequenceId()
    {
        return cardSequenceId;
    }
    public void setCardSequenceId(String cardSequenceId)
    {
        this.cardSequenceId = cardSequenceId;
    }
    public String getCardStatus()
    {
        return cardStatus;
    }
    public void setCardStatus(String cardStatus)
    {
        this.cardStatus = cardStatus;
    }
    public String getCardImage()
    {
        return cardImage;
    }
    public void setCardImage(String cardImage)
    {
        this.cardImage = cardImage;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public boolean isReplaceable()
    {
        return isReplaceable;
    }
    public void setReplaceable(boolean isReplaceable)
    {
        this.isReplaceable = isReplaceable;
    }
    public boolean isActivationPossible()
    {
        return isActivationPossible;
    }
    public void setActivationPossible(boolean isActivationPossible)
    {
        this.isActivationPossible = isActivationPossible;
    }
    public boolean isFreezeEligible()
    {
        return isFreezeEligible;
    }
    public void setFreezeEligible(boolean isFreezeEligible)
    {
        this.isFreezeEligible = isFreezeEligible;
    }
    public boolean isFreezeReplaceAllowed() {
        return isFreezeReplaceAllowed;
    }
    public void setFreezeReplaceAllowed(boolean isFreezeReplaceAllowed) {
        this.isFreezeReplaceAllowed = isFreezeReplaceAllowed;
    }

}
