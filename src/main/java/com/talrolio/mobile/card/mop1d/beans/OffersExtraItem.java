/*
 * Holds one offer as mapped by Gson through its SerializedName keys, with getters and setters on
 * top of MopListItem. The redemption dates are kept twice, as MM/dd/yy strings and as parsed Date
 * fields. The string setters parse at once, the Date getters parse lazily while the field is still
 * null, and the two-digit-year getters format the Date back into a string. Feedback is also kept
 * twice, as feedbackChoice and likedIndex, and the setter of each rewrites the other.
 * redeemDetailsTrackedTagList records indexes without duplicates.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Offers Extra Bean for MOP
 */
public class OffersExtraItem extends MopListItem implements Serializable {

	private static final long serialVersionUID = 2429550057597387448L;
	
	/**
	 * Created empty so addTrackedRedeemDetailsIndex can append at once; a value in the JSON
	 * replaces the whole list.
	 */
	@SerializedName("redeemDetailsTrackedTagList")
	public ArrayList<Integer> redeemDetailsTrackedTagList = new ArrayList<Integer>();

	public boolean isOngoing() {
		return isOngoing;
	}

	public void setIsOngoing(boolean isOngoing) {
		this.isOngoing = isOngoing;
	}

	/**
	 * The int is boxed to Integer, and contains compares by equals, so adding 3 twice leaves one
	 * entry; entries keep the order of their first addition.
	 */
	public void addTrackedRedeemDetailsIndex(int index) {
		if (!redeemDetailsTrackedTagList.contains(index)) {
			redeemDetailsTrackedTagList.add(index);
		}
	}

	@SerializedName("isOngoing")
	private boolean isOngoing;

	@SerializedName("relevanceIndicator")
	private String relevanceIndicator;

	@SerializedName("relevanceScore")
	private String relevanceScore;

	@SerializedName("saveIndicator")
	private boolean saveIndicator;

	@SerializedName("offerFullfilmentChannel")
	private String offerFullfilmentChannel;

	@SerializedName("featureIndicator")
	private boolean featureIndicator;
	
	/**
	 * Package-private and also Gson-mapped; once startDate or endDate is non-null, whether set by
	 * Gson or by a setter, getStartDate and getEndDate return it without parsing redeemStartDate
	 * or redeemEndDate again.
	 */
	@SerializedName("startDate")
	Date startDate;
	
	@SerializedName("endDate")
	Date endDate;
	
	@SerializedName("offerId")
	private String offerId;
	
	@SerializedName("redeemStartDate")
	private String redeemStartDate;
	
	@SerializedName("redeemEndDate")
	private String redeemEndDate;

	@SerializedName("redemptionType")
	private String redemptionType;
	
	@SerializedName("redemptionChannel")
	private String redemptionChannel;
	
	@SerializedName("feedbackChoice")
	private String feedbackChoice;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("merchantName")
	private String merchantName;
	
	@SerializedName("merchLogoUrlSmall")
	private String merchLogoUrlSmall;
	
	@SerializedName("merchLogoUrlLarge")
	private String merchLogoUrlLarge;
	
	/**
	 * Integer rather than int, so featuredIndex and likedIndex stay null until JSON or a setter
	 * supplies a value.
	 */
	@SerializedName("featuredIndex")
	private Integer featuredIndex;
	
	@SerializedName("likedIndex")
	private Integer likedIndex;
	
	@SerializedName("merchantCategory")
	private String merchantCategory;
	
	@SerializedName("merchantCategoryList")
	public ArrayList<String> merchantCategoryList;
	
    @SerializedName("themeCode")
	private ArrayList<String> themeCode;
	
	@SerializedName("offerValue")
	private String offerValue;

	@SerializedName("featureUrl")
	private String featureUrl;

	@SerializedName("offerSource")
	private String offerSource;

	@SerializedName("shortTitle")
	private String shortTitle;
	
	@SerializedName("longTitle")
	private String longTitle;
	
	public String getRelevanceIndicator() {
		return relevanceIndicator;
	}

	public void setRelevanceIndicator(String relevanceIndicator) {
		this.relevanceIndicator = relevanceIndicator;
	}

	public String getRelevanceScore() {
		return relevanceScore;
	}

	public void setRelevanceScore(String relevanceScore) {
		this.relevanceScore = relevanceScore;
	}

	public boolean isSaveIndicator() {
		return saveIndicator;
	}

	public void setSaveIndicator(boolean saveIndicator) {
		this.saveIndicator = saveIndicator;
	}

	public String getOfferFullfilmentChannel() {
		return offerFullfilmentChannel;
	}

	public void setOfferFullfilmentChannel(String offerFullfilmentChannel) {
		this.offerFullfilmentChannel = offerFullfilmentChannel;
	}

	public boolean isFeatureIndicator() {
		return featureIndicator;
	}

	public void setFeatureIndicator(boolean featureIndicator) {
		this.featureIndicator = featureIndicator;
	}
	
