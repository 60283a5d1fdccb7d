/*
 * Carries a card login from the service's answer to the first screen after login.
 * loginResponseHandlerOnSuccess records the logged-in state and runs e-sign enrollment, which
 * leads either to fraud verification or to strongauthLogin and LoginHelper$16.
 * loginResponseHandlerOnError sorts error codes and the stored WWW-Authenticate value into modals,
 * strong-auth prompts or the card error handler. doCardNormalFlow waits for wallet initialization
 * before resumeCardNormalFlow counts the login, compares app versions and picks onboarding, a
 * what's-new path or card home; continueNormalFlow then starts that screen, sometimes after a push
 * registration lookup, and requests the MOP pre-login token. The passcode flag, the strong-auth
 * listener, the toggle and SSO flags and the image download counters live in fields that these
 * callbacks share, and the deep link flag is static and shared by every instance.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import com.talrolio.mobile.card.CardSessionContext;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthListener;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthNetworkListener;
import com.talrolio.mobile.card.auth.strong.service.StrongAuthServiceClass;
import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.cli.services.CLIServiceClass;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUtil;
import com.talrolio.mobile.card.common.net.error.DelinkListener;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.card.esign.EsignListener;
import com.talrolio.mobile.card.facade.HighlightedFeaturesFacadeImpl;
import com.talrolio.mobile.card.facade.PortalPageFacadeImpl;
import com.talrolio.mobile.card.fraudverification_new.beans.FraudTransactions;
import com.talrolio.mobile.card.fraudverification_new.services.FraudServiceClass;
import com.talrolio.mobile.card.geofence.LocationFacade;
import com.talrolio.mobile.card.home.DynamicBannerHelper;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;
import com.talrolio.mobile.card.mop1d.utils.MOPKeyUtil;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardMenuManager;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.push.PushPreferences;
import com.talrolio.mobile.card.referAFriend.service.RAFServiceClass;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.push.GetPushData;
import com.talrolio.mobile.card.services.push.PostPushRegistration;
import com.talrolio.mobile.card.services.push.service.PushRegistrationServiceClass;
import com.talrolio.mobile.card.temppassword.ui.TempPasswordActivity;
import com.talrolio.mobile.card.wallet.utils.WalletListener;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.card.whatsnew.WhatsNewActivity;
import com.talrolio.mobile.card.whatsnew.WhatsNewHelper;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.card.whatsnew.reminder.ImageDownloadBean;
import com.talrolio.mobile.card.whatsnew.reminder.ImageDownloadListener;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.LoginActivityInterface;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.portalpage.beans.AccountV2Details;
import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.shared.utils.image.FileDownloader;
import com.talrolio.mobile.common.shared.utils.image.ImageDir;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Extends CardErrorHandlerUiImpl so that it can hand itself to CardErrorResponseHandler as the
 * error UI. Callbacks created in this class capture this instance and read its fields when they
 * run, not when they are created.
 */
public class LoginHelper extends CardErrorHandlerUiImpl {

    /**
     * Incentive type codes that mopPreLogin compares without regard to case. A card with any of
     * these three codes gets no MOP pre-login token, and its saved user name is cleared.
     */
    public static final String INCENTIVE_TYPE_DBC = "SBC";
    public static final String INCENTIVE_TYPE_ESSENTIAL = "NOR";
    public static final String INCENTIVE_TYPE_DBC_MILES = "SML";
    /**
     * Compared without regard to case with the error bean's status in loginResponseHandlerOnError.
     * For an SSO user who cannot be delinked, a match sends the login through e-sign enrollment
     * and then fraud verification.
     */
    public static final String EXTERNAL_STATUS_VALUE_A = "A";

    /**
     * Static, so every LoginHelper shares it. accountDetailsResponseHandlerOnSuccess and
     * resumeCardNormalFlow refresh it from DeepLinkUtils, and incrementLoginCount reads it, so
     * resumeCardNormalFlow must set it before it counts the login.
     */
    private static boolean isDeepLink = false;

    Context context;
    private String tokenType;
    private String vendorId;

    final String TAG = getClass().getSimpleName();
    final String LOG_TAG = LoginHelper.class.getSimpleName();

    private CommonShareDataStore commonShareDataStore;
    private final int SA_LOCKED = 1402;
    private final int NOT_ENROLLED = 1401;
    /**
     * Text that must appear in the error code, together with 403 and 1401, for the not-enrolled
     * branch; SA_LOCKED_MSG plays the same part with 1402 for the lockout branch.
     */
    private final String NOT_ENROLLED_MSG = "NOTENROLLED";
    private final String SA_LOCKED_MSG = "LOCKOUT";
    String userId;
    /**
     * Set through setPasscodeLogin before a login call. loginResponseHandlerOnError takes a
     * snapshot and then resets it to false, while the success path leaves it as it is.
     */
    boolean isPasscodeLogin;
    /**
     * This instance typed as the error UI, passed to CardErrorResponseHandler in
     * cannotLoginWithAccountNumberModal.
     */
    final CardErrorHandlerUi CardErrorUIWrapperUi = this;
    /**
     * When true, the reminder branch of resumeCardNormalFlow skips the CLI eligibility request and
     * page tracking. It stores a null eligibility and queues the reminder images instead.
     */
    boolean isStrongAuthSkipped;
    /**
     * Counts finished image downloads for imageDownloadPipe. It is reset at the start of each
     * pipe, and every completion, successful or failed, raises it.
     */
    int counter = 0;
    /**
     * Replaced on every fetchImages call, so it only refers to the most recent download.
     */
    private CardImageDownloader cardImageDownloader;
    /**
     * Failed downloads in the current imageDownloadPipe. downloadOver compares it with counter,
     * and equal values mean that every image failed.
     */
    int errorDownloading = 0;
    /**
     * Read in loginResponseHandlerOnError: for an SSO user whose SSN matched, a non-null request
     * makes that branch only hide the spinner.
     */
    WSRequest request;
    /**
     * Tracking extras reused across calls. resumeCardNormalFlow overwrites my.prop1 before each
     * cardHome-pg page view, so no older value is left in the map.
     */
    private HashMap<String, Object> extras = new HashMap<String, Object>();
    CardErrorResponseHandler fraudHandler = null;
    CardErrorBean fraudBean = null;
    FraudTransactions transactions = null;
    boolean isPassCodeLoginForFraud = false;
    Object fraudVerifiactionData = null;
    /**
     * The stored app version as read once at construction; resumeCardNormalFlow reads the
     * preference again rather than using this copy.
     */
    private String appVersion = null;
    /**
     * Set by processFraudVerificationInSSOCardLoginNotdelink and sent as the isSSOUser extra on
     * each intent that continueNormalFlow starts. It keeps its last value across later logins on
     * the same helper.
     */
    private boolean isSSOUserVar = false;

    /**
     * Sent as the showToggleFlag extra by continueNormalFlow. This class only ever sets it to
     * true, when shouldShowSSOToggle accepts the account details.
     */
    boolean showToggleFlag;
    private EnhancedCustomContentModal contentModal = null;
    private boolean isBankUserloggedin = false;
    private boolean isCardUserloggedin = false;
    /**
     * Strong-auth listener kept across errors. loginResponseHandlerOnError creates it lazily, and
     * strongauthLogin passes the same field to its StrongAuthHandler.
     */
    private StrongAuthListener normalLoginListener;
    /**
     * Plain-text MOP pre-login token. mopPreLogin decrypts the stored value into it, and
     * getPreloginToken also assigns a freshly generated token to it.
     */
    String prelogin_token;

    public LoginHelper(Context context) {
        super(context);
        this.context = context;
        commonShareDataStore = CommonShareDataStore.getInstance(this.context);
        appVersion = WhatsNewPreferences.getInstance(this.context)
                .getAppVersion();
        // Each new helper wipes any MOP data left from an earlier session before a login starts.
        MopHelper.clearMopData(context);
    }

