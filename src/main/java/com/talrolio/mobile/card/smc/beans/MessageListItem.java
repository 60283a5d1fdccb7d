/*
 * Gson-mapped summary row of one message in a list, with subject, identifiers, date and time all
 * kept as strings.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageListItem implements Serializable
{
    @SerializedName("emailFormCode")
    public String emailFormCode;

    @SerializedName("subject")
    public String subject;

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("messageDate")
    public String messageDate;
    
    @SerializedName("messageTime")
    public String messageTime;

    /**
     * The JSON key isRead lands in the field read, held as text rather than as a boolean.
     */
    @SerializedName("isRead")
    public String read;

    private static final long serialVersionUID = 8831726419764354855L;
}
