/*
 * Gson-mapped full view of one message: addresses, type, subject, body, date and time as strings,
 * plus read, restored, opened, incoming and outage values.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmcMessageDetail implements Serializable
{

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("fromAddress")
    public String fromAddress;

    @SerializedName("toAddress")
    public String toAddress;

    @SerializedName("messageType")
    public String messageType;

    @SerializedName("subject")
    public String subject;
    
    @SerializedName("messageDate")
    public String  messageDate;

    @SerializedName("messageTime")
    public String  messageTime;

    /**
     * The JSON key messageBody fills the field body.
     */
    @SerializedName("messageBody")
    public String body;

    @SerializedName("readMessageStatus")
    public String readMessageStatus;

    /**
     * Primitive flags stay false whenever the JSON leaves them out, so false cannot be told apart
     * from absent.
     */
    @SerializedName("isRestored")
    public boolean isRestored = false;
    
    @SerializedName("isOpened")
    public boolean isOpened = false;

    @SerializedName("isIncomingMessage")
    public boolean incomingMessage;

    @SerializedName("outageModeVal")
    public String outageModeVal;
    
    private static final long serialVersionUID = -5920419776558360699L;
}
