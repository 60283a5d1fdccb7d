package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gson bean for the detail view of one posted transaction. Every boxed Boolean here stays null
 * when the server omits its key, so check for null (or use Boolean.TRUE.equals) before unboxing.
 */
public class PostedTransactionDetails implements Serializable {
    private static final long serialVersionUID = 6118664281441186077L;

    /**
     * The key spelling "errorRetriveingDetails" must stay as written to match the JSON. It holds a
     * String, not a flag.
     */
    @SerializedName("errorRetriveingDetails")
    private String errorRetriveingDetails;

    @SerializedName("title")
    private String title;

    @SerializedName("stmtDate")
    private String stmtDate;

    @SerializedName("transId")
    private String transId;

    /**
     * Each supplement row is a map of label to value. Gson builds a LinkedHashMap, which keeps the
     * key order of the JSON object, so iteration follows the server's order.
     */
    @SerializedName("supplementDetails")
    private ArrayList<LinkedHashMap<String, String>> supplementDetails;

    /**
     * This is a Boolean here, but PostedTransactions reads the same key into a String. Moving the
     * value between the two beans needs a conversion.
     */
    @SerializedName("isSupplementDataAvail")
    private Boolean isSupplementDataAvail;

    @SerializedName("isMapEligible")
    private Boolean isMapEligible;

    @SerializedName("displayMerchantAddress")
    private String displayMerchantAddress;

    @SerializedName("merchantPhoneNumber")
    private String merchantPhoneNumber;

    /**
     * Same shape and ordering rule as supplementDetails: a list of ordered label-to-value maps.
     */
    @SerializedName("additionalSupplementDetails")
    private ArrayList<LinkedHashMap<String, String>> additionalSupplementDetails;

    @SerializedName("merchantName")
    private String merchantName;
    
    /**
     * Uses the same tag type as PostedTransactions. It is null, not an empty list, when the key is
     * absent.
     */
    @SerializedName("tags")
    private List<PostedTransactionsTags> tags;
    
    @SerializedName("taggingEligible")
    private Boolean taggingEligible;
    
    @SerializedName("errorRetrievingTags")
    private Boolean errorRetrievingTags;
    
    @SerializedName("disputeUrl")
    private String disputeUrl;
    
    @SerializedName("disputable")
    private Boolean disputable;
    
    /**
     * Holds the case number of initiated dispute.
     */
    @SerializedName("caseNumber")
    private String caseNumber;
    
    /**
     * Holds the date initiated of the dispute.
     */
    @SerializedName("dateInitiated")
    private String dateInitiated;
    
    /**
     * Holds the status of the initiated disputed case.
     */
    @SerializedName("caseStatus")
    private String caseStatus;
    
    /**
     * Stored as sent. It is null when the key is missing.
     */
    @SerializedName("linkText")
    private String linkText;

    /**
     * @return the disputeUrl
     */
    public String getDisputeUrl() {
        return disputeUrl;
    }

    /**
     * @param disputeUrl the disputeUrl to set
     */
    public void setDisputeUrl(String disputeUrl) {
        this.disputeUrl = disputeUrl;
    }

    /**
     * @return the taggingEligible
     */
    public Boolean getTaggingEligible() {
        return taggingEligible;
    }

    /**
     * @param taggingEligible
     *            the taggingEligible to set
     */
    public void setTaggingEligible(Boolean taggingEligible) {
        this.taggingEligible = taggingEligible;
    }

    /**
     * @return the errorRetrievingTags
     */
    public Boolean getErrorRetrievingTags() {
        return errorRetrievingTags;
    }

    /**
     * @param errorRetrievingTags
     *            the errorRetrievingTags to set
     */
    public void setErrorRetrievingTags(Boolean errorRetrievingTags) {
        this.errorRetrievingTags = errorRetrievingTags;
    }