    /**
     * Method to return the screen orientation
     */
    public static int getScreenOrientation(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final int rotation = display.getRotation();
        final int orientation = activity.getResources().getConfiguration().orientation;
        int screenOrientation;
        // Maps the configuration and the display rotation to an orientation constant. In portrait,
        // rotation 0 or 270 gives PORTRAIT and any other rotation gives REVERSE_PORTRAIT. In
        // landscape, 0 or 90 gives LANDSCAPE and any other gives REVERSE_LANDSCAPE. For example, a
        // landscape configuration at ROTATION_180 returns SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                default:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            // A configuration that is neither portrait nor landscape returns UNSPECIFIED.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        return screenOrientation;
    }

    /**
     * Handle the Account Details Response
     * 
     * @param responseContainer
     */
    public void accountDetailsResponseHandlerOnSuccess(Object responseContainer,
            NetworkRequestListener requestListener) {
        final PortalAccountDetails responseData = (PortalAccountDetails) responseContainer;
        // getCardAccounts, getDepositAccounts, getLoanAccounts and getIraPlans must all be
        // non-null here, because size is called on each of them.
        final int cardAccountCount = responseData.getCardAccounts().size();
        final int otherAccountCount = responseData.getDepositAccounts().size()
                + responseData.getLoanAccounts().size() + responseData.getIraPlans().size();       
        // The static deep link flag is refreshed here, so the login count and routing that follow
        // see this login's value.
        isDeepLink = new DeepLinkUtils(context).isDeepLink();
        // A single card account opened from a deep link goes to the card flow even when other
        // accounts exist, for example one card and two deposit accounts.
        if ((cardAccountCount == 1 && isDeepLink)) {
            doCardNormalFlow(null);
        } else if (cardAccountCount <= 1 && otherAccountCount <= 1
                && cardAccountCount + otherAccountCount <= 1) {
            // Handle normal card flow
            doCardNormalFlow(null);
        } else {
            // Handle portal page flow
            Globals.setPortalFlow(true);
            FacadeFactory.getPortalPageFacade().navToPortalActivity((PortalAccountDetails) null);
        }
    }

    /**
     * Returns false here. resumeCardNormalFlow and strongauthLogin set showToggleFlag, and
     * strongauthLogin starts the toggle strong auth, only when this returns true.
     */
    public boolean shouldShowSSOToggle(Object responseContainer) {
        return false;
    }

