/*
 * Serializable wrapper for the list of what's-new entries parsed from the server.
 */
package com.talrolio.mobile.bank.services.whatsnew;

import java.io.Serializable;
import java.util.List;

public class WhatsNewList implements Serializable{

    private static final long serialVersionUID = 4356333125128085209L;

    public List<WhatsNewResponse> whatsNewResponse;
}
