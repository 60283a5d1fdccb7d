/*
 * Gson-mapped offer detail payload: each field carries the JSON key it is read from, and the
 * accessors return and store those values as they are, including list references. The one
 * exception is the redemption type, which is kept as a raw code and exposed both translated,
 * through getRedemptionType, and untranslated, through getRedemptionTypeCode. Nested redemption
 * entries are held as ExtraDetailVO$RedeemDetails objects, each of which translates its own
 * redemption code the same way.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtraDetailVO implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("redeemDetails")
	private ArrayList<ExtraDetailVO$RedeemDetails> redeemDetails;
	
	/**
	 * Gson binds by field, so the names isOngoing() and setIsOngoing play no part in reading the
	 * isOngoing key; a missing key leaves the field false.
	 */
	@SerializedName("isOngoing")
	private boolean isOngoing;

	@SerializedName("redeemOptions")
	private ArrayList<String> redeemOptions;
	@SerializedName("redemptionChannel")
	private String redemptionChannel;
	@SerializedName("additionalTermsText")
	private String additionalTermsText;
	@SerializedName("shortTitle")
	private String shortTitle;
	@SerializedName("longTitle")
	private String longTitle;
	@SerializedName("featureUrl")
	private String featureUrl;
	@SerializedName("offerSource")
	private String offerSource;
	@SerializedName("merchantDesc")
	private String merchantDesc;
	@SerializedName("couponFormat")
	private String couponFormat;
	/**
	 * The JSON key is isMapIndicator while the field is mapIndicator, and this annotation is what
	 * links them; without it Gson would look for a key named mapIndicator.
	 */
	@SerializedName("isMapIndicator")
	private boolean mapIndicator;
	@SerializedName("redeemEndDate")
	private String redeemEndDate;
	/**
	 * Holds the raw code exactly as received; translation happens only when it is read through
	 * getRedemptionType.
	 */
	@SerializedName("redemptionType")
	private String redemptionType;
	@SerializedName("merchLogoUrlLarge")
	private String merchLogoUrlLarge;
	@SerializedName("feedbackChoice")
	private String feedbackChoice;
	@SerializedName("detailDesc")
	private String detailDesc;
	@SerializedName("offerTerms")
	private String offerTerms;
	@SerializedName("barcodeType")
	private String barcodeType;
	@SerializedName("barCodeImageStream")
	private String barCodeImageStream;
	@SerializedName("couponCodeValue")
	private String couponCodeValue;
	@SerializedName("redeemStartDate")
	private String redeemStartDate;
	@SerializedName("offerId")
	private String offerId;
	@SerializedName("title")
	private String title;
	/**
	 * Defaults to false when the saveIndicator key is missing from the JSON.
	 */
	@SerializedName("saveIndicator")
	private boolean saveIndicator;

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
		
	/**
	 * @return the redeemDetails
	 */
	public ArrayList<ExtraDetailVO$RedeemDetails> getRedeemDetails() {
		// Returns the live list, so adding or removing entries through the result changes this
		// object's contents.
		return redeemDetails;
	}

	/**
	 * @param redeemDetails the redeemDetails to set
	 */
	public void setRedeemDetails(ArrayList<ExtraDetailVO$RedeemDetails> redeemDetails) {
		this.redeemDetails = redeemDetails;
	}

	/**
	 * @return the isOngoing
	 */
	public boolean isOngoing() {
		return isOngoing;
	}

	/**
	 * @param isOngoing the isOngoing to set
	 */
	public void setIsOngoing(boolean isOngoing) {
		this.isOngoing = isOngoing;
	}

	public ArrayList<String> getRedeemOptions() {
		return redeemOptions;
	}

	public void setRedeemOptions(ArrayList<String> redeemOptions) {
		this.redeemOptions = redeemOptions;
	}

	public String getRedemptionChannel() {
		return redemptionChannel;
	}

	public void setRedemptionChannel(String redemptionChannel) {
		this.redemptionChannel = redemptionChannel;
	}

	public String getAdditionalTermsText() {
		return additionalTermsText;
	}

	public void setAdditionalTermsText(String additionalTermsText) {
		this.additionalTermsText = additionalTermsText;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	public String getFeatureUrl() {
		return featureUrl;
	}

	public void setFeatureUrl(String featureUrl) {
		this.featureUrl = featureUrl;
	}

	public String getOfferSource() {
		return offerSource;
	}

	public void setOfferSource(String offerSource) {
		this.offerSource = offerSource;
	}

	public String getMerchantDesc() {
		return merchantDesc;
	}

	public void setMerchantDesc(String merchantDesc) {
		this.merchantDesc = merchantDesc;
	}

	public String getCouponFormat() {
		return couponFormat;
	}

	public void setCouponFormat(String couponFormat) {
		this.couponFormat = couponFormat;
	}

	public boolean isMapIndicator() {
		return mapIndicator;
	}

	public void setMapIndicator(boolean mapIndicator) {
		this.mapIndicator = mapIndicator;
	}

	public String getRedeemEndDate() {
		return redeemEndDate;
	}

	public void setRedeemEndDate(String redeemEndDate) {
		this.redeemEndDate = redeemEndDate;
	}

	/**
	 * Returns a display label rather than the code: "SC" gives "Statement Credit", "IS" gives
	 * "Instant Savings", "CB" gives "Cashback Bonus" and "MI" gives "Miles", while null or any
	 * other value gives an empty string. Callers that need the original code, for example to
	 * compare it, must use getRedemptionTypeCode.
	 */
	public String getRedemptionType() {
		
		if( "SC".equals( redemptionType ) ) {
			return "Statement Credit";
		} else if( "IS".equals( redemptionType ) ) {
			return "Instant Savings";
		} else if( "CB".equals( redemptionType ) ) {
			return "Cashback Bonus";
		} else if( "MI".equals( redemptionType ) ) {
			return "Miles";
		}
		
		return "";
	}

	/**
	 * Stores the value without mapping it, so passing a label such as "Miles" here makes
	 * getRedemptionType return an empty string afterwards.
	 */
	public void setRedemptionType(String redemptionType) {
		this.redemptionType = redemptionType;
	}
	
	/**
	 * Returns the untranslated code, or null if the key was absent.
	 */
	public String getRedemptionTypeCode() {
		return this.redemptionType;
	}

	public String getMerchLogoUrlLarge() {
		return merchLogoUrlLarge;
	}

	public void setMerchLogoUrlLarge(String merchLogoUrlLarge) {
		this.merchLogoUrlLarge = merchLogoUrlLarge;
	}

	public String getFeedbackChoice() {
		return feedbackChoice;
	}

	public void setFeedbackChoice(String feedbackChoice) {
		this.feedbackChoice = feedbackChoice;
	}

	public String getDetailDesc() {
		return detailDesc;
	}

	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}

	public String getOfferTerms() {
		return offerTerms;
	}

	public void setOfferTerms(String offerTerms) {
		this.offerTerms = offerTerms;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}

	public String getBarCodeImageStream() {
		return barCodeImageStream;
	}

	public void setBarCodeImageStream(String barCodeImageStream) {
		this.barCodeImageStream = barCodeImageStream;
	}

	public String getCouponCodeValue() {
		return couponCodeValue;
	}

	public void setCouponCodeValue(String couponCodeValue) {
		this.couponCodeValue = couponCodeValue;
	}

	public String getRedeemStartDate() {
		return redeemStartDate;
	}

	public void setRedeemStartDate(String redeemStartDate) {
		this.redeemStartDate = redeemStartDate;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the saveIndicator
	 */
	public boolean isSaveIndicator() {
		return saveIndicator;
	}

	/**
	 * @param saveIndicator the saveIndicator to set
	 */
	public void setSaveIndicator(boolean saveIndicator) {
		this.saveIndicator = saveIndicator;
	}
	
}