    // MOP Prelogin
    private void mopPreLogin(AccountDetails response) {
        // The stored token is encrypted. If decryption throws, prelogin_token becomes null, so a
        // new token is generated below for cards that need one.
        prelogin_token = MOPKeyUtil.getToken((Activity) context);
        try {
            prelogin_token = EncryptionUtil.decrypt(context, prelogin_token);
        } catch (Exception e) {
            prelogin_token = null;
            e.printStackTrace();
        }

        String cardType = getCardType();
        // Cards with these incentive types skip the MOP token request: the stored token is
        // overwritten with null and the saved user name is cleared.
        if (cardType != null && (cardType.equalsIgnoreCase(INCENTIVE_TYPE_DBC)
                || cardType.equalsIgnoreCase(INCENTIVE_TYPE_ESSENTIAL) || cardType
                    .equalsIgnoreCase(INCENTIVE_TYPE_DBC_MILES))) {
            prelogin_token = null;
            MOPKeyUtil.saveToken((Activity) context, prelogin_token);
            setUserName(null);
        } else {
            // A new token is created and saved only when no usable token exists. In that case the
            // mailing name is saved with it; an existing token keeps whatever name was saved
            // before.
            if (prelogin_token == null) {
                prelogin_token = getPreloginToken(context);
                if (response.mailingAddress != null && response.mailingAddress.name != null) {
                    setUserName(response.mailingAddress.name);
                }
            }
            // load MOP meta token
            try {
                // Both a reused and a newly created token are sent. The response goes to
                // LoginHelper$TokenRequestListener, and a JSONException while building the request
                // is only printed.
                loadTokenFromNetwork(prelogin_token, new LoginHelper$TokenRequestListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loginResponseHandlerOnError(final Object responseContainer,
            final NetworkRequestListener requestListener) {
        // responseContainer must be a CardErrorBean, and its error code must be non-null, because
        // several of the tests below call methods on it.
        final CardErrorBean errorContainer = (CardErrorBean) responseContainer;
        final boolean isSSNMatched = errorContainer.getIsSSNMatched();
        String externalStatus = errorContainer.getStatus();
        Utils.log("LoginHelper.OnError()", "externalStatus:" + externalStatus);
        // The handler is built before isPasscodeLogin is cleared, so it receives the passcode
        // state of the attempt that failed.
        final CardErrorResponseHandler errorResponseHandler = new CardErrorResponseHandler(this,
                isPasscodeLogin);
        // Snapshot taken before the reset. The location, strong-auth and listener checks below use
        // this snapshot, so a later login on this helper starts as a password login unless
        // setPasscodeLogin is called again.
        final boolean wasPasscodeLogin = isPasscodeLogin;
        isPasscodeLogin = false;
        final String statusCode = errorContainer.getErrorCode();
        Utils.log("status code", "statusCode---" + statusCode);
        final boolean isSSODB = errorContainer.getIsSSODelinkable();
        final boolean isSSOUser = errorContainer.getIsSSOUser();
        CardShareDataStore mDataStore = CardShareDataStore.getInstance(context);
        // Read once from the share store. The strong-auth-info branch removes it after use.
        String wwwAuthenticate = (String) mDataStore.getValue("WWW-Authenticate");

        boolean isUnknownHostException = statusCode
                .equalsIgnoreCase("UnknownHostException");
        boolean isSSODelinkValidation = statusCode
                .equalsIgnoreCase("4031102");
        boolean isAccountNoValidation = statusCode
                .equalsIgnoreCase("4031106");
        // True for either of the SSO status codes 4031102 and 4031106, which take the SSO branch
        // below.
        final boolean ssoErrorFlag = isSSODelinkValidation || isAccountNoValidation ? true : false;
        final boolean isExternalStatusA = EXTERNAL_STATUS_VALUE_A.equalsIgnoreCase(externalStatus);

        // Matches any error code that contains 401, not only one equal to it. For example, 4011116
        // also contains 401, but the blocked-account branch handles that code first.
        boolean isUnauthorized = errorContainer.getErrorCode().contains("401");

        // The ternary covers the whole conjunction: with a 401 code and a header present, the
        // header is searched, otherwise the result is false. A header containing oob/info selects
        // the strong-authentication branch.
        boolean isStrongAuthInfo = isUnauthorized && (wwwAuthenticate != null)
                ? wwwAuthenticate.contains("oob/info") : false;

        boolean isSkipped = isUnauthorized && (wwwAuthenticate != null) ? wwwAuthenticate
                .contains("skipped") : false;

        boolean isCreateUser = isUnauthorized && (wwwAuthenticate != null) ? wwwAuthenticate
                .contains("createuser") : false;

        // True when the code contains 403. It gates the lockout and not-enrolled tests below.
        boolean hasAuthHeader = errorContainer.getErrorCode().contains("403");

        // Because & binds tighter than &&, this is true only when the code contains 403, 1402 and
        // LOCKOUT, all three together.
        boolean isLockout = hasAuthHeader
                && errorContainer.getErrorCode().contains("1402")
                & errorContainer.getErrorCode()
                .contains(SA_LOCKED_MSG);

        // Same form as the lockout test, but with 1401 and NOTENROLLED.
        boolean isNotEnrolled = hasAuthHeader
                && errorContainer.getErrorCode().contains("1401")
                & errorContainer.getErrorCode()
                .contains(NOT_ENROLLED_MSG);

        final boolean isSuccessfulTempPass = errorContainer.isSuccessfulTempPass();

        final boolean isAccountBlockedError = statusCode
                .equalsIgnoreCase("4011116");

        final boolean isAccountClosedError = statusCode
            .equalsIgnoreCase("4012127");

        // Blocked, closed and unknown-host errors are checked first and end the method: no
        // location update, no strong auth and no call to requestListener. The blocked flag stays
        // set on PortalUtils afterwards.
        if (isAccountBlockedError) {
            PortalUtils.showAccountBlockedModal(context);
            PortalUtils.isAccountBlocked = true;
        } else if (isAccountClosedError) {
            PortalUtils.showAccountClosedModal(DiscoverActivityManager.getActiveActivity());
        } else if (isUnknownHostException) {
            // The message and title are looked up at run time and replace the resource ids given
            // to the modal's constructor.
            final ErrorUtilityImpl appErrors = ErrorUtilityImpl.getInstance();
            final String message = appErrors.getErrorMessage(context,
                    "UnknownHostException");
            final String title = appErrors
                    .getErrorTitle(context, "UnknownHostException");
            final EnhancedContentModal contentModal = new EnhancedContentModal(context,
                    R.string.E_T_UnknownHostException, R.string.E_UnknownHostException,
                    R.string.close_text);
            contentModal.setContentText(message);
            contentModal.setTitleText(title);
            contentModal.hideNeedHelpFooter();
            contentModal.setErrorIconVisible(true);
            com.talrolio.mobile.common.Utils.showFullScreenDialog(contentModal);
        } else {
            // Only for password logins that end in the account-number SSO code, a strong-auth
            // challenge, a skip, a create-user or not-enrolled state, or a temporary password. A
            // passcode login never reaches the location update.
            if ((isAccountNoValidation || isStrongAuthInfo || isSkipped || isCreateUser || isNotEnrolled
                    || isSuccessfulTempPass)
                    && !wasPasscodeLogin) {
                new LocationFacade(context).onUserLoggedIn();
            }

            // A successful temporary password goes through strong auth. Success and skip both
            // open the temporary password screen (LoginHelper$1), whose new password leads to card
            // home; lockout and errors leave the user where they are. requestListener is not
            // notified on this path.
            if (isSuccessfulTempPass) {

                StrongAuthHandler strongAuthHandler = new StrongAuthHandler(context,
                        new LoginHelper$1(this), false);

                strongAuthHandler.setTransUrl(context.getResources().getString(
                        R.string.discover_url)
                        + context.getResources().getString(R.string.login_url));
                strongAuthHandler.authenticate();

            } else {
                if (isSSODelinkValidation) {
                    // Cache the phone number shown for silent validation (4031102) errors.
                    mDataStore.putValue(context.getString(R.string.fv_phone_number_cache_entry),
                            errorContainer.getPhoneNumber());
                }
                if (ssoErrorFlag) {
                    // SSO user who cannot be delinked. An external status of A finishes e-sign
                    // enrollment and, on success, starts fraud verification with the snapshot
                    // passcode flag; an e-sign failure shows the card error.
                    if (isSSOUser && !isSSODB) {
                        if (isExternalStatusA) {
                            final String acctLast4 = ((CardErrorBean) responseContainer).getAcctLast4();
                            EsignEnrollement esignEnrollement = new EsignEnrollement((Activity) context,
                                    new EsignListener() {

                                        @Override
                                        public void cardEsignEnrollmentSuccess(final String returnData) {

                                            processFraudVerificationInSSOCardLoginNotdelink(
                                                    errorResponseHandler,
                                                    (CardErrorBean) responseContainer,
                                                    wasPasscodeLogin, acctLast4, isSSOUser);

                                        }

                                        @Override
                                        public void cardEsignEnrollmentFailure(int errorResourceString) {

                                            errorResponseHandler
                                            .handleCardError((CardErrorBean) responseContainer);
                                        }
                                    } );
                            esignEnrollement.finishEnrollment();
                        } else {
                            // With a matched SSN and a pending request, only the spinner is hidden
                            // and no modal appears. Otherwise the card error is shown once e-sign
                            // finishes, whether it succeeds or fails.
                            if (isSSNMatched && request != null) {
                                Utils.hideSpinner();
                            } else {
                                final EsignEnrollement esignEnrollement = new EsignEnrollement(
                                        (Activity) context, new EsignListener() {

                                            @Override
                                            public void cardEsignEnrollmentSuccess(
                                                    final String returnData) {
                                                errorResponseHandler
                                                .handleCardError((CardErrorBean) responseContainer);
                                            }

                                            @Override
                                            public void cardEsignEnrollmentFailure(int errorResourceString) {
                                                errorResponseHandler
                                                .handleCardError((CardErrorBean) responseContainer);
                                            }
                                        });
                                esignEnrollement.finishEnrollment();
                            }

                        }

                    } else if (isSSOUser && isSSODB) {
                        // Delinkable SSO user: a fixed modal is built from the 4031102_SSO_DELINK
                        // texts with code 4031102, and its delink callback does nothing.
                        DelinkListener delinkListener = new DelinkListener() {
                            @Override
                            public void onDeliniking() {
                            }
                        };
                        CardErrorBean errorbean = null;
                        final CardErrorUtil cardErrorUtil = new CardErrorUtil(this.context);
                        String mesg = cardErrorUtil.getErrorMessage("4031102_SSO_DELINK");
                        String title = cardErrorUtil.getErrorTitle("4031102_SSO_DELINK");
                        errorbean = new CardErrorBean(mesg, title, "4031102", false, "101");
                        errorResponseHandler.showErrorModal(errorbean, delinkListener);
                    } else {
                        // SSO codes for users who are not SSO users get the standard card error.
                        errorResponseHandler.handleCardError((CardErrorBean) responseContainer);
                    }
                } else {
                    if (isStrongAuthInfo) {
                        // The header is removed before strong auth starts. A later error reads it
                        // from the store again, so without this step an old value would be taken
                        // as a new strong-auth challenge.
                        mDataStore.removeValue("WWW-Authenticate");
                        // The listener is created once for LoginActivity and kept for later
                        // errors. The skip, lockout and not-enrolled branches below create it
                        // when it is still missing.
                        if(context instanceof LoginActivity && normalLoginListener == null ){
                            normalLoginListener = new LoginHelper$NormalLoginSAListener(this);
                        }
                        // From a ChangePasswordActivity, found by its class name, a new listener
                        // replaces any kept listener on every challenge.
                        if(context.getClass().toString().contains("ChangePasswordActivity")){
                            normalLoginListener = new LoginHelper$NormalLoginSAListener(this);
                        }
                        // The third argument is true here, and false in the temporary-password and
                        // toggle calls.
                        StrongAuthHandler strongAuthHandler = new StrongAuthHandler(
                                context, normalLoginListener, true);

                        strongAuthHandler.setTransUrl(context.getResources().getString(R.string.discover_url)
                                + context.getResources().getString(R.string.login_url));
                        strongAuthHandler.authenticate();

                    } else if (isSkipped) {
                        if (normalLoginListener == null) {
                            normalLoginListener = new LoginHelper$NormalLoginSAListener(this);
                        }
                        // Skip, lockout and not-enrolled states go straight to the listener, with
                        // no strong-auth request; not-enrolled is reported as a retryable error.
                        normalLoginListener.onSkipped(errorContainer);

                    } else if (isLockout) {
                        if (normalLoginListener == null) {
                            normalLoginListener = new LoginHelper$NormalLoginSAListener(this);
                        }
                        normalLoginListener.onLockout(errorContainer);
                    } else if (isNotEnrolled) {
                        if (normalLoginListener == null) {
                            normalLoginListener = new LoginHelper$NormalLoginSAListener(this);
                        }
                        normalLoginListener.onRetryableError(errorContainer);
                    } else {
                        errorResponseHandler.handleCardError((CardErrorBean) responseContainer);
                    }
                }
                // Every branch after the temporary-password test reaches this point. The caller
                // hears of the error unless a strong-auth challenge came from a passcode login.
                if (requestListener != null && (!(isStrongAuthInfo && wasPasscodeLogin))) {
                    requestListener.onError(responseContainer);
                }

            }
        }
    }

    /**
     * responseData must be AccountDetails, because it is cast for the session context. It is also
     * stored under account_details, where doCardNormalFlow, getCardType and continueNormalFlow
     * read it back.
     */
    private void setLoggedInState(Object responseData) {
        Globals.setLoggedIn(true);
        CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);

        // Only a context that implements LoginActivityInterface is told that the card account is
        // now active, together with the session's user id.
        if (context instanceof LoginActivityInterface) {
            ((LoginActivityInterface) context).updateAccountInformation(
                    AccountType.CARD_ACCOUNT, ServiceCallSessionManager.getUserId());
        }

        CardSessionContext.getInstance().setShouldRefreshAccount(false);
        CardSessionContext.getInstance().setAccountDetails(
                (AccountDetails) responseData);

        if (cardShareDataStore != null) {
            cardShareDataStore.putValue(
                    context.getString(R.string.account_details), responseData);
        }

        // Set logged in state in the tracker.
        WDATracker.logLogin(ServiceCallSessionManager.getUserId());
        WDATracker.setUniqueUserId(ServiceCallSessionManager.getUserId());
    }

    /**
     * Shows a fixed modal with code 40311023, its title taken from 4031102_SSO_AccountNo and its
     * message from 1401_LOCKOUT. The delink callback of that modal does nothing.
     */
    final void cannotLoginWithAccountNumberModal() {
        CardErrorResponseHandler handler = null;
        handler = new CardErrorResponseHandler(CardErrorUIWrapperUi);
        DelinkListener accountNoListener = new DelinkListener() {
            @Override
            public void onDeliniking() {
                return;
            }
        };
        final CardErrorUtil cardErrorUtil = new CardErrorUtil(this.context);

        String title = cardErrorUtil
                .getErrorTitle("4031102_SSO_AccountNo");
        String mesg = cardErrorUtil
                .getErrorMessage("1401_LOCKOUT");
        final CardErrorBean cardErrorBeanobj = new CardErrorBean(mesg, title,
                "40311023", false, "101");

        handler.showErrorModal(cardErrorBeanobj, accountNoListener);
    }

    /**
     * Stores the account details in the session and in the share store before any decision, so
     * they are present whether or not the toggle strong auth starts. An activity, when given,
     * hosts the handler; otherwise the helper's context does.
     */
    private void strongauthLogin(Object resp, Activity activity) {

        CardShareDataStore mDataStore = CardShareDataStore.getInstance(context);
        CardSessionContext.getInstance().setShouldRefreshAccount(false);
        CardSessionContext.getInstance().setAccountDetails((AccountDetails) resp);
        mDataStore.putValue(context.getString(R.string.account_details), resp);

        if (shouldShowSSOToggle(resp)) {
            showToggleFlag = true;
            StrongAuthHandler strongAuthHandler = null;
            if (activity != null) {
                strongAuthHandler = new StrongAuthHandler(activity, normalLoginListener, false);
            } else {
                strongAuthHandler = new StrongAuthHandler(context, normalLoginListener, false);
            }

            strongAuthHandler.setTransUrl(context.getResources().getString(R.string.discover_url)
                    + context.getResources().getString(R.string.login_url));
            strongAuthHandler.authenticate();
        }
    }

    /**
     * Fetches fraud transactions behind a spinner. On success, the handler, the passcode flag and
     * the transactions are kept in fields and strong authentication opens the review; an error
     * goes to the handler.
     */
    final void processFraudVerificationInSSOCardLoginNotdelink(
            final CardErrorResponseHandler handler, final CardErrorBean responseData,
            final boolean isPasscodeLogin, final String acctLast4, final boolean isSSOUser) {
        Utils.log(LOG_TAG + "processFraudVerificationInSSOCardLoginNotdelink()", "entering...");
        // The spinner is shown before the fraud request goes out; LoginHelper$6 receives the
        // result.
        Utils.showSpinner(context);
        // the fetched transactions go to strong authentication, then to the review (LoginHelper$6)
        isSSOUserVar = isSSOUser;
        // isSSOUserVar is set before the request, so continueNormalFlow later sends this value as
        // the isSSOUser extra whatever the fraud result.
        final FraudServiceClass fraudServiceClass = new FraudServiceClass();
        fraudServiceClass.getFraudTransactions2(new LoginHelper$6(this, handler, isPasscodeLogin, isSSOUser, acctLast4));
    }

    /**
     * Reads the login count for the current account type: the bank key, the card key, or the sso
     * key for any other type.
     */
    final int getAppLoginCount() {
        WhatsNewPreferences pref = WhatsNewPreferences.getInstance(context);
        int loginCount = 0;
        if (Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT) {
            loginCount = pref.getHFPrefValue("bank");
        } else if (Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT) {
            loginCount = pref.getHFPrefValue("card");
        } else {
            loginCount = pref.getHFPrefValue("sso");
        }
        return loginCount;
    }

    /**
     * Adds one to the current account type's count unless this is a deep link, then writes the
     * value back and returns it. For example, a stored card count of 3 becomes 4, while a deep
     * link login writes 3 back and returns 3. isDeepLink must be up to date before this is called.
     */
    private int incrementLoginCount() {
        WhatsNewPreferences pref = WhatsNewPreferences.getInstance(context);
        int loginCount = getAppLoginCount();

        if (!isDeepLink) {
            loginCount = loginCount + 1;
        }

        if (Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT) {
            pref.setHFPrefValue("bank", loginCount);
        } else if (Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT) {
            pref.setHFPrefValue("card", loginCount);
        } else {
            pref.setHFPrefValue("sso", loginCount);
        }

        return loginCount;
    }

    /**
     * resumeCardNormalFlow stores null here when strong auth was skipped, in place of a fetched
     * eligibility.
     */
    final void storeCardCliEligibilityInfo(CreditEligibility response) {
        CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
        cardShareDataStore.putValue(context.getString(R.string.card_cli_eligibility_info), response);
    }

    /**
     * The result goes to LoginHelper$CheckCliEligibilityResponseHandler, which holds this helper.
     */
    private void checkCardCliEligibility() {
        final CLIServiceClass feApply = new CLIServiceClass(context);
        feApply.fetchCreditEligibility(new LoginHelper$CheckCliEligibilityResponseHandler(this));
    }

    /**
     * Asks whether what's-new features exist for this card product group; LoginHelper$7 handles
     * the answer with the same activity.
     */
    private void firstLaunchOfApp(final Activity currentActivity) {
        final HighlightedFeaturesFacadeImpl highlightedFeaturesServiceClass = new HighlightedFeaturesFacadeImpl();
        highlightedFeaturesServiceClass.checkWhatsNewFeaturesAvailable(currentActivity,
                new LoginHelper$7(this, currentActivity), Utils.getCardProductGroupCode(context));
    }

    /**
     * Applies the stored hideScreens list first, when account details exist. The rest of the flow
     * runs in resumeCardNormalFlow only after the wallet reports INFResponseComplete, so routing
     * waits on wallet initialization. A null activity is replaced by the context later on.
     */
    public void doCardNormalFlow(final Activity currentActivity) {
        AccountDetails accountDetail = (AccountDetails) CardShareDataStore.getInstance(context)
                .getValue(context.getString(R.string.account_details));
        if (accountDetail != null) {
            Utils.setHideScreens(accountDetail.hideScreens, context);
        }
        if (context != null) {
            WalletUtils.getInstance().initialize(context, new WalletListener() {
                @Override
                public void INFResponseComplete(Bundle bundle) {
                    resumeCardNormalFlow(currentActivity);
                }
            });
        }
    }

    final void resumeCardNormalFlow(Activity activity) {

        // The spinner goes on the active activity; continueNormalFlow hides it once the target
        // screen has started.
        Utils.showSpinner(DiscoverActivityManager.getActiveActivity());

        // With no activity given, the context must itself be an Activity, or the cast fails.
        if(activity == null){
            activity = (Activity) context;
        }
        // Banner state and the logged-in flag are updated on every pass, before any routing.
        doACHomeBannerTask(context);
        Globals.setLoggedIn(true);

        if (context instanceof LoginActivityInterface) {
            ((LoginActivityInterface) context).updateAccountInformation(
                    AccountType.CARD_ACCOUNT, ServiceCallSessionManager.getUserId());
        }

        String currentVersion = WhatsNewPreferences.getInstance(context).getAppVersion();
        // The version name is kept as text and compared part by part with the stored one below.
        String currentAppversionvalue = CommonUtils.getApplicationVersion();
        Utils.log("APPVERSION CURRENT", "VERSION---" + currentAppversionvalue);

        // vendorId is refreshed here and again in continueNormalFlow; each getVID call also
        // records push availability.
        vendorId = getVID();

        AccountDetails accountDetail =  (AccountDetails) CardShareDataStore.getInstance(context)
                .getValue(context.getString(R.string.account_details));

        if(shouldShowSSOToggle(accountDetail)){
            showToggleFlag = true;
        }

        isDeepLink = new DeepLinkUtils(context).isDeepLink();
        boolean allowUserReminder = WhatsNewHelper.getInstance(context).shouldShowWhatsNew();
        Utils.log(LOG_TAG, "Versions: " + currentVersion + " "
                + currentAppversionvalue + " ** allowReminder " + allowUserReminder);
        // True on the first run, when no version is stored, or when the stored version is lower
        // than the current one. For example, stored "5.2.0" against current "5.2.1" is true.
        boolean isVersionUpdated = (currentVersion == null)
                || ((currentVersion == null) ? false
                        : compareVersions(currentVersion, currentAppversionvalue) < 0);
        // Counted only after isDeepLink has been refreshed, so a deep link does not add to the
        // count and the reminder checks below see the new value.
        int appLoginCount = incrementLoginCount();

        WhatsNewPreferences whatsNewPreference = WhatsNewPreferences.getInstance(context);
        // isUserLoggedInFirstTime is cleared in the post-login preferences on every pass,
        // whichever screen follows.
        final SharedPreferences sharedPreferences_ForPasscode = activity.getSharedPreferences(
                activity.getResources().getString(R.string.post_login_username), 0);
        sharedPreferences_ForPasscode.edit()
        .putBoolean(activity.getResources().getString(R.string.isUserLoggedInFirstTime), false)
        .commit();
        // Downloads the RAF logo and requests RAF static content; the routing below does not use
        // either result.
        String[] imgUrl = {"raf_logo.png"};
        FileDownloader fileDownloader = FileDownloader.getInstance();
        fileDownloader.downloadFiles(imgUrl, ImageDir.DIR_ENUM.RAF, ImageDir.FILE_TYPE.IMAGE);
        final RAFServiceClass rafServiceClass = new RAFServiceClass(context,
                new LoginHelper$StaticMessageHandler(this));
        rafServiceClass.fetchStaticContents();

        // Routing order: the onboarding wizard (not yet shown, not disabled, enabled in
        // preferences), then a TempPasswordActivity context, then an updated app version, else
        // card home. On a tablet the wizard starts OnBoardActivity and flags the passcode prompt
        // for the first login; on a phone card home opens instead.
        if (!new HFPref(context).isOnboardWizardShown() && !Globals.isOnboardWizardDisabled()
                && WhatsNewPreferences.getInstance(context).isOnboardWizard()) {
            Intent onBoardIntent;
            if (com.talrolio.mobile.common.Utils.isTablet(context)) {
                sharedPreferences_ForPasscode.edit().putBoolean("showPasscodeFirstLogin", true).commit();
                onBoardIntent = new Intent(activity,OnBoardActivity.class);
            } else {
                onBoardIntent = new Intent(context, CardDrawerActivity.class);
            }
            continueNormalFlow(onBoardIntent, activity);
        } else if (context instanceof TempPasswordActivity) {
            Intent intent = new Intent(context, CardDrawerActivity.class);
            continueNormalFlow(intent, activity);
        } else if (isVersionUpdated) {
            Utils.log(LOG_TAG, "appLoginCount " + appLoginCount + " allowReminder "
                    + allowUserReminder + "isDeepLink " + isDeepLink);

            WhatsNewHelper whatsNewHelper = WhatsNewHelper.getInstance(context);
            final PasscodeUtils passcodeUtils = new PasscodeUtils(context);
            // After an update, the deferred first-launch screen wins when the reminder check
            // passes for this login count, no passcode setup is pending and the user does not have
            // multiple accounts.
            if (whatsNewHelper.checkDeferredReminder(appLoginCount, isDeepLink)
                    && !passcodeUtils.isPasscodeSetupPending()
                    && !PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
                Utils.log(LOG_TAG, "Showing first launch screen.");
                firstLaunchOfApp(activity);
            }  else if (allowUserReminder && !isDeepLink && !passcodeUtils.isPasscodeSetupPending()
                    && isReminderApplicableIfSSO(allowUserReminder)) {
                Utils.log(LOG_TAG, "Showing whats new reminder.");
                if (!isStrongAuthSkipped) {
                    checkCardCliEligibility();
                    // Page tracking here covers password logins only and records whether the user
                    // id is remembered.
                    if (!isPasscodeLogin) {
                        if (Globals.isRememberUserId()) {
                            extras.put("my.prop1", "LOGIN_BTN_REMEMBER_USERID_YES ");
                        } else {
                            extras.put("my.prop1", "LOGIN_BTN_REMEMBER_USERID_NO ");
                        }
                        TrackingHelper.trackPageView("cardHome-pg", extras);
                    }
                } else {
                    storeCardCliEligibilityInfo(null);
                    WhatsNewHelper.getInstance(context).queueReminderImages((Activity) context);
                }

            } else {
                // Any other case after an update goes straight to card home.
                Intent intent = new Intent(context, CardDrawerActivity.class);
                continueNormalFlow(intent, activity);
            }
        } else {
            Intent intent = new Intent(context, CardDrawerActivity.class);
            continueNormalFlow(intent, activity);
        }
    }

    /**
     * Submits the value from RalnevanSDK.b with "Y". Both callbacks ignore the result, so a failure
     * here does not affect login.
     */
    public void registerPush() {
        PostPushRegistration postPushRegistration = new PostPushRegistration(
                context, new NetworkRequestListener() {

            @Override
            public void onError(Object responseData) {
            }

            @Override
            public void onSuccess(Object responseData) {
            }
        });
        String registrationId = RalnevanSDK.b(context
                .getApplicationContext());
        postPushRegistration.execute(registrationId, "Y");
    }

    public void fetchImages(ImageDownloadBean imageBean,
            final LoginHelper$DownLoadComplete downloadComplete) {
        // Each call creates a new downloader. The listener turns its two outcomes into one
        // boolean: true for downloadComplete, false for downloadFailed.
        cardImageDownloader = new CardImageDownloader(context,
                new ImageDownloadListener() {

            @Override
            public void downloadComplete() {
                downloadComplete.onDownloadComplete(true);
            }

            @Override
            public void downloadFailed() {
                downloadComplete.onDownloadComplete(false);
            }
        });

        // The spinner title and message come from the active activity's resources, so an active
        // activity must exist at this point.
        Utils.showSpinner(
                DiscoverActivityManager.getActiveActivity(),
                DiscoverActivityManager
                .getActiveActivity()
                .getResources()
                .getString(
                        R.string.cd_default_dialogtitle),
                        DiscoverActivityManager
                        .getActiveActivity()
                        .getResources()
                        .getString(
                                R.string.cd_downloadingimages_dialogmessage));
        Log.i(LOG_TAG,
                "dwnloading images" + System.currentTimeMillis());
        cardImageDownloader.startDownload(imageBean.getImageUrl(),
                imageBean.getImageName());
    }

    /**
     * downloadOver runs only after every image reports completion, successful or failed. Failures
     * are also counted in errorDownloading. An empty list never calls downloadOver.
     */
    public void imageDownloadPipe(ArrayList<ImageDownloadBean> imageBean,
            final Activity currentActivity) {
        counter = 0;
        errorDownloading = 0;
        // total is fixed before any download starts, and completions compare their count against
        // it. For example, with three images downloadOver runs when the third callback arrives,
        // whichever of them failed.
        final int total = imageBean.size();
        for (int ii = 0; ii < imageBean.size(); ii++) {
            fetchImages(imageBean.get(ii), new LoginHelper$DownLoadComplete() {
                @Override
                public void onDownloadComplete(boolean success) {
                    if (!success) {
                        errorDownloading = errorDownloading + 1;
                    }
                    counter = counter + 1;
                    if (counter == total) {
                        downloadOver(currentActivity);
                    }
                }
            });
        }
    }

    /**
     * Chooses the screen once the reminder images are done. If every image failed, card home
     * opens, and on a first counted login getAccountDetails also runs the card flow. If any image
     * arrived, a first login on an excluded or missing product group goes to card home; otherwise
     * pending images open WhatsNewActivity, and no pending images open card home.
     */
    public void downloadOver(Activity currentActivity) {
        WhatsNewPreferences pref = WhatsNewPreferences.getInstance(context);
        int loginCount = 0;
        if (Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT) {
            loginCount = pref.getHFPrefValue("bank");
        } else if (Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT) {
            loginCount = pref.getHFPrefValue("card");
        } else {
            loginCount = pref.getHFPrefValue("sso");
        }
        Intent intent = null;
        // Called from imageDownloadPipe, counter equals the number of images, so equality here
        // means all of them failed.
        if (errorDownloading == counter) {
            if (loginCount == 1) {
                getAccountDetails();

                // Writes the unchanged count of 1 back under the current account type's key.
                if (Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT) {
                    pref.setHFPrefValue("bank",
                            loginCount);
                } else if (Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT) {
                    pref.setHFPrefValue("card",
                            loginCount);
                } else {
                    pref.setHFPrefValue("sso", loginCount);
                }
            }
            intent = new Intent(context, CardDrawerActivity.class);
        } else {
            String cardType = Utils.getCardProductGroupCode(context);

            if (loginCount == 1) {

                // Product groups ESN, CRP, DBC, ESF and DBM skip the what's-new screen on the
                // first login; a null product group skips it as well.
                if ((cardType != null)
                        && !cardType.equalsIgnoreCase(context
                                .getString(R.string.CARD_PRODUCT_GROUP_CODE_ESN))
                        && !cardType.equalsIgnoreCase(context.getString(R.string.CARD_PRODUCT_GROUP_CODE_CRP))
                        && !cardType.equalsIgnoreCase(context
                                .getString(R.string.CARD_PRODUCT_GROUP_CODE_DBC))
                        && !cardType.equalsIgnoreCase(context
                                .getString(R.string.CARD_PRODUCT_GROUP_CODE_ESF))
                        && !cardType.equalsIgnoreCase(context
                                .getString(R.string.CARD_PRODUCT_GROUP_CODE_DBM))) {

                    if (WhatsNewHelper.getInstance(context).hasPendingImages()) {
                        intent = new Intent(context, WhatsNewActivity.class);
                    } else {
                        intent = new Intent(context, CardDrawerActivity.class);
                    }

                } else {
                    intent = new Intent(context, CardDrawerActivity.class);
                }
            } else {
                if (WhatsNewHelper.getInstance(context).hasPendingImages()) {
                    intent = new Intent(context, WhatsNewActivity.class);
                } else {
                    intent = new Intent(context, CardDrawerActivity.class);
                }
            }
        }
        continueNormalFlow(intent, currentActivity);
    }


    /**
     * Starts the chosen screen in a new task that clears the old one, then finishes the current
     * activity and hides the spinner. The extras are read when the start happens, so a callback
     * sends the flag values of that moment. With no vendor id it starts at once; otherwise it
     * waits for the push registration lookup. intent must be non-null.
     */
    public void continueNormalFlow(final Intent intent, final Activity activity) {
        final PushPreferences pushpreference = PushPreferences.getInstance(context);
        vendorId = getVID();
        if (vendorId == null || vendorId.equalsIgnoreCase("")) {
            intent.putExtra("showToggleFlag", showToggleFlag);
            intent.putExtra("isSSOUser", isSSOUserVar);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(intent);

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

            Utils.hideSpinner();
        } else {
            // The lookup uses the SDK value again, the same one getVID returned. Both callbacks
            // start the same intent, and only a GetPushData success also updates the alert history
            // entry.
            getPushRegistrationData(
                    RalnevanSDK.b(context.getApplicationContext()),
                    new CardEventListener() {

                @Override
                public void onSuccess(Object responseData) {
                    if (responseData instanceof GetPushData) {
                        setupLocalAlertHistory((GetPushData) responseData);
                    }

                    intent.putExtra("showToggleFlag", showToggleFlag);
                    intent.putExtra("isSSOUser", isSSOUserVar);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(intent);

                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                    Utils.hideSpinner();
                }

                @Override
                public void OnError(Object responseData) {

                    intent.putExtra("showToggleFlag", showToggleFlag);
                    intent.putExtra("isSSOUser", isSSOUserVar);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(intent);

                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                    Utils.hideSpinner();
                }
                    });

            // Stored right after the request is sent, not once it answers.
            pushpreference.setXid(RalnevanSDK.b(context
                    .getApplicationContext()));
            Utils.log(LOG_TAG, "--1--" + vendorId);
            Utils.log(LOG_TAG, "--2--" + RalnevanSDK.b(context
                    .getApplicationContext()));
        }
        // MOP pre-login runs in both branches straight away, without waiting for the push lookup,
        // whenever account details are stored.
        AccountDetails accountDetail = (AccountDetails) CardShareDataStore.getInstance(context)
                .getValue(context.getString(R.string.account_details));
        if (accountDetail != null) {
            mopPreLogin(accountDetail);
        }
    }

    /**
     * Drops every dot and parses what is left, so 5.2.1 becomes 521; any other non-digit character
     * throws NumberFormatException.
     */
    private int convertStringToInt(String version) {
        return Integer.parseInt(version.replace(".", ""));
    }

    /**
     * Compares dotted versions part by part as numbers and returns -1, 0 or 1. Missing parts count
     * as 0, so 5.2 equals 5.2.0, and 5.10 is above 5.9.1 because 10 is above 9. first and second
     * must be non-null, and a part too long for an int throws NumberFormatException.
     */
    private int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // The added 0 keeps an empty or non-numeric part parseable, and everything from the
            // first non-digit is dropped. For example, 1-rc becomes 01-rc and then 01, so 5.2.1-rc
            // compares as 5.2.1; a part such as b1 becomes 0.
            int partA = Integer.parseInt(("0" + (i < a.length ? a[i] : "")).replaceAll("\\D.*", ""));
            int partB = Integer.parseInt(("0" + (i < b.length ? b[i] : "")).replaceAll("\\D.*", ""));
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Returns the value from the SDK's b call, which may be null or empty. Each call also records
     * push availability, and once a non-empty value is seen the GCM migration flag is set; this
     * method never clears it.
     */
    private String getVID() {
        boolean isGoogleAvailable = (GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(context.getApplicationContext()) == ConnectionResult.SUCCESS);
        PushPreferences prefs = PushPreferences.getInstance(context);
        // Records on each call whether push is unavailable, that is, whether Google Play Services
        // does not report SUCCESS for this device.
        prefs.setPushNotAvailable(!isGoogleAvailable);
        String vid = RalnevanSDK.b(context.getApplicationContext());

        Utils.log(LOG_TAG, "give me vid -- ? " + vid);
        if (vid != null && !vid.equalsIgnoreCase("") && !prefs.getGCMMigration()) {
            prefs.setGCMMigration(true);
        }

        return vid;
    }

    /**
     * Returns the incentive type code from the stored account details, or null when none are
     * stored.
     */
    private String getCardType() {
        CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
        AccountDetails response = (AccountDetails) dataStore.getValue(context.getResources().getString(
                R.string.account_details));
        if (response != null) {
            return response.incentiveTypeCode;
        }
        return null;
    }

    /**
     * Generates a random token, saves it encrypted, then reads the stored value back and decrypts
     * it, so the result is what was actually saved. If encryption throws, nothing new is saved and
     * the read-back returns whatever token was stored before; a failed decryption or an empty
     * store gives null. The raw token is also assigned to prelogin_token.
     */
    private String getPreloginToken(Context context) {
        try {
            prelogin_token = TokenUtil.generateRandomToken();
            MOPKeyUtil.saveToken((Activity) context,
                    EncryptionUtil.encrypt(context, prelogin_token));
        } catch (Exception e) {
            Log.e(TAG, "getPreloginToken() encrypt: " + e.toString());
        }
        String encryptedToken = MOPKeyUtil.getToken((Activity) context);
        String decryptedToken = null;

        if (encryptedToken != null) {
            try {
                decryptedToken = EncryptionUtil.decrypt(context, encryptedToken);
            } catch (Exception e) {
                Log.e(TAG, "getPreloginToken() decrypt: " + e.toString());
            }
        }
        return decryptedToken;
    }

    /**
     * Written synchronously with commit. On SharedPreferences a null name removes the entry, which
     * is how mopPreLogin clears it.
     */
    private void setUserName(String userName) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.post_login_username), 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(context.getString(R.string.username), userName);
        editor.commit();
    }

    /**
     * Result codes T and U, ignoring case, mark the push id as present and associated. Any other
     * or missing code leaves the entry as it was; it is never set back to false here.
     */
    final void setupLocalAlertHistory(GetPushData getPushDataObj) {
        boolean isEligible = false;
        if (getPushDataObj != null
                && null != getPushDataObj.resultCode
                && ("T".equalsIgnoreCase(getPushDataObj.resultCode) || "U"
                        .equalsIgnoreCase(getPushDataObj.resultCode)))
            isEligible = true;

        if (isEligible) {
            CardShareDataStore.getInstance(context).putValue(
                    context.getString(R.string.vid_present_and_associated), Boolean.valueOf(true));
        }
    }

    /**
     * Uses the cached account details when present, otherwise fetches them first. Both paths
     * continue with doCardNormalFlow, and a fetch error ends the flow with no further action here.
     */
    public void getAccountDetails() {
        AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
                context.getString(R.string.account_details));
        if (details == null) {
            final NetworkRequestListener requestListener = new NetworkRequestListener() {

                @Override
                public void onSuccess(Object responseData) {
                    doCardNormalFlow(null);
                }

                @Override
                public void onError(Object responseData) {
                }

            };

            Utils.fetchAccountDetails(DiscoverActivityManager.getActiveActivity(), requestListener, "Acme", "Loading...");

        } else {
            doCardNormalFlow(null);
        }
    }

