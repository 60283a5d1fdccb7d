/*
 * Gson-decoded offers response holding offer extras, category and theme data, alert state and
 * several plain strings, with accessors that return and store references as they are. getClone
 * builds a new Offers from the same values. The nested AlertDetails and Themes types give shape to
 * the alert and theme arrays.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;
import com.talrolio.mobile.common.shared.Struct;

/**
 * Wrapper class to decode MOP offers service response.
 */
public class Offers implements Serializable {

	private static final long serialVersionUID = -5480925678986541831L;

	@SerializedName("alertIndicator")
	private boolean alertIndicator;
	
	
	/**
	 * Fields without SerializedName are matched by Gson under their own names, so renaming one
	 * changes the JSON key it reads.
	 */
	private String outageModeVal;
	private String encAcctKey;
	private String incentiveTypeCode;
	private String incentiveCode;
	private ArrayList<OffersExtraItem> extras;
	
	@SerializedName("preferredCategories")
	private ArrayList<String> preferredCategories;
	@SerializedName("allMrchCategory")
	private TreeMap<String, String> allMrchCategory;
	@SerializedName("themes")
	private ArrayList<Themes> themes;
	@SerializedName("alertDetails")
	private ArrayList<AlertDetails> alertDetails;

	public boolean getAlertIndicator() {
		return alertIndicator;
	}

	public void setAlertIndicator(boolean alertIndicator) {
		this.alertIndicator = alertIndicator;
	}

	public ArrayList<AlertDetails> getAlertDetails() {
		return alertDetails;
	}

	public void setAlertDetails(ArrayList<AlertDetails> alertDetails) {
		this.alertDetails = alertDetails;
	}

	public ArrayList<String> getPreferredCategories() {
		return preferredCategories;
	}

	public void setPreferredCategories(ArrayList<String> preferredCategories) {
		this.preferredCategories = preferredCategories;
	}

	public TreeMap<String, String> getAllMrchCategory() {
		return allMrchCategory;
	}

	public void setAllMrchCategory(TreeMap<String, String> allMrchCategory) {
		this.allMrchCategory = allMrchCategory;
	}

	public ArrayList<Themes> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<Themes> themes) {
		this.themes = themes;
	}

	public ArrayList<OffersExtraItem> getExtras() {
		return extras;
	}

	public void setExtras(ArrayList<OffersExtraItem> extras) {
		this.extras = extras;
	}

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}

	public String getIncentiveCode() {
		return incentiveCode;
	}

	public void setIncentiveCode(String incentiveCode) {
		this.incentiveCode = incentiveCode;
	}

	public String getOutageModeVal() {
		return outageModeVal;
	}

	public void setOutageModeVal(String outageModeVal) {
		this.outageModeVal = outageModeVal;
	}

	/**
	 * Shallow copy: the clone shares the same extras, category, theme and alert collections, so a
	 * list changed through either object shows in both; only reassigning a field through a setter
	 * separates them. Every field declared here is copied.
	 */
	public Offers getClone(){
		final Offers clonedOffers = new Offers();
		clonedOffers.setExtras(extras);
		clonedOffers.setIncentiveCode(incentiveCode);
		clonedOffers.setIncentiveTypeCode(incentiveTypeCode);
		clonedOffers.setOutageModeVal(outageModeVal);
		clonedOffers.setEncAcctKey(encAcctKey);
		clonedOffers.setPreferredCategories(preferredCategories);
		clonedOffers.setThemes(themes);
		clonedOffers.setAllMrchCategory(allMrchCategory);
		clonedOffers.setAlertIndicator(alertIndicator);
		clonedOffers.setAlertDetails(alertDetails);
		return clonedOffers;
	}

	public String getEncAcctKey() {
		return encAcctKey;
	}

	public void setEncAcctKey(String encAcctKey) {
		this.encAcctKey = encAcctKey;
	}

	/**
	 * Class represents an Alert.
	 */
	@Struct
	public static class AlertDetails {

	   /**
	    * Plain public fields with no SerializedName, so Gson reads the JSON keys alertCode and
	    * alertText.
	    */
	   public String alertCode;

	   public	String alertText;

	}

	/**
	 * Class represents a theme.
	 */
	@Struct
	public static class Themes {

	   @SerializedName("themeCode")
	   public String themeCode;

	   @SerializedName("themeName")
	   public String themeName;

	   /**
	    * Declared as a list of strings, so the themeUrl key is expected as a JSON array.
	    */
	   @SerializedName("themeUrl")
	   public ArrayList<String> themeUrl;

	}
}
