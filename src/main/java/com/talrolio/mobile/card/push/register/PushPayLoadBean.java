package com.talrolio.mobile.card.push.register;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushPayLoadBean implements Serializable {

    private static final long serialVersionUID = 5238426350627339567L;


    @SerializedName("pageCode")
    public String pageCode;


    @SerializedName("payload")
    public String payload;

    @SerializedName("reqID")
    public String reqID;

}