    /**
     * Fetches portal account details when none are cached and continues in accountSuccessHandler.
     * With cached details it shows highlighted features or the portal page directly. A fetch error
     * takes no action here.
     */
    public void getPortalPageAccountDetails() {
        if (PortalCacheDataUtils.getInstance().getAccountDetails() == null) {
            final NetworkRequestListener accountlistener = new NetworkRequestListener() {
                @Override
                public void onSuccess(Object responseData) {
                    accountSuccessHandler();
                }

                @Override
                public void onError(Object responseData) {

                }
            };
            PortalUtils.fetchAccountDetails(context, null, null, accountlistener, isPasscodeLogin(),
                    PortalUtils.isSSOLogin());
        } else {
            Activity activity = DiscoverActivityManager.getActiveActivity();
            if (HFUtils.shouldShowHighlightedFeatures(activity)) {
                HFUtils.showHighlightedFeatures(activity);
            } else {
                PortalUtils.navToPortalPage();
            }
        }
    }

    /**
     * Order: a pending bank deep link when enabled, then a 16-digit login (the login modal if a
     * user id exists, otherwise create user id), then multiple accounts to highlighted features or
     * the portal page, else the single card account. The later branches need cached portal
     * details, and the last needs at least one card account.
     */
    final void accountSuccessHandler() {
        if (!FacadeFactory.getBankLoginFacade().getDeepLinkValue().isEmpty()
                && Globals.bankDeeplinkEnabled) {
            PortalUtils.prepareBankDeeplink(context);
            PortalUtils.navToBankDeeplink(context);
        } else if (PortalPageFacadeImpl.is16DigitLogin) {
            if (PortalCacheDataUtils.getInstance().getAccountDetails()
                    .getUserIdAvailable()) {
                Utils.showLoginModal((Activity) context, false, true, null);
            } else {
                FacadeFactory.getCardFacade().navToCreateUserID(context);
            }
        } else if (PortalCacheDataUtils.getInstance()
                .getMultipleAccounts()) {
            Globals.setLoggedIn(true);
            if (context instanceof LoginActivityInterface) {
                ((LoginActivityInterface) context).updateAccountInformation(
                        AccountType.CARD_ACCOUNT, ServiceCallSessionManager.getUserId());
            }
            Activity activity = DiscoverActivityManager.getActiveActivity();
            if (HFUtils.shouldShowHighlightedFeatures(activity)) {
                HFUtils.showHighlightedFeatures(activity);
            } else {
                PortalUtils.navToPortalPage();
            }
        } else {
            // Takes the first key in the card accounts map's iteration order as the account to
            // open.
            final String accountKey = (String) PortalCacheDataUtils.getInstance()
                    .getAccountDetails()
                    .getCardAccountsMap().keySet()
                    .toArray()[0];
            PortalCacheDataUtils.getInstance().setAccountKey(accountKey);
            FacadeFactory.getPortalPageFacade().navToCardHome(getContext(),
                    accountKey);
        }
    }

