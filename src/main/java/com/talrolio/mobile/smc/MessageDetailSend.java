/*
 * Gson-mapped, serializable body of an outgoing message: the account, body text, category and
 * subject, each stored under the JSON key given in its annotation.
 */
package com.talrolio.mobile.smc;

import com.talrolio.mobile.bank.services.smc.SMCMessageAccount;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageDetailSend implements Serializable {

    private static final long serialVersionUID = 263210316751784015L;

    @SerializedName("account")
    public SMCMessageAccount account;

    @SerializedName("body")
    public String body;

    @SerializedName("category")
    public String category;

    @SerializedName("subject")
    public String subject;

}
