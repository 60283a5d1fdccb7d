package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * POJO for verify payment response data
 *
 */
public class VerifyPaymentResponseData implements Serializable {

    /**
     * Changing this value breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = 41968231987469456L;

    /**
     * The class is Serializable, so this field must keep a serializable element type; an ArrayList
     * of String meets that.
     */
    @SerializedName("messageList")
    private ArrayList<String> messageList;

    @SerializedName("isCutoffAvailable")
    private boolean isCutoffAvailable;

    @SerializedName("hasRecentActivity")
    private boolean hasRecentActivity;
    
    @SerializedName("isHaMode")
    private boolean isHaMode;
    
    @SerializedName("isOneTimePendingPay")
    private boolean isOneTimePendingPay;

    @SerializedName("warningMessage")
    private String warningMessage;

    @SerializedName("informationMessage")
    private String informationMessage;

    @SerializedName("timeMessage")
    private String timeMessage;

    /**
     * @return the messageList
     */
    public ArrayList<String> getMessageList() {
        // Returns the stored list itself rather than a copy, so changes the caller makes alter
        // this bean.
        return messageList;
    }

    /**
     * @param messageList the messageList to set
     */
    public void setMessageList(final ArrayList<String> messageList) {
        this.messageList = messageList;
    }

    /**
     * @return the isCutoffAvailable
     */
    public boolean isCutoffAvailable() {
        return isCutoffAvailable;
    }

    /**
     * @param isCutoffAvailable the isCutoffAvailable to set
     */
    public void setCutoffAvailable(final boolean isCutoffAvailable) {
        this.isCutoffAvailable = isCutoffAvailable;
    }

    /**
     * @return the hasRecentActivity
     */
    public boolean isHasRecentActivity() {
        return hasRecentActivity;
    }

    /**
     * @param hasRecentActivity the hasRecentActivity to set
     */
    public void setHasRecentActivity(final boolean hasRecentActivity) {
        this.hasRecentActivity = hasRecentActivity;
    }

    /**
     * @param isHaMode the isHaMode to set
     */
    public void setHaMode(boolean isHaMode) {
        this.isHaMode = isHaMode;
    }
    
    /**
     * @return the isHaMode
     */
    public boolean isHaMode() {
        return isHaMode;
    }

	/**
	 * @return the isOneTimePendingPay
	 */
	public boolean isOneTimePendingPay() {
		return isOneTimePendingPay;
	}

	/**
	 * @param isOneTimePendingPay the isOneTimePendingPay to set
	 */
	public void setOneTimePendingPay(boolean isOneTimePendingPay) {
		this.isOneTimePendingPay = isOneTimePendingPay;
	}

	/**
	 * @return the warningMessage
	 */
	public String getWarningMessage() {
		return warningMessage;
	}

	/**
	 * @param warningMessage the warningMessage to set
	 */
	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}

	/**
	 * @return the informationMessage
	 */
	public String getInformationMessage() {
		return informationMessage;
	}

	/**
	 * @param informationMessage the informationMessage to set
	 */
	public void setInformationMessage(String informationMessage) {
		this.informationMessage = informationMessage;
	}

	/**
	 * @return the timeMessage
	 */
	public String getTimeMessage() {
		return timeMessage;
	}

	/**
	 * @param timeMessage the timeMessage to set
	 */
	public void setTimeMessage(String timeMessage) {
		this.timeMessage = timeMessage;
	}


    
}