    /**
     * The login is now successful here.
     */
    public void loginResponseHandlerOnSuccess(final Object responseData,
            final NetworkRequestListener requestListener) {
        // The logged-in state and account details are recorded before e-sign starts, so later
        // steps can read account_details from the share store.
        setLoggedInState(responseData);
        // Built with the passcode flag as it stands; unlike the error path, the flag is not
        // cleared here.
        final CardErrorResponseHandler errorResponseHandler = new CardErrorResponseHandler(this,
                isPasscodeLogin);

        if (!isPasscodeLogin) {
            new LocationFacade(context).onUserLoggedIn();
        }
        AccountDetails response = (AccountDetails) responseData;
        // Global variables used for rewards
        String rewardType = response.rewardType;

        // A CRP product group wins over rewardType; otherwise the cash-back and miles resource
        // strings map to CBB and Miles, and null or any other value becomes empty. For example,
        // product group CRP with a miles reward type stores CRP.
        if ("CRP".equals(response.cardProductGroupCode)) {
            Globals.setRewardType(context, "CRP");
        } else if (rewardType == null) {
            Globals.setRewardType(context, "");
        } else if (rewardType.equals(context.getString(R.string.rewardtype_cashbackbonus))) {
            Globals.setRewardType(context, "CBB");
        } else if (rewardType.equals(context.getString(R.string.rewardtype_miles))) {
            Globals.setRewardType(context, "Miles");
        } else {
            Globals.setRewardType(context, "");
        }

        // External status A, matched with exact case here, runs fraud verification after e-sign
        // with no error bean, and an e-sign failure takes no action. The isPasscodeLogin passed
        // inside the callback is the field's value when the callback runs.
        if (response.externalStatus != null && response.externalStatus.equals("A")) {
            final String acctLast4 = ((AccountDetails) responseData).lastFourAcctNbr;
            final boolean isSSOUser = ((AccountDetails) responseData).isSSOUser;
            EsignEnrollement esignEnrollement = new EsignEnrollement((Activity) context,
                    new EsignListener() {
                        @Override
                        public void cardEsignEnrollmentSuccess(final String returnData) {
                            processFraudVerificationInSSOCardLoginNotdelink(errorResponseHandler,
                                    null, isPasscodeLogin, acctLast4, isSSOUser);
                        }

                        @Override
                        public void cardEsignEnrollmentFailure(int errorResourceString) {
                        }
                    });
            esignEnrollement.finishEnrollment();
        } else {
            // Other statuses run strongauthLogin and then LoginHelper$16 after e-sign succeeds. If
            // e-sign fails, the caller's listener gets the account details as its error.
            final EsignEnrollement esignEnrollement = new EsignEnrollement((Activity) context,
                    new EsignListener() {
                        @Override
                        public void cardEsignEnrollmentSuccess(final String returnData) {
                            strongauthLogin(responseData, null);
                            // the card's normal flow (its home), then the listener
                            new LoginHelper$16(LoginHelper.this, responseData, requestListener).onEsignComplete(null);
                        }

                        @Override
                        public void cardEsignEnrollmentFailure(int errorResourceString) {
                            if (requestListener != null) {
                                requestListener.onError(responseData);
                            }
                        }
                    });
            esignEnrollement.finishEnrollment();
        }

        // Login success is tracked only when this is not a relogin and not an SSO login, labelled
        // as a passcode or a password login.
        if (!Globals.isRelogin() && !PortalUtils.isSSOLogin()) {
            final HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("my.events=", "event4");
            if (isPasscodeLogin()) {
                map.put("my.prop34=", "Log In - Passcode");
                map.put("my.eVar34=", "Log In - Passcode");
            } else {
                map.put("my.prop34=", "Log In - Password");
                map.put("my.eVar34=", "Log In - Password");
            }

            TrackingHelper.trackPageView("login_successful", map);
        }
        // Flips the global toggle on every successful login: false becomes true and true becomes
        // false.
        if (!Globals.isLoginToggled()) {
            Globals.setLoginToggled(true);
        } else {
            Globals.setLoginToggled(false);
        }
    }

