/*
 * Bridges portal-library requests into the card app: it turns a cached portal account into the
 * card app's AccountDetails, stores it, and drives LoginHelper for success, deep-link and error
 * paths. Every navigation method starts with convertAndReturnCardAccountobj, which reads the
 * PortalCacheDataUtils singleton; when that returns null the method does nothing more. Error
 * responses go through convertRetroBeanToCardErrorBean, which uses getAccountV2ErrorDataEl to read
 * flags from the error details and copies the WWW-Authenticate header into CardShareDataStore. The
 * passcode and login-in-progress flags in PortalUtils are static and shared, so they are read into
 * the helper first and cleared afterwards.
 */
package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.facade.extracted.LoginHelper;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.auth.AccountDetails.Areas;
import com.talrolio.mobile.card.services.auth.AccountDetails.Pages;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.PortalPageFacade;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.beans.AccountV2ErrorDataBean;
import com.talrolio.mobile.common.portalpage.beans.AccountV2ErrorDataBean.Data;
import com.talrolio.mobile.common.portalpage.beans.Area;
import com.talrolio.mobile.common.portalpage.beans.CardAccount;
import com.talrolio.mobile.common.portalpage.beans.Page;
import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.services.auth.registration.RegistrationConfirmationDetails;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is to handle Portal related functionality that is initiated by the
 * portal framework/library but needs to be done inside the Card App.
 * 
 */

public class PortalPageFacadeImpl implements PortalPageFacade {

    /**
     * Deep-link code stored by navToMakeAPayment so the card side can pick up the pending
     * destination after login.
     */
    public static final String LINKTOPAYMENT = "linktopayment";
    /**
     * Deep-link code stored by navToFicoCreditScore; it holds the same text as WDAFacadeImpl.FICO.
     */
    public static final String FICOCREDITSCORE = "linktofico";

    /**
     * Static, so one value is shared by every instance and by any code in the process; it is only
     * written here, through set16DigitLogin.
     */
    public static boolean is16DigitLogin;

    /**
     * Full login into the card home for the account keyed by endPoint; nothing happens, and no
     * PortalUtils flag is reset, when the cached account cannot be found or converted.
     */
    @Override
    public void navToCardHome(Context context, String endPoint) {

        // Null here covers an empty cache, an unknown endPoint key and a mapping exception alike.
        AccountDetails cardAccountDetails = convertAndReturnCardAccountobj(endPoint);
        if (null != cardAccountDetails) {
            // The details are stored before the login handler runs, so they are already in
            // CardShareDataStore during that call.
            saveAccountDetails(cardAccountDetails, context);
            LoginHelper loginHelper = new LoginHelper(context);
            // The passcode flag lives in PortalUtils as shared static state, so it must be copied
            // into this helper before the success handler runs.
            loginHelper.setPasscodeLogin(PortalUtils.isPasscodeLogin());
            loginHelper.loginResponseHandlerOnSuccess(cardAccountDetails, null);
            // Both flags are cleared only after the handler returns, so the next portal login
            // starts with passcode and in-progress set to false.
            PortalUtils.setPasscodeLogin(false);
            PortalUtils.setLoginInProgress(false);
        }
    }

    /**
     * Callers must pass an AccountDetails, because of the cast below; the same object is stored
     * twice under two resource-string keys, once as the object and once in serialized form.
     */
    private void saveAccountDetails(Object obj, Context context) {
        final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
        dataStore.putValue(context.getString(R.string.account_details), (AccountDetails) obj);
        // Store serialized version to be used by the JS side.
        dataStore.putValue(context.getString(R.string.account_details_for_js),
                com.talrolio.mobile.card.common.utils.Utils.serialize(obj));
    }

    /**
     * Same conversion and login as navToCardHome, plus the FICOCREDITSCORE deep-link code; the
     * passcode flag is neither passed to the helper nor reset here.
     */
    @Override
    public void navToFicoCreditScore(Context context, String endPoint) {
        AccountDetails cardAccountDetails = convertAndReturnCardAccountobj(endPoint);
        if (null != cardAccountDetails) {
            LoginHelper loginHelper = new LoginHelper(context);
            loginHelper.loginResponseHandlerOnSuccess(cardAccountDetails, null);
            // Set after the success handler returns, then the account details are saved last.
            com.talrolio.mobile.card.common.utils.Utils.setDeepLinkCode(context, FICOCREDITSCORE);
            saveAccountDetails(cardAccountDetails, context);
        }
    }

