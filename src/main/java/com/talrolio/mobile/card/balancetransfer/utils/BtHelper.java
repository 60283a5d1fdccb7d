/*
 * Static helpers for the balance-transfer flow in two groups: string checks and formatting for
 * user-entered amounts, percentages and account numbers, and request methods that each create a
 * BTServiceClass from the given Context and pass it a request plus the caller's handler. Request
 * bodies are built with org.json; buildOfferRequest reads cached added accounts through BtUtil,
 * and offerAccountsToJson reads cached banks and CardShareDataStore. The numeric checks parse with
 * Double.valueOf or Integer.parseInt, so null or non-numeric text throws instead of returning
 * false. No state is kept between calls except the log tag.
 */
package com.talrolio.mobile.card.balancetransfer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEnterAccountInfoStep1Fragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTermsStep2Fragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTermsStep2Fragment.BtTermsEsignEnrollResponseHandler;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTermsStep2Fragment.BtTermsResponseHandler;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtTypeSelectionPageFragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment.BtCancelResponseHandler;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment.BtOffersRequestListener;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment.BtVerifyBalanceTransferResponseHandler;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtVerifyStep3Fragment.BtVerifyResponseHandler;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtBanks;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.fragments.BtMonthlyPaymentEstimator;
import com.talrolio.mobile.card.balancetransfer.fragments.BtOfferListFragment;
import com.talrolio.mobile.card.balancetransfer.services.BTServiceClass;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Log;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BtHelper {

	/**
	 * Tag passed to Log.e when formatCurrency cannot parse its input.
	 */
	private static final String logTag = BtHelper.class.getSimpleName();
	
	/**
	 * Plain suffix test on the raw text: "12." gives true and "12.5" gives false; a null argument
	 * throws.
	 */
	public static boolean endsWithPeriod(final String entered) {
		return entered.endsWith(".");
	}
	
	/**
	 * replaceAll takes a regex, but a lone comma has no special meaning, so every comma is
	 * removed: "1,234,567" becomes "1234567". Periods and "$" stay.
	 */
	public static String stripCommas(final String entered) {
		final String stripped = entered.replaceAll(",", "");
		return stripped;
	}
	
	/**
	 * Accepts 0 up to but not including 100, so "99.9" passes and "100" fails. Commas are not
	 * stripped here, and text that Double cannot parse throws.
	 */
	public static boolean isValidPercent(final String entered) {
		return Double.valueOf(entered) >= 0 && Double.valueOf(entered) < 100;
	}
	
	/**
	 * Inclusive at both ends: with availableCredit "500", both "10" and "500" pass, while "9.99"
	 * and "500.01" fail. Comma-grouped text such as "1,000" throws; stripCommas removes the
	 * commas.
	 */
	public static boolean isAmountInRange(final String entered, final String availableCredit) {
		return Double.valueOf(entered) >= 10 && Double.valueOf(entered) <= Double.valueOf(availableCredit);
	}
	
	/**
	 * Strictly greater, so equal amounts return false.
	 */
	public static boolean isGreaterThan(final String entered, final String limitAmount) {
		return Double.valueOf(entered) > Double.valueOf(limitAmount);
	}
	
	/**
	 * Integer parsing only: "12" minus "5" gives 7, while "2.5" or "" throws
	 * NumberFormatException.
	 */
	public static int differenceOfInts(final String firstInt, final String secondInt) {
		return Integer.parseInt(firstInt) - Integer.parseInt(secondInt);
	}
	
	/**
	 * Null or empty input returns "". A single character comes back unchanged and unformatted.
	 * Otherwise "$" is removed and the rest is parsed and formatted: "1234.5" becomes "$1,234.50".
	 * When parsing fails, the message is logged and the text without "$" is returned, so "1,234"
	 * (the comma stops parseDouble) comes back as "1,234".
	 */
	public static String formatCurrency(String entered) {
		if(!TextUtils.isEmpty(entered)) {
			if(entered.length() > 1) {
				entered = entered.replace("$", "");
				try {
					double amount = Double.parseDouble(entered);
					// A fixed en-US locale gives "$", comma grouping and two decimals whatever the
					// device locale is.
					NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

					return numberFormat.format(amount);
				} catch (NumberFormatException e) {
					Log.e(logTag, e.getMessage());
				}
			}
		} else {
			return "";
		}
		return entered;

	}
	
	/**
	 * The ternary applies to the whole || chain, so the result is true for a null list, an empty
	 * list or an editIndex of exactly 3. A non-empty list with an index such as 2 or 4 gives
	 * false.
	 */
	public static boolean isEntryLimitReached(final ArrayList<BtAddedAccountBean> accounts, final int editIndex) {
		return accounts == null || accounts.size() <= 0 || editIndex == 3 ? true :false;
	}
	
	/**
	 * Longer strings keep only their last four characters: "1234567890" gives "7890". Null, empty,
	 * or four characters or fewer are returned unchanged.
	 */
	public static String lastFourDigits(String entered) {
		if(!TextUtils.isEmpty(entered) && entered.length() > 4) {
			final int length = entered.length();
			entered = entered.substring(length - 4, length);
		}
		return entered;
	}
	
	/**
	 * String concatenation turns a null line into the text "null": ("12 Main St", null) gives "12
	 * Main St null".
	 */
	public static String joinWithSpace(final String lineOne, final String lineTwo) {
		return lineOne + " " + lineTwo;
	}
	
	/**
	 * Balance transfers need at least 5, other cases at least 4: (true, 4) is false, (false, 4) is
	 * true and (true, 5) is true.
	 */
	public static boolean meetsMinimumCount(final boolean isBalanceTransfer, final int size) {
		final Boolean isValid = isBalanceTransfer && size >= 5 ? 
				true : !isBalanceTransfer && size >= 4 ? true : false;
		return isValid;
	}
	
	/**
	 * Like the other request methods, this creates a fresh BTServiceClass for the call and hands
	 * it the offer and handler; no service instance is kept between calls.
	 */
	public static void requestTerms(final Context context, final BtOffersItem offer, final BtTermsStep2Fragment.BtTermsResponseHandler responseHandler) {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.sendBtTerms(offer, responseHandler);
	}
	
	public static void enrollEsign(final Context context, final BtTermsStep2Fragment.BtTermsEsignEnrollResponseHandler responseHandler) {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.enrollEsign(responseHandler);
	}
	
	/**
	 * The body comes from buildOfferRequest, whose creditor list is read from the BtUtil cache.
	 */
	public static void requestMonthlyPaymentEstimate(final Context context, 
			final String offerId, 
			final String percent, 
			final String accountAmount, 
			final ArrayList<BtAddedAccountBean> accounts, 
			final BtMonthlyPaymentEstimator.BtMonthlyPaymentResponseHandler btServiceCallback) {
		
		final JSONObject jsonObject = buildOfferRequest(context, offerId, percent, accountAmount);
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.sendMonthlyPayment(jsonObject, btServiceCallback);
	}
	
	public static void requestOfferList(final Context context, 
			final String offerId, 
			final String percent, 
			final String accountAmount, 
			final ArrayList<BtAddedAccountBean> accounts, 
			final BtOfferListFragment.BTOfferListFragmentServiceCallback btServiceCallback) {
		
		// Builds the same body as requestMonthlyPaymentEstimate and sends it through
		// sendMonthlyPayment; only the callback type differs.
		final JSONObject jsonObject = buildOfferRequest(context, offerId, percent, accountAmount);
		
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.sendMonthlyPayment(jsonObject, btServiceCallback);
	}
	
	/**
	 * Top-level keys are offerId, percent under defaultMonthlyPymt, accountAmount under
	 * minimumMonthlyPymt, and creditorDetails, an array with one object per cached added account
	 * in cache order. A JSONException is swallowed and the object built so far is returned, so
	 * keys after the failing put are absent.
	 */
	private static JSONObject buildOfferRequest(final Context context, 
			final String offerId, 
			final String percent, 
			final String accountAmount) {
		final JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("offerId", offerId);
			jsonObject.put("defaultMonthlyPymt", percent);
			jsonObject.put("minimumMonthlyPymt", accountAmount);
			final JSONArray jsonArray = new JSONArray();
			final ArrayList<BtAddedAccountBean> list = BtUtil.getCachedAddedAccounts(context);
			for (int i = 0; i < list.size(); i++) {
				final BtAddedAccountBean bean = list.get(i);
				final JSONObject	object = new JSONObject();
				object.put("transferAmount", bean.getAccountName());
				object.put("apr", bean.getBankName());
				object.put("creditorName", bean.getMaskedNumber());
				jsonArray.put(object);
			}
			jsonObject.put("creditorDetails", jsonArray);
		} catch (final JSONException e) {
		}
		return jsonObject;
	}
	
	public static void requestOffersForAccounts( final Context context, 
			final ArrayList<BtAddedAccountBean> accounts, 
			final BtOfferListFragment.BTOfferListFragmentServiceCallback btServiceCallback) throws JSONException {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		// The accounts list goes straight to calculateSavings, without copying or checking.
		serviceClass.calculateSavings(btServiceCallback, accounts);
	}
	
	/**
	 * The request carries offerId, ruleCode and respondByDate from the offer plus transferAmt
	 * exactly as passed, commas included. A JSONException is only printed, and the partial object
	 * is still sent to sendVerify; a null offerItem throws before anything is sent.
	 */
	public static void submitBalanceTransfer(final Context context, 
			final BtVerifyStep3Fragment.BtVerifyBalanceTransferResponseHandler btServiceCallback, 
			final String amount, 
			final BtOffersItem offerItem) {
		final JSONObject jsonRequest = new JSONObject();
        try {
        	jsonRequest.put("offerId", offerItem.getOfferId());
        	jsonRequest.put("ruleCode", offerItem.getRuleCode());
        	jsonRequest.put("respondByDate", offerItem.getRespondByDate());
        	jsonRequest.put("transferAmt", amount);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        final BTServiceClass serviceClass = new BTServiceClass(context);
        serviceClass.sendVerify(jsonRequest, btServiceCallback);
	}

	public static void cancelTransfer(final Context context, final BtVerifyStep3Fragment.BtCancelResponseHandler btServiceCallback) {
		final BTServiceClass serviceclass = new BTServiceClass(context);
		serviceclass.cancelVerify(btServiceCallback);
	}
	
	/**
	 * Commas are stripped before parsing, so "1,000" is 1000 and returns false, while "9.99"
	 * returns true. Exactly 10 is not below the minimum, which matches the lower bound that
	 * isAmountInRange accepts.
	 */
	public static boolean isBelowMinimumAmount(final String amount) {
		final String formattedAmount = amount.replaceAll(",", "");
		return Double.valueOf(formattedAmount) < Double.valueOf(10.0) ? true : false;
	}
	
	public static void verifyTransfer(final Context context, 
			final BtVerifyStep3Fragment.BtVerifyResponseHandler btServiceCallback, 
			final BtOffersItem offerItem, 
			final ArrayList<BtEnteredAccountBean> enteredAccountList, 
			final boolean sumOfPaymentLTMinimum){
		final BTServiceClass serviceClass =  new BTServiceClass(context);
		// sumOfPaymentLTMinimum is forwarded untouched, together with the offer and entered
		// accounts.
		serviceClass.confirmTransfer(offerItem, enteredAccountList, sumOfPaymentLTMinimum, btServiceCallback);
	}
	
	/**
	 * This method and the two load methods below build no request body; they pass only the handler
	 * to a new BTServiceClass.
	 */
	public static void loadOffers(final Context context, final BtVerifyStep3Fragment.BtOffersRequestListener listener) {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.loadOffers(listener);
	}
	
	public static void requestBankList(final Context context, final BtTypeSelectionPageFragment.BtSelectBanksResponseHandler btServiceCallback) {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.loadBankAccounts(btServiceCallback);
	}
	
	public static void requestUsStates(final Context context, final BtEnterAccountInfoStep1Fragment.BtUsStatesRequestListener listener) {
		final BTServiceClass serviceClass = new BTServiceClass(context);
		serviceClass.loadUsStates(listener);
	}
	
	/**
	 * Copies the offer's fields into a flat JSON object under fixed key names and returns its
	 * text. org.json's put with a null value removes the key, so any field whose getter returns
	 * null is left out. On JSONException the stack trace is printed and the keys already added are
	 * still returned.
	 */
	public static String offerToJson(final BtOffersItem offer) {
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("annualRate", offer.getAnnualRate());
            jsonObj.put("availableCredit", offer.getAvailableCredit());
            jsonObj.put("btShadowLineAmt", offer.getBtShadowLineAmt());
            jsonObj.put("disclosureTxtLines", offer.getDisclosureTxtLines());
            jsonObj.put("disclosureType", offer.getDisclosureType());
            jsonObj.put("exterRespByDate", offer.getExterRespByDate());
            jsonObj.put("expirationDate", offer.getExpirationDate());
            jsonObj.put("feePercent", offer.getFeePercent());
            jsonObj.put("feeBox", offer.getFeeBox());
            jsonObj.put("tempLineDurationOfCLIOffer", offer.getTempLineDurationOfCLIOffer());
            jsonObj.put("isCLIOfferAttached", offer.getIsCLIOfferAttached());
            jsonObj.put("isEsign", offer.isEsign());
            jsonObj.put("isOfferRequireESign", offer.isOfferRequireESign());
            jsonObj.put("lineIncreaseType", offer.getLineIncreaseType());
            jsonObj.put("maxFee", offer.getMaxFee());
            jsonObj.put("minFee", offer.getMinFee());
            jsonObj.put("offerLoadTypeCode", offer.getOfferLoadTypeCode());
            jsonObj.put("offerQualifierMinAmt", offer.getOfferQualifierMinAmt());
            jsonObj.put("originalCrdtLnAmt", offer.getOriginalCrdtLnAmt());
            jsonObj.put("originalCrdtLnDt", offer.getOriginalCrdtLnDt());
            jsonObj.put("offerDuration",offer.getDuration());
            jsonObj.put("stdFeeBox", offer.getStdFeeBox());
            jsonObj.put("isMasterAcctAvail", offer.isMasterAcctAvail());
            jsonObj.put("gotoRate", offer.getGotoRate());
            jsonObj.put("stdFeePercent", offer.getStdFeePercent());
            jsonObj.put("stdMaxFee", offer.getStdMaxFee());
            jsonObj.put("stdMinFee", offer.getStdMinFee());
            
            jsonObj.put("isGotoVariable", offer.isGotoVariable());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }
	
    /**
     * Builds the confirm request: offer identifiers and flags at the top level, allowConfirm from
     * isEligible, and accountDetails with one object per entered account in list order. Each
     * object gets creditorID "0", the transfer amount with commas stripped ("1,500.00" becomes
     * "1500.00") and an empty creditorZipLastFour; its other fields depend on whether the account
     * is a bank account.
     */
    public static String offerAccountsToJson(final Context context,
                                             final BtOffersItem offer, 
                                             final ArrayList<BtEnteredAccountBean> accounts,
                                             final boolean isEligible) {
        final JSONObject jsonObject = new JSONObject();
        final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
        final ArrayList<BtBanks> bankAccounts = BtUtil.getCachedBanks(context);
        // These are declared outside the loop, so their values carry over between accounts: a
        // non-bank account gets the bank fields set by the nearest earlier bank account in the
        // list, or "" if none came before it.
        String Field1 = "";
        String Field2 = "";
        String Field3 = "";
        String AccountNumberlastFour="";
        
        try {
            jsonObject.put("isHasPendBtAmount4Click2Call", offer.getIsHasPendAmount4Click2Call());
            jsonObject.put("offerNumber",offer.getOfferNumber());
            jsonObject.put("offerId",offer.getOfferId());
            jsonObject.put("ruleCode",offer.getRuleCode());
            jsonObject.put("loadDate",offer.getLoadDate());
            jsonObject.put("feeCode",offer.getFeeCode());
            jsonObject.put("respondByDate",offer.getRespondByDate());
            jsonObject.put("expirationDate",offer.getExpirationDate());
            jsonObject.put("offerRankNumber",offer.getOfferRankNumber());
            jsonObject.put("npvCode",offer.getNpvCode());
            jsonObject.put("offerLoadTypeCode",offer.getOfferLoadTypeCode());
            jsonObject.put("isCLIOfferAttached",offer.getIsCLIOfferAttached());
            jsonObject.put("isCheckingAllowed",offer.getIsCheckingAllowed());
            jsonObject.put("genericIndicator",offer.getGenericIndicator());
            jsonObject.put("isContingentRetrieved",offer.getIsContingentRetrieved());
            jsonObject.put("isUseShadowLine",offer.getIsUseShadowLine());
            jsonObject.put("btShadowLineAmt",offer.getBtShadowLineAmt());
            jsonObject.put("allowConfirm",isEligible);
			final JSONArray jsonArray = new JSONArray();
            
            for(int i = 0; i < accounts.size(); i++) {
				
				final JSONObject	jObject = new JSONObject();
                final BtEnteredAccountBean account = accounts.get(i);
				
                jObject.put("creditorID", "0");
                // getTransferAmount must not return null here; a NullPointerException is not
                // caught by the JSONException handler.
                jObject.put("requestedTransferAmount", account.getTransferAmount().replace(",", ""));
                
                if (account.isBankAccount()) {
                	// With exactly one cached bank, that bank's fields are used. Otherwise,
                	// including a null cache, the value stored under "BANK_DATA" in
                	// CardShareDataStore is used, and it must be a non-null BtBanks or the cast or
                	// the getters throw.
                	if (null != bankAccounts && bankAccounts.size() == 1){
   					     Field1 =  bankAccounts.get(0).getField1();
                         Field2 =  bankAccounts.get(0).getField2();
                         Field3 =  bankAccounts.get(0).getField3();
                         AccountNumberlastFour = bankAccounts.get(0).getAccountNumberlastFour();
                	}else {
                		    BtBanks bankData = (BtBanks) dataStore.getValue("BANK_DATA");
                		    Field1		 	 =  bankData.getField1();
                            Field2        	 =  bankData.getField2();
                            Field3			 =  bankData.getField3();
                            AccountNumberlastFour =bankData.getAccountNumberlastFour();
                	}
                	// Bank accounts send every creditor name and address field as an empty string;
                	// only field1 to field3 and accountNumberLastFour carry bank data.
                	jObject.put("creditorName", "");
                	jObject.put("creditorAccount", "");
                	jObject.put("creditorAddressLine1", "");
                	jObject.put("creditorAddressLine2", "");
                	jObject.put("creditorState", "");
                	jObject.put("creditorCity", "");
                	jObject.put("creditorZipFirstFive", "");
                	jObject.put("field1",Field1);
                	jObject.put("field2",Field2);
                	jObject.put("field3",Field3);
                	jObject.put("accountNumberLastFour",AccountNumberlastFour);
                	
                } else {
                	// Non-bank accounts send the entered creditor name, account number and
                	// address; field1 to field3 come from the shared variables above and may be
                	// empty.
                	jObject.put("creditorName", account.getCreditorName1());
                	jObject.put("creditorAccount", account.getAccountNumber());
                	jObject.put("creditorAddressLine1", account.getAddressLine1());
                	jObject.put("creditorAddressLine2", account.getAddressLine2());
                	jObject.put("creditorState", account.getState());
                	jObject.put("creditorCity", account.getCity());
                	jObject.put("creditorZipFirstFive", account.getZip());
                	jObject.put("field1",Field1);
                	jObject.put("field2",Field2);
                	jObject.put("field3",Field3);
                	jObject.put("accountNumberLastFour",AccountNumberlastFour);
                	
                }
				jObject.put("creditorZipLastFour","");
                jsonArray.put(jObject);
			}
			// On a JSONException the error is printed and the partly built object is still
			// returned, possibly without accountDetails.
			jsonObject.put("accountDetails",jsonArray);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