	/**
	 * Parses redeemStartDate only while startDate is null; on a ParseException the trace is
	 * printed, null is returned and the next call tries again.
	 */
	public Date getStartDate() {
		if (startDate == null) {
			try {
				startDate = new SimpleDateFormat("MM/dd/yy",
						Locale.ENGLISH).parse(redeemStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return startDate;
	}

	/**
	 * Same lazy parse as getStartDate, applied to redeemEndDate and endDate.
	 */
	public Date getEndDate() {
		if (endDate == null) {
			try {
				endDate = new SimpleDateFormat("MM/dd/yy",
						Locale.ENGLISH).parse(redeemEndDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return endDate;
	}
	
	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getRedeemStartDate() {
		return redeemStartDate;
	}

	/**
	 * Stores the raw string even when it fails to parse; startDate then keeps its earlier value,
	 * so the string and the Date can disagree until a later successful set.
	 */
	public void setRedeemStartDate(String redeemStartDate) {
		this.redeemStartDate = redeemStartDate;
		try {
			startDate = new SimpleDateFormat("MM/dd/yy",
					Locale.ENGLISH).parse(redeemStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getRedeemEndDate() {
		return redeemEndDate;
	}

	/**
	 * Parses with the MM/dd/yy pattern, e.g. "01/31/15" or "01/31/2015". If parsing fails, endDate
	 * keeps its earlier value.
	 */
	public void setRedeemEndDate(String redeemEndDate) {
		this.redeemEndDate = redeemEndDate;
		try {
			endDate = new SimpleDateFormat("MM/dd/yy",
					Locale.ENGLISH).parse(redeemEndDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the raw string only when no Date is held; otherwise the Date is formatted with yy,
	 * so "01/31/2015" read by setRedeemEndDate comes back as "01/31/15".
	 */
	public String getTwoDigitYearRedeemEndDate(){
		if (endDate == null){
			return redeemEndDate;
		} else {
			return new SimpleDateFormat("MM/dd/yy",
					Locale.ENGLISH).format(endDate);
		}
	}

	/**
	 * Mirrors getTwoDigitYearRedeemEndDate for the start date; a Date kept from an earlier
	 * successful parse wins over a newer string that failed to parse.
	 */
	public String getTwoDigitYearRedeemStartDate(){
		if (startDate == null){
			return redeemStartDate;
		} else {
			return new SimpleDateFormat("MM/dd/yy",
					Locale.ENGLISH).format(startDate);
		}
	}
	
	public String getRawRedemptionType(){
		return redemptionType;
	}
	/**
	 * Maps the two-letter code to a display label, e.g. "CB" gives "Cashback Bonus". Matching is
	 * case-sensitive, and null or any other code gives an empty string, so use
	 * getRawRedemptionType for the code itself.
	 */
	public String getRedemptionType() {
		if ("SC".equals(redemptionType)) {
			return "Statement Credit";
		} else if ("IS".equals(redemptionType)) {
			return "Instant Savings";
		} else if ("CB".equals(redemptionType)) {
			return "Cashback Bonus";
		} else if ("MI".equals(redemptionType)) {
			return "Miles";
		}

        return "";
	}

	public void setRedemptionType(String redemptionType) {
		this.redemptionType = redemptionType;
	}

	public String getRedemptionChannel() {
		return redemptionChannel;
	}

	public void setRedemptionChannel(String redemptionChannel) {
		this.redemptionChannel = redemptionChannel;
	}

	public String getFeedbackChoice() {
		return feedbackChoice;
	}

	/**
	 * Also sets likedIndex: "S" in any case gives 0, "D" in any case gives -1, and every other
	 * value, including null, gives 1.
	 */
	public void setFeedbackChoice(String feedbackChoice) {
		this.feedbackChoice = feedbackChoice;
		if ("S".equalsIgnoreCase(feedbackChoice)) {
			likedIndex = Integer.valueOf(0);
		} else if ("D".equalsIgnoreCase(feedbackChoice)) {
			likedIndex = Integer.valueOf(-1);
		} else {
			likedIndex = Integer.valueOf(1);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchLogoUrlSmall() {
		return merchLogoUrlSmall;
	}

	public void setMerchLogoUrlSmall(String merchLogoUrlSmall) {
		this.merchLogoUrlSmall = merchLogoUrlSmall;
	}


	public String getMerchLogoUrlLarge() {
		return merchLogoUrlLarge;
	}

	public void setMerchLogoUrlLarge(String merchLogoUrlLarge) {
		this.merchLogoUrlLarge = merchLogoUrlLarge;
	}

	public Integer getFeaturedIndex() {
		return featuredIndex;
	}

	public void setFeaturedIndex(Integer featuredIndex) {
		this.featuredIndex = featuredIndex;
	}

	public Integer getLikedIndex() {
		return likedIndex;
	}

	/**
	 * Positive values set feedbackChoice to "L", zero sets it to "N" and negatives set it to "D",
	 * e.g. 5 gives "L". A null argument fails in intValue with a NullPointerException.
	 */
	public void setLikedIndex(Integer likedIndex) {
		this.likedIndex = likedIndex;
		if (likedIndex.intValue() > 0){
			feedbackChoice = "L";
		} else if (likedIndex.intValue() == 0) {
			feedbackChoice = "N";
		} else {
			feedbackChoice = "D";
		}
	}

	public String getMerchantCategory() {
		return merchantCategory;
	}

	public void setMerchantCategory(String merchantCategory) {
		this.merchantCategory = merchantCategory;
	}

	public String getFeatureUrl() {
		return featureUrl;
	}

	public void setFeatureUrl(String featureUrl) {
		this.featureUrl = featureUrl;
	}
	
	public ArrayList<String> getMerchantCategoryList() {
		return merchantCategoryList;
	}

	public void setMerchantCategoryList(ArrayList<String> merchantCategoryList) {
		this.merchantCategoryList = merchantCategoryList;
	}

	public ArrayList<String> getThemeCode() {
		return themeCode;
	}

	public void setThemeCode(ArrayList<String> themeCode) {
		this.themeCode = themeCode;
	}
	
	public String getOfferValue() {
		return offerValue;
	}

	public void setOfferValue(String offerValue) {
		this.offerValue = offerValue;
	}

	public String getOfferSource() {
		return offerSource;
	}

	public void setOfferSource(String offerSource) {
		this.offerSource = offerSource;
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
}
