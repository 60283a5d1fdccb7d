/*
 * Serializable Gson model pairing an account id with its paperless setting, both carried as JSON
 * strings under "id" and "paperless".
 */
package com.talrolio.mobile.bank.paperless.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPaperlessList implements Serializable {


    private static final long serialVersionUID = -4773772459090206141L;

    @SerializedName("id")
    public String id;

    @SerializedName("paperless")
    public String paperless;
    
}
