/*
 * Gson-mapped, Java-serializable display content for one promotion from the static JSON file:
 * titles, description, terms, button and link text, image location and codes. Each property is a
 * plain getter and setter over a field whose JSON key matches its name. Instances order themselves
 * by offerDate through compareTo, so a list of them can be sorted with Collections.sort.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CashBackPromotionsJSONData implements Serializable, Comparable<CashBackPromotionsJSONData>{

	/**
	 * Keep this value fixed while the field layout stays compatible; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6802458309536868221L;

	@SerializedName("code")
	private String code;
	
	@SerializedName("offerDate")
    private String offerDate;
	
	@SerializedName("offerTitle")
    private String offerTitle;
	
	@SerializedName("offerDescription")
    private String offerDescription;
	
	@SerializedName("confirmationTitle")
    private String confirmationTitle;
	
	@SerializedName("programTermsTitle")
	private String programTermsTitle;
	
	@SerializedName("programTermsDescription")
	private String programTermsDescription;
	
	/**
	 * Categories arrive as one string, unlike incentiveTypeCodes, which is a JSON array.
	 */
	@SerializedName("offerCategories")
    private String offerCategories;
	
	/**
	 * Gson fills this with an ArrayList built from the JSON array; it stays null when the key is
	 * absent.
	 */
	@SerializedName("incentiveTypeCodes")
    private ArrayList<String> incentiveTypeCodes;

	@SerializedName("enrollTitle")
	private String enrollTitle;
	
	/**
	 * The base URL and the image file name are stored separately, and nothing in this class joins
	 * them.
	 */
	@SerializedName("imageBaseURL")
	private String imageBaseURL;
	
	@SerializedName("imageName")
	private String imageName;
	
	@SerializedName("promoType")
	private String promoType;
	
	@SerializedName("buttonText")
	private String buttonText;
	
	@SerializedName("linkText")
	private String linkText;
	
		
	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}
	
	public String getOfferDate() {
		return offerDate;
	}

	public void setOfferDate(final String offerDate) {
		this.offerDate = offerDate;
	}
	
	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(final String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(final String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public String getConfirmationTitle() {
		return confirmationTitle;
	}

	public void setConfirmationTitle(final String confirmationTitle) {
		this.confirmationTitle = confirmationTitle;
	}

	public String getProgramTermsTitle() {
		return programTermsTitle;
	}

	public void setProgramTermsTitle(final String programTermsTitle) {
		this.programTermsTitle = programTermsTitle;
	}

	public String getProgramTermsDescription() {
		return programTermsDescription;
	}

	public void setProgramTermsDescription(final String programTermsDescription) {
		this.programTermsDescription = programTermsDescription;
	}

	public String getOfferCategories() {
		return offerCategories;
	}

	public void setOfferCategories(final String offerCategories) {
		this.offerCategories = offerCategories;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<String> getIncentiveTypeCodes() {
		return incentiveTypeCodes;
	}

	/**
	 * Stores the caller's list by reference, not a copy.
	 */
	public void setIncentiveTypeCodes(final ArrayList<String> incentiveTypeCodes) {
		this.incentiveTypeCodes = incentiveTypeCodes;
	}

	public String getEnrollTitle() {
		return enrollTitle;
	}

	public void setEnrollTitle(final String enrollTitle) {
		this.enrollTitle = enrollTitle;
	}

	public String getImageBaseURL() {
		return imageBaseURL;
	}

	public void setImageBaseURL(final String imageBaseURL) {
		this.imageBaseURL = imageBaseURL;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(final String imageName) {
		this.imageName = imageName;
	}

	public String getPromoType() {
		return promoType;
	}

	public void setPromoType(final String promoType) {
		this.promoType = promoType;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(final String buttonText) {
		this.buttonText = buttonText;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(final String linkText) {
		this.linkText = linkText;
	}

	/**
	 * Orders by plain String.compareTo on offerDate, character by character, which matches time
	 * order only when every date string uses the same fixed-width, most-significant-first layout;
	 * for example "10" sorts before "9" because '1' is less than '9'. Both objects need a non-null
	 * offerDate. Equal dates compare as 0, and since Collections.sort is stable, such entries keep
	 * their input order.
	 */
	@Override
	public int compareTo(final CashBackPromotionsJSONData cashBackPromotionsJSONData) {
		return getOfferDate().compareTo(cashBackPromotionsJSONData.getOfferDate());
	}
}
