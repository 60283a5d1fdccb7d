/*
 * Serializable holder for one message's details, with each public field bound by Jackson to the
 * JSON key of the same name; ReplyToMessageFragment fetches instances by id from the user's
 * message map to show the subject.
 */
package com.talrolio.mobile.smc;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Object to hold the message details for a message detail call.
 * 
 * 
 */
public class MessageDetail implements Serializable {

    private static final long serialVersionUID = -5920419776558360699L;

    @JsonProperty("account")
    public Account account;

    @JsonProperty("id")
    public String id;

    @JsonProperty("fromAddress")
    public String fromAddress;

    @JsonProperty("messageDate")
    public String messageDate;

    @JsonProperty("body")
    public String body;

    @JsonProperty("subject")
    public String subject;

    @JsonProperty("toAddress")
    public String toAddress;

    @JsonProperty("readMessageStatus")
    public String readMessageStatus;

    @JsonProperty("incomingMessage")
    public boolean incomingMessage;

    /**
     * Defaults to false when the JSON omits this key.
     */
    @JsonProperty("canReplyTo")
    public boolean canReplyTo = false;

    /**
     * Starts as an empty map, so a response with no links key leaves it empty rather than null.
     */
    @JsonProperty("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

}
