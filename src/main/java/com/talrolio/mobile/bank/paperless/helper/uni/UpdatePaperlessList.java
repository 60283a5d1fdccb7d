/*
 * Request body for the paperless update: Gson writes the account entries as a JSON array named
 * "status", which starts empty.
 */
package com.talrolio.mobile.bank.paperless.helper.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdatePaperlessList implements Serializable {


    private static final long serialVersionUID = 1L;

    @SerializedName("status")
    public ArrayList<GetPaperlessList> updatePaperless = new ArrayList<GetPaperlessList>();

}