    /**
     * Mirrors navToFicoCreditScore but records LINKTOPAYMENT as the deep-link code.
     */
    @Override
    public void navToMakeAPayment(Context context, String endPoint) {
        AccountDetails cardAccountDetails = convertAndReturnCardAccountobj(endPoint);
        if (null != cardAccountDetails) {
            LoginHelper loginHelper = new LoginHelper(context);
            loginHelper.loginResponseHandlerOnSuccess(cardAccountDetails, null);
            com.talrolio.mobile.card.common.utils.Utils.setDeepLinkCode(context, LINKTOPAYMENT);
            saveAccountDetails(cardAccountDetails, context);
        }
    }

    /**
     * Builds a fresh AccountDetails from the CardAccount stored under endPoint in the cached
     * AccountV2Details, or returns null when the cache, its map, the key or the entry is missing,
     * or when any exception occurs during mapping. Most fields are copied one to one from the
     * CardAccount, while bank summary status, the SSO fields, dynamic properties and banner
     * messages come from the account-level bean and are the same for every endPoint.
     */
    public static AccountDetails convertAndReturnCardAccountobj(String endPoint) {
        AccountDetails cardAccountDetails = null;
        AccountV2Details returnBean = PortalCacheDataUtils.getInstance()
                .getAccountDetails();
        if (returnBean != null) {
            LinkedHashMap<String, CardAccount> map = returnBean.getCardAccountsMap();
            // containsKey guards the lookup; an endPoint that is not a key, for example an empty
            // string, ends here with a null result.
            if (map != null && map.containsKey(endPoint)) {
                CardAccount cardAccountObj = returnBean.getCardAccountsMap().get(endPoint);
                if (cardAccountObj != null) {
                    try {
                        cardAccountDetails = new AccountDetails();
                        cardAccountDetails.availableCredit = (cardAccountObj
                                .getAvailableCredit() != null) ? cardAccountObj
                                .getAvailableCredit() : null;
                        cardAccountDetails.currentBalance = cardAccountObj.getCurrentBalance();
                        cardAccountDetails.creditLimit = cardAccountObj.getCreditLimit();
                        cardAccountDetails.lastPaymentAmount = cardAccountObj
                                .getLastPaymentAmount();
                        cardAccountDetails.lastPaymentDate = cardAccountObj.getLastPaymentDate();
                        cardAccountDetails.minimumPaymentDue = cardAccountObj
                                .getMinimumPaymentDue();
                        cardAccountDetails.outageModeVal = cardAccountObj.getOutageModeVal();
                        cardAccountDetails.paymentDueDate = cardAccountObj.getPaymentDueDate();
                        // Always created, even when the source has no primary card member, so
                        // callers get a non-null holder whose name and email may stay null.
                        cardAccountDetails.primaryCardMember = new AccountDetails.PrimaryCardMember();

                        if (cardAccountObj.getPrimaryCardmember() != null) {
                            cardAccountDetails.primaryCardMember.nameOnCard = cardAccountObj
                                    .getPrimaryCardmember().getNameOnCard();
                            cardAccountDetails.primaryCardMember.emailAddress = cardAccountObj
                                    .getPrimaryCardmember().getEmailAddress();
                        }
                        if (cardAccountObj.getMailingAddress() != null) {
                            // Created only when the source has an address, so mailingAddress can
                            // remain null on the result.
                            cardAccountDetails.mailingAddress = new AccountDetails.MailingAddress();
                            cardAccountDetails.mailingAddress.firstName = cardAccountObj
                                    .getMailingAddress().getFirstName();
                            cardAccountDetails.mailingAddress.middleName = cardAccountObj
                                    .getMailingAddress().getMiddleName();
                            cardAccountDetails.mailingAddress.lastName = cardAccountObj
                                    .getMailingAddress().getLastName();
                            cardAccountDetails.mailingAddress.line1 = cardAccountObj
                                    .getMailingAddress().getLine1();
                            cardAccountDetails.mailingAddress.line2 = cardAccountObj
                                    .getMailingAddress().getLine2();
                            cardAccountDetails.mailingAddress.city = cardAccountObj
                                    .getMailingAddress().getCity();
                            cardAccountDetails.mailingAddress.state = cardAccountObj
                                    .getMailingAddress().getState();
                            cardAccountDetails.mailingAddress.postalCode = cardAccountObj
                                    .getMailingAddress().getPostalCode();
                        }
                        if (null != cardAccountObj.getTargetMarketing()) {
                            cardAccountDetails.setTargetMarketing(cardAccountObj
                                    .getTargetMarketing());
                        }
                        cardAccountDetails.statementBalance = cardAccountObj.getStatementBalance();
                        cardAccountDetails.earnRewardAmount = cardAccountObj.getEarnRewardAmount();
                        cardAccountDetails.lastFourAcctNbr = cardAccountObj.getLastFourAcctNbr();
                        cardAccountDetails.rewardType = cardAccountObj.getRewardType();
                        cardAccountDetails.cardType = cardAccountObj.getCardType();
                        cardAccountDetails.cardImage = cardAccountObj.getCardImage();
                        cardAccountDetails.cardTypeName = cardAccountObj.getCardTypeName();
                        cardAccountDetails.incentiveCode = cardAccountObj.getIncentiveCode();
                        cardAccountDetails.cardTypeIndicator = cardAccountObj
                                .getCardTypeIndicator();
                        cardAccountDetails.freezeChangeDate = cardAccountObj.getFreezeChangeDate();
                        cardAccountDetails.internalStatus = cardAccountObj.getInternalStatus();
                        cardAccountDetails.externalStatus = cardAccountObj.getExternalStatus();
                        cardAccountDetails.acctKey = cardAccountObj.getAcctKey();
                        cardAccountDetails.incentiveTypeCode = cardAccountObj
                                .getIncentiveTypeCode();
                        cardAccountDetails.cardProductGroupCode = cardAccountObj
                                .getCardProductGroupCode();
                        cardAccountDetails.optionCode = cardAccountObj.getOptionCode();
                        cardAccountDetails.newlyEarnedRewards = cardAccountObj
                                .getNewlyEarnedRewards();
                        // A missing freeze flag becomes false, so a null in the cache reads as not
                        // frozen.
                        cardAccountDetails.freezeFlag = (cardAccountObj.getFreezeFlag() != null) ? cardAccountObj
                                .getFreezeFlag() : false;
                        if (cardAccountObj.getHideScreens() != null) {
                            // Copied element by element into a new list sized to the source, so
                            // the result does not share that list object with the cache.
                            cardAccountDetails.hideScreens = new ArrayList<String>(
                                    cardAccountObj.getHideScreens().size());
                            for (String screens : cardAccountObj.getHideScreens()) {
                                cardAccountDetails.hideScreens.add(screens);
                            }
                        }
                        cardAccountDetails.statementsTransaction = cardAccountObj
                                .getStatementsTransaction();
                        cardAccountDetails.bankSummaryStatus = returnBean.getBankSummaryStatus();
                        cardAccountDetails.isSSOUser = returnBean.getSSOUser();
                        cardAccountDetails.payLoadSSOText = returnBean.getPayLoadSSOText();

                        cardAccountDetails.acLiteOutageMode = cardAccountObj.getAcLiteOutageMode();
                        cardAccountDetails.cardProductGroupOutageMode = cardAccountObj
                                .getCardProductGroupOutageMode();
                        cardAccountDetails.paperlessOutageMode = cardAccountObj
                                .getPaperlessOutageMode();
                        cardAccountDetails.rewardOutage = cardAccountObj.getRewardOutage();
                        cardAccountDetails.smcOutageMode = cardAccountObj.getSmcOutageMode();

                        cardAccountDetails.isVerified = cardAccountObj.getIsVerified();
                        cardAccountDetails.externalStatusMessage = cardAccountObj
                                .getExternalStatusMessage();
                        // Always created; with no dynamic properties in the cache it stays an
                        // empty holder.
                        cardAccountDetails.dynamicProperties = new AccountDetails.DynamicProperties();
                        if (returnBean.getDynamicProperties() != null) {
                            cardAccountDetails.dynamicProperties.whatsNewReminder = returnBean
                                    .getDynamicProperties().getWhatsNewReminder() != null ? returnBean
                                    .getDynamicProperties().getWhatsNewReminder() : null;
                            cardAccountDetails.dynamicProperties.remindMeLater = returnBean
                                    .getDynamicProperties().getRemindMeLater() != null ? returnBean
                                    .getDynamicProperties().getRemindMeLater() : null;
                        }
                        if (null != returnBean.getDynamicBannerMessages()) {
                            cardAccountDetails.setDynamicBannerMessages(returnBean
                                    .getDynamicBannerMessages());
                        }
                        // This block assigns the two reminder fields again and adds the day counts
                        // and page layout; the day counts are stored as String.valueOf text, for
                        // example 30 becomes "30".
                        if (returnBean.getDynamicProperties() != null) {
                            cardAccountDetails.dynamicProperties.whatsNewReminder = returnBean
                                    .getDynamicProperties().getWhatsNewReminder();
                            cardAccountDetails.dynamicProperties.remindMeLater = returnBean
                                    .getDynamicProperties().getRemindMeLater();
                            cardAccountDetails.dynamicProperties.noThanksDays = String.valueOf(returnBean
                                    .getDynamicProperties().noThanksDays);
                            cardAccountDetails.dynamicProperties.reminderLaterDays = String.valueOf(returnBean
                                    .getDynamicProperties().reminderLaterDays);
                            if (returnBean.getDynamicProperties().getPages() != null) {
                                cardAccountDetails.dynamicProperties.pages = new ArrayList<Pages>(
                                        returnBean.getDynamicProperties().getPages().size());
                                Pages local = null;
                                Areas areas = null;
                                // Null pages are skipped; a page with null areas is still added,
                                // without its areas list being set, and null areas inside a page
                                // are skipped. Example: pages [p1, null] where p1 has areas [a1,
                                // null] give one Pages holding one Areas.
                                for (Page pageObj : returnBean.getDynamicProperties().getPages()) {
                                    if (pageObj != null) {
                                        local = new AccountDetails.Pages();
                                        local.achpageId = pageObj.getAchpageId();
                                        if (pageObj.getAreas() != null) {
                                            local.areas = new ArrayList<Areas>(pageObj.getAreas()
                                                    .size());
                                            for (Area areaObj : pageObj.getAreas()) {
                                                if (areaObj != null) {
                                                    areas = new AccountDetails.Areas();
                                                    areas.achAreaId = areaObj.getAchAreaId();
                                                    areas.reporterAreaId = areaObj
                                                            .getReporterAreaId();
                                                    areas.matchDelimitAreaId = areaObj
                                                            .getMatchDelimitAreaId();
                                                    areas.matchAreaId = areaObj.getMatchAreaId();
                                                    local.areas.add(areas);
                                                }
                                            }
                                        }
                                        cardAccountDetails.dynamicProperties.pages.add(local);
                                    }
                                }
                            }

                        }
                    } catch (Exception ex) {
                        // Any failure in mapping discards the partly built object, so callers see
                        // the same null as for a missing account.
                        ex.printStackTrace();
                        cardAccountDetails = null;
                    }
                }
            }
        }
        return cardAccountDetails;
    }