    public boolean isPasscodeLogin() {
        return isPasscodeLogin;
    }

    public void setPasscodeLogin(boolean isPasscodeLogin) {
        this.isPasscodeLogin = isPasscodeLogin;
    }

    private boolean isCashBackSupported(AccountDetails responseData) {
        final CardMenuManager manager = new CardMenuManager(context);
        return manager.getMenuItems(responseData.incentiveTypeCode, responseData.incentiveCode,
                responseData.optionCode).indexOf(context.getString(R.string.card_cashback)) != -1;
    }

    /**
     * For multi-account users the argument is replaced: true only when the current account type's
     * login count is above 1, so a count of 1 gives false. Single-account users get the argument
     * back unchanged.
     */
    private boolean isReminderApplicableIfSSO(boolean isReminderApplicableIfSSO) {
        int loginCount = 0;

        if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
            final WhatsNewPreferences pref = WhatsNewPreferences.getInstance(context);
            if (Globals.getCurrentAccount() == AccountType.BANK_ACCOUNT) {
                loginCount = pref.getHFPrefValue("bank");
            } else if (Globals.getCurrentAccount() == AccountType.CARD_ACCOUNT) {
                loginCount = pref.getHFPrefValue("card");
            } else {
                loginCount = pref.getHFPrefValue("sso");
            }
            if (loginCount > 1) {
                isReminderApplicableIfSSO = true;
            } else {
                isReminderApplicableIfSSO = false;
            }
        }

