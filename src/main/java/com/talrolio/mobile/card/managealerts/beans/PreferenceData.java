package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One alert preference. It is used both in the enrollment response and in the save request.
 */
public class PreferenceData {

    @SerializedName("prefTypeCode")
    @Expose
    private String prefTypeCode;

    /**
     * The JSON key is spelled "custAccptInd", unlike the field name.
     */
    @SerializedName("custAccptInd")
    @Expose
    private String custAcceptInd;

    @SerializedName("categoryId")
    @Expose
    private String categoryId;

    /**
     * Starts empty, so getParams() is never null unless setParams(null) is called or the JSON
     * holds an explicit null.
     */
    @SerializedName("params")
    @Expose
    private ArrayList<ParamsData> params = new ArrayList<ParamsData>();

    /**
     * @return the params
     */
    public ArrayList<ParamsData> getParams() {
        // Returns the stored list itself, so changes made by callers are kept in this bean.
        return params;
    }

    /**
     * @param params
     *            the params to set
     */
    public void setParams(final ArrayList<ParamsData> params) {
        this.params = params;
    }

    /**
     * @return the categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId
     *            the categoryId to set
     */
    public void setCategoryId(final String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return the custAcceptInd
     */
    public String getCustAcceptInd() {
        return custAcceptInd;
    }

    /**
     * @param custAcceptInd
     *            the custAcceptInd to set
     */
    public void setCustAcceptInd(final String custAcceptInd) {
        this.custAcceptInd = custAcceptInd;
    }

    /**
     * @return the prefTypeCode
     */
    public String getPrefTypeCode() {
        return prefTypeCode;
    }

    /**
     * @param prefTypeCode
     *            the prefTypeCode to set
     */
    public void setPrefTypeCode(final String prefTypeCode) {
        this.prefTypeCode = prefTypeCode;
    }

}
