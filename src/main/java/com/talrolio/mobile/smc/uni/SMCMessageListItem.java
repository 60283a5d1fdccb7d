package com.talrolio.mobile.smc.uni;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to model data received from the server while querying for message list.
 *
 *
 */
public class SMCMessageListItem implements Serializable {
    /**
     * Keep this value fixed so instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 8831726419764354855L;
    public static final String OPENED = "opened";

    /**
     * Message entity ID.
     */
    @SerializedName("id")
    public String id;

    /**
     * Subject of the message.
     */
    @SerializedName("subject")
    public String subject;

    /**
     * Indicates whether message is incoming or outgoing.
     */
    @SerializedName("incomingMessage")
    public boolean incomingMessage;

    /**
     * Holds date message was sent.
     */
    @SerializedName("messageDate")
    public String messageDate;

    /**
     * Indicates whether the message was opened or unopened.
     */
    @SerializedName("readMessageStatus")
    public String readMessageStatus;

    /**
     * Indicates the content type of the message list item.
     */
    @SerializedName("contentType")
    public String contentType;

    /**
     * Links provided from the server, such as the "self" link used to get a detail view
     * of this entity.
     */
    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String,ReceivedUrl>();

    @SerializedName("account")
    public Account account;
    /**
     * Defaults to false. Read and written only through the accessors below or directly, since the
     * field is public.
     */
    public boolean expandableFlag = false;

    public boolean isExpandableFlag() {
        return expandableFlag;
    }

    public void setExpandableFlag(boolean expandableFlag) {
        this.expandableFlag = expandableFlag;
    }
}
