/*
 * Gson-mapped root of a compose form: the ordered list of component descriptions, empty when the
 * JSON has none.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComposeView implements Serializable
{
    @SerializedName("components")
    public List<Components> components = new ArrayList<Components>();
	
	private static final long serialVersionUID = 586314758899142118L;
}