        return isReminderApplicableIfSSO;
    }

    /**
     * On tablets returns true without writing. On phones, multi-account users get
     * showPasscodeFirstLogin set and true returned. Otherwise, if that flag is unset, the card
     * count is rewritten as loginCount minus 1 (4 becomes 3) and false is returned; a set flag
     * returns true.
     */
    private boolean isPasscodeModalShown(SharedPreferences sharedPreferences_ForPasscode,
            int loginCount) {
        boolean isPasscodeShown = true;
        final WhatsNewPreferences pref = WhatsNewPreferences.getInstance(context);

        if (!com.talrolio.mobile.common.Utils.isTablet(context)) {
            if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
                sharedPreferences_ForPasscode.edit().putBoolean("showPasscodeFirstLogin", true)
                .commit();
            } else if (!sharedPreferences_ForPasscode.getBoolean("showPasscodeFirstLogin",
                    false)) {
                pref.setHFPrefValue("card", loginCount - 1);
                isPasscodeShown = sharedPreferences_ForPasscode.getBoolean(
                        "showPasscodeFirstLogin", false);
            }
        }
        return isPasscodeShown;
    }

    /**
     * Opens card home for the first card account key. Non-SSO users who qualify for highlighted
     * features first get the passcode first-login flag and a strong-auth check, and navigation
     * waits for its response; an error from that check leaves the user where they are. Cached
     * portal details with at least one card account are required.
     */
    public void wizardSACheck() {

        final AccountV2Details accountV2Details = PortalCacheDataUtils.getInstance()
                .getAccountDetails();
        final String accountNo = (String) accountV2Details.getCardAccountsMap().keySet().toArray()[0];
        PortalCacheDataUtils.getInstance().setAccountKey(accountNo);
        AccountDetails accountDetails = PortalPageFacadeImpl
                .convertAndReturnCardAccountobj((String) PortalCacheDataUtils.getInstance()
                        .getAccountDetails().getCardAccountsMap().keySet().toArray()[0]);

        if (accountV2Details != null && !accountV2Details.getSSOUser()
                && com.talrolio.mobile.common.Utils.shouldShowHighlightedFeatures(context)) {
            SharedPreferences sharedPreferences_ForPasscode = null;
            sharedPreferences_ForPasscode = context.getSharedPreferences(
                    context.getResources().getString(R.string.post_login_username), 0);
            sharedPreferences_ForPasscode.edit()
            .putBoolean("showPasscodeFirstLogin", true).commit();

            StrongAuthServiceClass sAService = new StrongAuthServiceClass(
                    DiscoverActivityManager.getActiveActivity());

            // No onboarding wizard while an outage mode is active.
            if ((!com.talrolio.mobile.common.Utils.isNullOrBlank(accountDetails.outageModeVal) && accountDetails.outageModeVal
                    .equals("LAM"))
                    || accountDetails.acLiteOutageMode) {
                // Turning the wizard preference off here makes resumeCardNormalFlow skip its
                // onboarding branch on later passes.
                WhatsNewPreferences.getInstance(context).setOnboardWizard(false);
            }

            sAService.requestStrongAuthCheck(context
                    .getResources().getString(R.string.onboard_sacheck_transurl), "POST",
                    new StrongAuthNetworkListener() {

                        @Override
                        public void onError(CardErrorBean error) {}

                        @Override
                        public void onResponse(int responseCode) {
                            FacadeFactory.getPortalPageFacade().navToCardHome(context, accountNo);
                        }

                    });

        } else {
            FacadeFactory.getPortalPageFacade().navToCardHome(context, accountNo);
        }
    }

    /**
     * Clears the banner state when a reminder is due, then counts this launch, so the count goes
     * up on every card flow pass.
     */
    private void doACHomeBannerTask(Context context) {
        final DynamicBannerHelper dynamicBannerHelper = new DynamicBannerHelper(context);
        if (dynamicBannerHelper.isReminderDue()) {
            dynamicBannerHelper.clearBannerState();
        }
        dynamicBannerHelper.incrementLaunchCount();
    }

    /**
     * Requests the MOP pre-login token.
     *
     * @param prelogin_token pre-login token
     * @throws JSONException
     */
    public void loadTokenFromNetwork(String prelogin_token, CardEventListener listener)
            throws JSONException {
        // tokenType is kept in a field as well as being passed to the request.
        tokenType = context.getString(R.string.tokenType);
        new MopOffersServiceClass(context, DiscoverActivityManager.getActiveActivity()).loadTokenPreLogin(
                prelogin_token, tokenType, listener);
    }

    public void getPushRegistrationData(String registartionId, CardEventListener listener) {
        PushRegistrationServiceClass pushRegistrationService = new PushRegistrationServiceClass(
                context);
        // continueNormalFlow starts its screen from either callback of the listener it passes
        // here.
        pushRegistrationService.fetchPushRegistration(registartionId, listener);
    }
}
