/*
 * Gson-mapped description of one compose-form component: its type, labels, default text, whether
 * it must be filled, and the selectable options, each of which can reveal further components.
 */
package com.talrolio.mobile.card.smc.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Components implements Serializable
{
    @SerializedName("componentType")
    public String componentType;

    @SerializedName("title")
    public String title;

    @SerializedName("defaultText")
    public String defaultText;

    @SerializedName("required")
    public Boolean required;

    @SerializedName("category")
    public String category;

    @SerializedName("body")
    public String body;

    @SerializedName("subject")
    public String subject;
    
    /**
     * Starts empty, so a JSON object without options yields an empty list rather than null.
     */
    @SerializedName("options")
    public ArrayList<Option> options = new ArrayList<Option>();
    private static final long serialVersionUID = -6391803695309072868L;
}