    /**
     * Opens PortalPageActivity from whichever activity DiscoverActivityManager reports as active;
     * that activity must be non-null or startActivity fails.
     */
    public void navToPortalActivity(PortalAccountDetails portalAcctDetails) {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        Intent intent = new Intent(activity, PortalPageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Like the other overload, but when regConfDetails is given it adds the user id, email and
     * last four digits plus a fixed Screen-Type extra for PortalPageActivity to read; with null it
     * starts the page with no extras.
     */
    @Override
    public void navToPortalActivity(RegistrationConfirmationDetails regConfDetails) {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        Intent intent = new Intent(activity, PortalPageActivity.class);
        if (regConfDetails != null) {
            intent.putExtra("User-ID", regConfDetails.userId);
            intent.putExtra("Email", regConfDetails.email);
            intent.putExtra("Account-Last4", regConfDetails.acctLast4);
            intent.putExtra("Screen-Type", "Forgot-User-Screen-Type");
        }
        activity.startActivity(intent);
    }

    /**
     * Returns the first non-null value of the named field across the data list, matching the name
     * without regard to case; null entries are skipped. It returns an empty string when data is
     * null, when no entry has the field, or when columnName is not one of the nine known names;
     * columnName itself must not be null. Example: for entries with isSSOUser null then "TRUE",
     * "issouser" yields "TRUE".
     */
    public static String getAccountV2ErrorDataEl(final List<Data> data, final String columnName) {
        String matched = "";
        if (data != null) {
            if (columnName.equalsIgnoreCase("isSSOUser")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.isSSOUser != null) {
                        matched = tempData.isSSOUser;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("isSSOUidDLinkable")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.isSSOUidDLinkable != null) {
                        matched = tempData.isSSOUidDLinkable;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("isSSNMatched")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.isSSNMatched != null) {
                        matched = tempData.isSSNMatched;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("bankSummaryStatus")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.bankSummaryStatus != null) {
                        matched = tempData.bankSummaryStatus;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("status")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.status != null) {
                        matched = tempData.status;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("phoneNumber")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.phoneNumber != null) {
                        matched = tempData.phoneNumber;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("cardTypeIndicator")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.cardTypeIndicator != null) {
                        matched = tempData.cardTypeIndicator;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("isSuccessfulTempPass")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.isSuccessfulTempPass != null) {
                        matched = tempData.isSuccessfulTempPass;
                        break;
                    }
                }
            } else if (columnName.equalsIgnoreCase("isTempLocked")) {
                for (final Data tempData : data) {
                    if (tempData != null && tempData.isTempLocked != null) {
                        matched = tempData.isTempLocked;
                        break;
                    }
                }
            }
        }
        return matched;
    }

