/*
 * Gson model of the paperless update reply: a map of named links, the per-account paperless states
 * under "status", and a message. The links map starts empty, and the status list stays null when
 * the reply has no "status".
 */
package com.talrolio.mobile.bank.paperless.helper.uni;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePaperlessResponse implements Serializable {
    
    private static final long serialVersionUID = 1L;

    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
    
    @SerializedName("status")
    public List<GetPaperlessList>  updatePaperless;  
    
    @SerializedName("message")
    public String message;

}
