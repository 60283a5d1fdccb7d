/*
 * Gson-mapped body that carries a list of tag ids under "tagIds".
 */
package com.talrolio.mobile.card.transationtags.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagTransactionsModel {

    @SerializedName("tagIds")
    public List<Long> tagIds;

}