    /**
     * @return the tags
     */
    public List<PostedTransactionsTags> getTags() {
        return tags;
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(List<PostedTransactionsTags> tags) {
        this.tags = tags;
    }

    /**
     * @return the supplementDetails
     */
    public ArrayList<LinkedHashMap<String, String>> getSupplementDetails() {
        // Returns the live list, not a copy, so changes made through it alter this bean.
        return supplementDetails;
    }

    /**
     * @param supplementDetails
     *            the supplementDetails to set
     */
    public void setSupplementDetails(
            ArrayList<LinkedHashMap<String, String>> supplementDetails) {
        this.supplementDetails = supplementDetails;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the stmtDate
     */
    public String getStmtDate() {
        return stmtDate;
    }

    /**
     * @param stmtDate
     *            the stmtDate to set
     */
    public void setStmtDate(String stmtDate) {
        this.stmtDate = stmtDate;
    }

    /**
     * @return the transId
     */
    public String getTransId() {
        return transId;
    }

    /**
     * @param transId
     *            the transId to set
     */
    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * @return the errorRetriveingDetails
     */
    public String getErrorRetriveingDetails() {
        return errorRetriveingDetails;
    }

    /**
     * @param errorRetriveingDetails
     *            the errorRetriveingDetails to set
     */
    public void setErrorRetriveingDetails(String errorRetriveingDetails) {
        this.errorRetriveingDetails = errorRetriveingDetails;
    }

    /**
     * @return the isSupplementDataAvail
     */
    public Boolean getIsSupplementDataAvail() {
        return isSupplementDataAvail;
    }

    /**
     * @param isSupplementDataAvail
     *            the isSupplementDataAvail to set
     */
    public void setIsSupplementDataAvail(final Boolean isSupplementDataAvail) {
        this.isSupplementDataAvail = isSupplementDataAvail;
    }

    /**
     * @return the isMapEligible
     */
    public Boolean getIsMapEligible() {
        return isMapEligible;
    }

    /**
     * @param isMapEligible
     *            the isMapEligible to set
     */
    public void setIsMapEligible(final Boolean isMapEligible) {
        this.isMapEligible = isMapEligible;
    }

    /**
     * @return the displayMerchantAddress
     */
    public String getDisplayMerchantAddress() {
        return displayMerchantAddress;
    }

    /**
     * @param displayMerchantAddress
     *            the displayMerchantAddress to set
     */
    public void setDisplayMerchantAddress(final String displayMerchantAddress) {
        this.displayMerchantAddress = displayMerchantAddress;
    }

    /**
     * @return the merchantPhoneNumber
     */
    public String getMerchantPhoneNumber() {
        return merchantPhoneNumber;
    }

    /**
     * @param merchantPhoneNumber
     *            the merchantPhoneNumber to set
     */
    public void setMerchantPhoneNumber(final String merchantPhoneNumber) {
        this.merchantPhoneNumber = merchantPhoneNumber;
    }

    /**
     * @return the additionalSupplementDetails
     */
    public ArrayList<LinkedHashMap<String, String>> getAdditionalSupplementDetails() {
        return additionalSupplementDetails;
    }

    /**
     * @param additionalSupplementDetails
     *            the additionalSupplementDetails to set
     */
    public void setAdditionalSupplementDetails(
            final ArrayList<LinkedHashMap<String, String>> additionalSupplementDetails) {
        this.additionalSupplementDetails = additionalSupplementDetails;
    }

    /**
     * @return the merchantName
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * @param merchantName
     *            the merchantName to set
     */
    public void setMerchantName(final String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * @return the disputable
     */
    public Boolean getDisputable() {
        return disputable;
    }

    /**
     * @param disputable
     *            the disputable to set
     */
    public void setDisputable(final Boolean disputable) {
        this.disputable = disputable;
    }

    /**
     * @return the caseNumber
     */
    public String getCaseNumber() {
        return caseNumber;
    }

    /**
     * @param caseNumber
     *            the caseNumber to set
     */
    public void setCaseNumber(final String caseNumber) {
        this.caseNumber = caseNumber;
    }

    /**
     * @return the dateInitiated
     */
    public String getDateInitiated() {
        return dateInitiated;
    }

    /**
     * @param dateInitiated
     *            the dateInitiated to set
     */
    public void setDateInitiated(final String dateInitiated) {
        this.dateInitiated = dateInitiated;
    }

    /**
     * @return the caseStatus
     */
    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(final String caseStatus) {
        this.caseStatus = caseStatus;
    }
    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }
}
