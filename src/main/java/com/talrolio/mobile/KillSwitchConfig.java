/*
 * Serializable holder whose hideScreens list Gson fills from the JSON key of that name; a missing
 * key leaves it null.
 */
package com.talrolio.mobile;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Struct
public class KillSwitchConfig implements Serializable {

    private static final long serialVersionUID = 586314752787142118L;

    @SerializedName("hideScreens")
    public ArrayList<String> hideScreens;
}
