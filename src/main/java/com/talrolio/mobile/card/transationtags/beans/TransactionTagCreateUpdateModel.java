/*
 * Read-only Gson model of a tag's name and id. There are no setters, so only deserialization fills
 * the fields.
 */
package com.talrolio.mobile.card.transationtags.beans;

import com.google.gson.annotations.SerializedName;

public class TransactionTagCreateUpdateModel {
    @SerializedName("tagName")
    private String tagName;

    @SerializedName("tagId")
    private long tagId;

    public TransactionTagCreateUpdateModel(){}

    public String getTagName(){
        return tagName;
    }

    public long getTagId(){
        return tagId;
    }

}