    /**
     * responseObj must be an ErrorBean whose details, if any, are an AccountV2ErrorDataBean, or
     * the casts throw; a null responseObj gives a null result. A bean with a non-empty data list
     * gets the full constructor with flags read from that list, any other bean gets the short
     * constructor, and either way the WWW-Authenticate header may then be stored and used to set
     * the temp-password flag.
     */
    public static CardErrorBean convertRetroBeanToCardErrorBean(Context context,
            Object responseObj) {
        CardErrorBean cardErroBean = null;
        if (null != responseObj) {
            ErrorBean returnbean = (ErrorBean) responseObj;
            ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
            // The error code is built once and reused for the title, the message and the 401 check
            // further down.
            String errorCode = errorUtility.buildErrorCode((ErrorBean) responseObj);
            final AccountV2ErrorDataBean dataBean = (AccountV2ErrorDataBean) ((ErrorBean) responseObj)
                    .getDetails();

            if (null != dataBean && dataBean.getData() != null && dataBean.getData().size() > 0) { // ssn
                // fraud
                // error
                final List<Data> data = dataBean.getData();
                final String isSSOUserVal = getAccountV2ErrorDataEl(data, "isSSOUser");
                // Only a non-blank value equal to "true" in any case counts; "TRUE" gives true,
                // while "yes", "" or a missing field give false.
                final boolean isSSOUser = !Utils.isNullOrBlank(isSSOUserVal)
                        && isSSOUserVal.equalsIgnoreCase("true") ? true : false;

                final String isSSOUidDLinkableVal = getAccountV2ErrorDataEl(data,
                        "isSSOUidDLinkable");
                final boolean isSSOUidDLinkable = !Utils.isNullOrBlank(isSSOUidDLinkableVal)
                        && isSSOUidDLinkableVal.equalsIgnoreCase("true") ? true : false;

                final String isSSNMatchedVal = getAccountV2ErrorDataEl(data, "isSSNMatched");
                final boolean isSSNMatched = !Utils.isNullOrBlank(isSSNMatchedVal)
                        && isSSNMatchedVal.equalsIgnoreCase("true") ? true : false;

                // These plain strings pass through as returned, so a missing field reaches the
                // bean as an empty string rather than null.
                final String bankSummaryStatus = getAccountV2ErrorDataEl(data, "bankSummaryStatus");

                final String status = getAccountV2ErrorDataEl(data, "status");

                final String phoneNumber = getAccountV2ErrorDataEl(data, "phoneNumber");

                final String cardTypeIndicator = getAccountV2ErrorDataEl(data, "cardTypeIndicator");

                final String isTempLockedVal = getAccountV2ErrorDataEl(data, "isTempLocked");
                final boolean isTempLocked = !Utils.isNullOrBlank(isTempLockedVal)
                        && isTempLockedVal.equalsIgnoreCase("true");

                com.talrolio.mobile.card.common.utils.Utils.log("fraud_error",
                        "creating error bean with data");
                com.talrolio.mobile.card.common.utils.Utils.log("fraud_error",
                        "isSSOUser : " + isSSOUser + "  isSSOUidDLinkable : " + isSSOUidDLinkable
                                + " isSSNMatched : " + isSSNMatched + " bankSummaryStatus : "
                                + bankSummaryStatus + " status : " + status + " phoneNumber : "
                                + phoneNumber + " cardTypeIndicator : " + cardTypeIndicator);

                cardErroBean = new CardErrorBean(isSSOUidDLinkable, isSSOUser, isSSNMatched,
                        errorCode, errorUtility.getErrorTitle(context, errorCode),
                        errorUtility.getErrorMessage(context, errorCode), "0", status, phoneNumber,
                        null, null, null, cardTypeIndicator, bankSummaryStatus);
                // Set separately because the constructor above takes no lock flag;
                // isSuccessfulTempPass is not read from the data list here.
                cardErroBean.setTempLocked(isTempLocked);
            } else {
                // Other errors
                com.talrolio.mobile.card.common.utils.Utils.log("fraud_error",
                        "creating error bean with out data");
                cardErroBean = new CardErrorBean(errorUtility.getErrorTitle(context, errorCode),
                        errorUtility.getErrorMessage(context, errorCode), errorCode, false, "0");
            }

            if (returnbean != null && returnbean.getHeaders() != null) {
                final java.util.Map<String, String> subMap = returnbean.getHeaders();
                final CardShareDataStore cardStore = CardShareDataStore.getInstance(context);

                // Header dumping runs only when the debug switch in the card Utils is on.
                if (com.talrolio.mobile.card.common.utils.Utils.debugEnabled && subMap != null) {
                    for (final String key : subMap.keySet()) {
                        com.talrolio.mobile.card.common.utils.Utils.log("Debug Response Headers:", key
                                + " " + subMap.get(key));
                    }
                }
                if (subMap != null && subMap.get("WWW-Authenticate") != null) {
                    final String sWWWAuthenticate = subMap.get("WWW-Authenticate");

                    if (sWWWAuthenticate != null) {
                        // Stored under the header name so that other card code can read the
                        // challenge value from the shared store.
                        cardStore.putValue("WWW-Authenticate", sWWWAuthenticate);
                    }

                    // The check uses contains, so any error code with "401" anywhere in it
                    // qualifies when the header equals that exact path; when the header is absent
                    // this setter is never called and the bean keeps whatever value it was
                    // constructed with.
                    cardErroBean.setSuccessfulTempPass(errorCode.contains("401")
                            && sWWWAuthenticate != null
                            && sWWWAuthenticate.equals("/cardsvcs/acs/personalprofile/v1/password/confirm"));
                }
            }
        }
        return cardErroBean;
    }

    /**
     * Converts the raw error and passes it to the login error handler with the shared passcode
     * flag, then clears that flag; login-in-progress is left as it is.
     */
    @Override
    public void handleErrorScenario(Context context, Object responseObj) {
        CardErrorBean cardErroBean = convertRetroBeanToCardErrorBean(context, responseObj);

        LoginHelper loginHelper = new LoginHelper(context);
        loginHelper.setPasscodeLogin(PortalUtils.isPasscodeLogin());
        loginHelper.loginResponseHandlerOnError(cardErroBean, null);
        PortalUtils.setPasscodeLogin(false);
    }

    @Override
    public void set16DigitLogin(boolean is16Digit) {
        is16DigitLogin = is16Digit;
    }
}
