/*
 * Runs a card login from a bank single-sign-on session and routes every outcome. loginWithPayload
 * sends the token pair to the SSO authenticate service through getSSOAuthentication, with one
 * CardEventListener for both results. On success it may clear card cookies, tells the location
 * facade the user logged in and, when the portal is enabled, fetches account details before
 * opening the portal page. On failure it reads the error code text and the cached WWW-Authenticate
 * header, then picks strong authentication, a SsoAuthWithoutTokenSAListener callback, e-sign
 * enrollment followed by fraud verification or an error, the bad-status modal, or the generic
 * error handler. The cleanupCardCookies flag is fixed in the constructor and decides whether
 * cookies are wiped at several exits, and whether getAcHome runs after an SSN-update cancel.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrolio.mobile.card.CardSessionContext;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthListener;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import com.talrolio.mobile.card.fraudverification_new.services.FraudServiceClass;
import com.talrolio.mobile.card.geofence.LocationFacade;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.auth.service.SSOAnuthenticateService;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.LoginActivityInterface;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.beans.BankPayload;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;

import java.util.HashMap;

public class LoginWithPayload extends CardErrorHandlerUiImpl {
	final String LOG_TAG = LoginHelper.class.getSimpleName();
	/**
	 * Built anew on each loginWithPayload call, and handles both the success and the error result
	 * of the authenticate request.
	 */
	private CardEventListener SSOCardEventListener;
	/**
	 * Assigned in loginWithPayload before the request is sent, and called by several OnError
	 * branches; it is also reused as the strong-auth callback.
	 */
	StrongAuthListener ssoAuthWithoutTokenSAListener;
	/**
	 * Numeric sub-codes are searched for as substrings of the error code text; CARD_BAD_STATUS and
	 * UPDATED_SSN_ERROR are turned into text with +"" before the contains check.
	 */
	private final int SA_LOCKED = 1402;
	private final int NOT_ENROLLED = 1401;
	private final int UPDATED_SSN_ERROR = 1112;
	private final int CARD_BAD_STATUS = 1102;
	private final String NOT_ENROLLED_MSG = "NOTENROLLED";
	private final String SA_LOCKED_MSG = "LOCKOUT";
	/**
	 * Compared case-insensitively with the error bean's card type indicator.
	 */
	private final String CONSUMER_CARD_TYPE_IND = "CON";
	/**
	 * Compared case-insensitively with the error bean's status.
	 */
	public static final String EXTERNAL_STATUS_VALUE_A = "A";
	/**
	 * Sent to CardDrawerActivity as the "showToggleFlag" extra. The navigation methods overwrite
	 * it with the account's SSO flag first.
	 */
	boolean showToggleFlag = false;
	/**
	 * When true, cleanupCardCookies empties the cookie store, and the SSN-update cancel path skips
	 * getAcHome.
	 */
	final boolean cleanupCardCookies;

	/**
	 * Cookie cleanup is off with this constructor.
	 */
	public LoginWithPayload(final Context context) {
		super(context);
		cleanupCardCookies = false;
	}

	public LoginWithPayload(final Context context,final boolean cleanupCookies) {
		super(context);
		cleanupCardCookies = cleanupCookies;
	}
	
	/**
	 * Stores isCardAcFlag in showToggleFlag, then builds both listeners before starting
	 * authentication, because the response callbacks read them.
	 */
	public void loginWithPayload(final String tokenValue, final String hashedTokenValue, final boolean isCardAcFlag) {
		showToggleFlag = isCardAcFlag;
		Utils.log(LOG_TAG, " tokenValue and hashedTokenValue received");
		SSOCardEventListener = new CardEventListener() {
			@Override
			public void onSuccess(final Object result) {

				// The result is cast straight to BankPayload; any other type throws
				// ClassCastException.
				final BankPayload payload = (BankPayload) result;
				Utils.log(LOG_TAG, "---payload-- " + payload.payload);

				// Cookies are wiped only if the constructor enabled it, and this happens before
				// the location facade and the portal fetch.
				cleanupCardCookies();
				new LocationFacade(context).onUserLoggedIn();				
				
				// portalEnabled is tested here and tested again in the fetch callback, so the flag
				// being off when the response arrives stops the navigation. A failed fetch does
				// nothing.
				if (PortalUtils.portalEnabled) {
					NetworkRequestListener listener = new NetworkRequestListener() {

						@Override
						public void onFailure(final Object errorObj) {
						}

						@Override
						public void onSuccess(final Object object) {
							if (PortalUtils.portalEnabled) {
								PortalUtils.navToPortalPage();
							}
						}
					};
					PortalUtils.fetchAccountDetails(context, null, null, listener, false, true);
				}
				// This runs right after the portal fetch is requested, not when the fetch
				// finishes.
				Utils.hideSpinner();

			}

			@Override
			public void OnError(final Object errorResponse) {
				final CardErrorBean cardErrorBean1 = (CardErrorBean) errorResponse;
				final CardShareDataStore cacheStore = CardShareDataStore.getInstance(context);
				// May be null; each header test below checks for that before calling contains.
				final String errorHeader = (String) cacheStore.getValue("WWW-Authenticate");
				Utils.log(LOG_TAG, "--cache--" + errorHeader + " cardErrorBean " + cardErrorBean1.getErrorCode());
				// Example: an error code containing "401" with a header containing "oob/info"
				// starts step-up strong auth. The header is removed first, so the stale value
				// cannot steer a later error back into this branch.
				if (cardErrorBean1.getErrorCode().contains("401") && errorHeader != null && errorHeader.contains("oob/info")) {
					cacheStore.removeValue("WWW-Authenticate");
					final StrongAuthHandler strongAuthHandler = new StrongAuthHandler(context,
							ssoAuthWithoutTokenSAListener, true);
					// The transaction URL joins two string resources: the base URL followed by the
					// SSO authenticate path.
					strongAuthHandler.setTransUrl(context.getResources().getString(R.string.discover_url)
							+ context.getResources().getString(R.string.sso_authenticate_url));
					strongAuthHandler.authenticate();
				} else {
					if(cardErrorBean1.getErrorCode().contains("401") && errorHeader != null && errorHeader.contains("skipped")){
						// A 401 whose header contains "skipped" goes to onSkipped. The header is
						// not removed on this path.
						ssoAuthWithoutTokenSAListener.onSkipped(cardErrorBean1);
					}else if (cardErrorBean1.getErrorCode().contains(
							"403") && cardErrorBean1.getErrorCode().contains("1402") & cardErrorBean1.getErrorCode().contains(SA_LOCKED_MSG)) {
						// A 403 that contains both 1402 and LOCKOUT is treated as a strong-auth
						// lockout.
						ssoAuthWithoutTokenSAListener.onLockout(cardErrorBean1);
					} else if (cardErrorBean1.getErrorCode().contains("403") && cardErrorBean1.getErrorCode().contains("1401") && cardErrorBean1.getErrorCode().contains(NOT_ENROLLED_MSG)) {
						Utils.log(LOG_TAG,"--NOt Enrolled --");
						// A 403 with 1401 and NOTENROLLED goes to the retryable-error handling,
						// whose cancel opens the full site.
						ssoAuthWithoutTokenSAListener.onRetryableError(cardErrorBean1);
					} else if (cardErrorBean1.getErrorCode().contains("403") && cardErrorBean1.getErrorCode().contains(CARD_BAD_STATUS+"") && 
							EXTERNAL_STATUS_VALUE_A.equalsIgnoreCase(cardErrorBean1.getStatus()) && CONSUMER_CARD_TYPE_IND.equalsIgnoreCase(cardErrorBean1.getCardTypeIndicator())) {
						// Only 1102 errors with status A and card type CON reach here. This branch
						// is tested before the plain 1102 branch, so these accounts get e-sign and
						// fraud verification instead of the bad-status modal. The phone number is
						// cached before e-sign starts.
						cacheStore.putValue(context.getString(R.string.fv_phone_number_cache_entry), cardErrorBean1.getPhoneNumber());
						// The context is cast to Activity, so a non-Activity context throws
						// ClassCastException here.
						final EsignEnrollement esignObj = new EsignEnrollement((Activity) context, new OnEsignCompleteListner() {

							@Override
							public void onEsignComplete(final Activity activity) {
								// Fraud verification gets the original login error bean and the
								// activity that e-sign completed on.
								processFraudVerificationInSSOBankLogin(cardErrorBean1, activity);
							}
						});
						esignObj.finishEnrollment();

					} else if (cardErrorBean1.getErrorCode().contains("403") && cardErrorBean1.getErrorCode().contains(CARD_BAD_STATUS+"")) {
						// These three flags from the error bean choose which outcome
						// getBadStatusErrorModal shows.
						final boolean isSSODLinkable = cardErrorBean1.getIsSSODelinkable();
						final boolean isSSOUser = cardErrorBean1.getIsSSOUser();
						final boolean isSSNMatch = cardErrorBean1.getIsSSNMatched();

						Utils.log(LOG_TAG, "isSSODLinkable " + isSSODLinkable + " isSSOUser " + isSSOUser + " isSSNMatch " + isSSNMatch);
						
						getBadStatusErrorModal(isSSOUser, isSSNMatch, isSSODLinkable, cardErrorBean1);					
					} else if (cardErrorBean1.getErrorCode().contains("403") && cardErrorBean1.getErrorCode().contains(UPDATED_SSN_ERROR+"")) {
						// For 1112, e-sign runs first and the generic error display comes after
						// it. Cancel finishes the e-sign activity and goes to card home only when
						// cookie cleanup is off. Retry does nothing.
						final EsignEnrollement esignObj = new EsignEnrollement((Activity) context, new OnEsignCompleteListner() {

							@Override
							public void onEsignComplete(final Activity activity) {
								final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
								errorHandler.handleCardError((CardErrorBean) errorResponse, new CardErrorCallbackListener() {
									@Override
									public void onCancel() {
										if(activity != null)
											activity.finish();
										if(!cleanupCardCookies)
											getAcHome();
									}
									@Override
									public void onRetry() {
										
									}

								});
							}
						});
						esignObj.finishEnrollment();
					} else{
						// Any error not matched above clears cookies (if enabled) and goes to the
						// generic handler.
						cleanupCardCookies();
						final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
						errorHandler.handleCardError((CardErrorBean) errorResponse);
					}

				}
				// The spinner is hidden after every branch, including those that only start e-sign
				// or strong auth.
				Utils.hideSpinner();
			}
		};

		ssoAuthWithoutTokenSAListener= new SsoAuthWithoutTokenSAListener(this);

		// The real token pair is sent here, while getSSOAuthenticationWithoutToken sends nulls.
		getSSOAuthentication(tokenValue, hashedTokenValue, SSOCardEventListener);
	}

	/**
	 * Picks one of three outcomes. An SSO user who is not delinkable and has a matching SSN gets a
	 * cookie wipe and the bank facade's ALU handling. The same user without an SSN match gets
	 * e-sign, then an SSN-mismatch error. A delinkable SSO user gets the error with a full-site
	 * cancel. When isSSOUser is false, neither branch runs and nothing is shown.
	 */
	public void getBadStatusErrorModal(final boolean isSSOUser,final boolean isSSNMatch,final boolean isSSODLinkable,final CardErrorBean cardErrorBean1) {
		
		if (isSSOUser && !isSSODLinkable) {
			if (isSSNMatch) {
				cleanupCardCookies();
				FacadeFactory.getBankLoginFacade().authDueToALUStatus();
			} else {
				final EsignEnrollement esignObj = new EsignEnrollement((Activity) context, new OnEsignCompleteListner() {

					@Override
					public void onEsignComplete(final Activity activity) {
						
						cleanupCardCookies();
						final CardErrorResponseHandler cardErrorResponseHandler = new CardErrorResponseHandler(LoginWithPayload.this);
						final CardErrorUtil cardErrorUtil = new CardErrorUtil(
								context);
						// The new bean keeps the original error code and need-help footer, but
						// takes its title and message from the SSN-not-match keys.
						CardErrorBean bean = new CardErrorBean(cardErrorUtil
								.getErrorTitle("4031102_SSN_NOT_MATCH"),
								cardErrorUtil
										.getErrorMessage("4031102_SSN_NOT_MATCH"),
								cardErrorBean1.getErrorCode(), false, cardErrorBean1.getNeedHelpFooter());
						cardErrorResponseHandler.handleCardError(bean);
						// The error is handed to the handler before the e-sign activity is
						// finished.
						if(activity != null)
							activity.finish();
						Utils.hideSpinner();
					}
				});
				esignObj.finishEnrollment();
			}
		} else if (isSSOUser && isSSODLinkable) {
			// Footer status "101" is set on the bean before it reaches the handler.
			cardErrorBean1.setFooterStatus("101");
			final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
			errorHandler.handleCardError(cardErrorBean1, new CardErrorCallbackListener() {
	
				@Override
				public void onCancel() {
						// Cancel opens the full-site page through an ACTION_VIEW intent. Retry
						// does nothing.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://www.memberportal.example/cardmembersvcs/loginlogout/app/ac_main?ICMPGN=MBL_WEB_LP_FTR_FULL_SITE_TXT"));
						context.startActivity(i);
						Utils.hideSpinner();
				}
	
				@Override
				public void onRetry() {
					
				}
	
			});
		}
	}

	
	
	/**
	 * Opens the card drawer from cached account details when they exist. Otherwise it fetches the
	 * details, stores them in the session context and the share store, then opens the drawer.
	 * Either way the account type is set to card, and the hosting context is finished if it is an
	 * Activity.
	 */
	final void getAcHome() {
		final CardShareDataStore cacheStore = CardShareDataStore.getInstance(context);
		final AccountDetails accountDetails = (AccountDetails) cacheStore
				.getValue(context.getString(R.string.account_details));
		if (accountDetails != null) {
			final Intent intent = new Intent(context,
					CardDrawerActivity.class);
			Globals.setAccountType(AccountType.CARD_ACCOUNT);

			// This replaces the value that loginWithPayload stored from isCardAcFlag.
			showToggleFlag = accountDetails.isSSOUser;

			intent.putExtra("showToggleFlag", showToggleFlag);
			context.startActivity(intent);
			if (context instanceof Activity)
				((Activity) context).finish();
		} else{
			Utils.fetchAccountDetails(context, new CardEventListener(){

				@Override
				public void onSuccess(final Object object) {
					// If the context is not a LoginActivityInterface, or the update throws, the
					// failure is only logged and navigation still goes ahead.
					Globals.setLoggedIn(true);
					try {
						((LoginActivityInterface) context).updateAccountInformation(AccountType.CARD_ACCOUNT,
								ServiceCallSessionManager.getSessionId());
					} catch (final Exception e) {
						Utils.log(LOG_TAG, "getAcHome onSuccess() can't update AccountInformation.");
					}
					// Storing the details here means the next call takes the cached path above.
					CardSessionContext.getInstance().setShouldRefreshAccount(false);
					CardSessionContext.getInstance().setAccountDetails((AccountDetails) object);
					cacheStore.putValue(context
							.getString(R.string.account_details), object);
					final Intent intent = new Intent(context,
							CardDrawerActivity.class);
					Globals.setAccountType(AccountType.CARD_ACCOUNT);

					final AccountDetails accountDetails1 = (AccountDetails) object;
					showToggleFlag = accountDetails1.isSSOUser;

					intent.putExtra("showToggleFlag", showToggleFlag);
					context.startActivity(intent);
					if (context instanceof Activity)
						((Activity) context).finish();
					
					Utils.hideSpinner();
				}

				@Override
				public void OnError(final Object errorResponse) {
					final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
					errorHandler.handleCardError((CardErrorBean) errorResponse);
					Utils.hideSpinner();
				}
				
			}, "Meridian", "Loading...");
		}
	}

	/**
	 * Same flow as getAcHome, but it never sets the global account type, and it also hides the
	 * spinner on the cached path. The skipped strong-auth modal's OK button calls it.
	 */
	final void getAcHomewithtoggle() {
		final CardShareDataStore cacheStore = CardShareDataStore.getInstance(context);
		final AccountDetails accountDetails = (AccountDetails) cacheStore
				.getValue(context.getString(R.string.account_details));
		if (accountDetails != null) {
			final Intent intent = new Intent(context,
					CardDrawerActivity.class);
			showToggleFlag = accountDetails.isSSOUser;

			intent.putExtra("showToggleFlag", showToggleFlag);
			context.startActivity(intent);
			if (context instanceof Activity)
				((Activity) context).finish();
			
			Utils.hideSpinner();
		}else{
			Utils.fetchAccountDetails(context, new CardEventListener(){

				@Override
				public void onSuccess(final Object object) {
					Globals.setLoggedIn(true);
					try {
						((LoginActivityInterface) context).updateAccountInformation(AccountType.CARD_ACCOUNT,
								ServiceCallSessionManager.getSessionId());
					} catch (final Exception e) {
						Utils.log(LOG_TAG, "getAcHomewithtoggle onSuccess() can't update AccountInformation.");
					}
					CardSessionContext.getInstance().setShouldRefreshAccount(false);
					CardSessionContext.getInstance().setAccountDetails((AccountDetails) object);
					cacheStore.putValue(context
							.getString(R.string.account_details), object);
					final Intent intent = new Intent(context,
							CardDrawerActivity.class);
					
					final AccountDetails accountDetails1 = (AccountDetails) object;
					showToggleFlag = accountDetails1.isSSOUser;

					intent.putExtra("showToggleFlag", showToggleFlag);
					context.startActivity(intent);
					if (context instanceof Activity)
						((Activity) context).finish();
					
					Utils.hideSpinner();
				}

				@Override
				public void OnError(final Object errorResponse) {
					final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
					errorHandler.handleCardError((CardErrorBean) errorResponse);
					Utils.hideSpinner();
				}
			}, "Meridian", "Loading...");
		}
	}

	/**
	 * Called after strong auth succeeds. It repeats authentication with a null token and hash. On
	 * success it clears cookies before casting the payload, then either shows highlighted features
	 * or opens the portal. Errors go straight to the generic handler, with no dispatch on the
	 * error code.
	 */
	public void getSSOAuthenticationWithoutToken() {
		getSSOAuthentication(null, null, new CardEventListener() {

			@Override
			public void onSuccess(final Object result) {
				cleanupCardCookies();
				final BankPayload payload = (BankPayload) result;
				Utils.log(LOG_TAG, "---payload-- " + payload.payload);
				

				if (PortalUtils.portalEnabled) {
					NetworkRequestListener listener = new NetworkRequestListener() {

						@Override
						public void onFailure(final Object errorObj) {
						}

						@Override
						public void onSuccess(final Object object) {
							if (PortalUtils.portalEnabled) {
								Activity activity = DiscoverActivityManager.getCurrentActivity();
								// Highlighted features on the current foreground activity take the
								// place of the portal page when HFUtils says to show them.
								if (HFUtils.shouldShowHighlightedFeatures(activity)) {
									HFUtils.showHighlightedFeatures(activity);
								} else {
									PortalUtils.navToPortalPage();
								}
							}
						}
					};
					PortalUtils.fetchAccountDetails(context, null, null, listener, false, true);
				}
				Utils.hideSpinner();
			}

			@Override
			public void OnError(final Object errorResponse) {
				final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
				errorHandler.handleCardError((CardErrorBean) errorResponse);
				Utils.hideSpinner();
			}
		});
	}
	
	
	
	/**
	 * Also marks the cookies as cleared in Globals. Called from several exits here and from the
	 * strong-auth listener.
	 */
	final void cleanupCardCookies() {
		// Cookies are only cleared when this instance was created with cookie cleanup enabled
		if(cleanupCardCookies){
			// Empties the whole cookie store behind the share data store's cookie manager.
			CardShareDataStore.getInstance(context).getCookieManager().getCookieManager().getCookieStore().removeAll();
			Globals.setCookiesCleared(true);
		}
	}
	
	/**
	 * Fetches fraud transactions. On success it caches them and shows an intercept modal; its
	 * review action records a tracking event, opens the fraud wrapper with PreInterceptFlow set to
	 * SSOBankLogin, and finishes the e-sign activity. The close button has no action. On failure
	 * it shows the bad-status modal.
	 */
	final void processFraudVerificationInSSOBankLogin(final CardErrorBean errorObject, final Activity activity){
		Utils.log(LOG_TAG + "processFraudVerificationInSSOBankLogin()", "entering...");
		final CardEventListener fvRequestListener = new CardEventListener() {
			
			@Override
			public void onSuccess(final Object response) {
				CardShareDataStore.getInstance(context).putValue(context.getString(R.string.fv_suspicious_txns_cache_entry),response);
				final Runnable reviewClickListener = new Runnable() {
					@Override
					public void run() {
						final HashMap<String,Object> reportExtras = new HashMap<String, Object>();
						reportExtras.put(context.getResources().getString(R.string.prop1),"UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN");
						TrackingHelper.trackEvent("UNUSUAL_ACCT_ACTIVITY_REVIEW_BTN", null, "o", reportExtras);
						final Intent intent = new Intent(context, FraudVerificationWrapperActivity.class);
						intent.putExtra("PreInterceptFlow","SSOBankLogin");
						context.startActivity(intent);
						if(activity != null)
							activity.finish();
					}
				};
				final EnhancedTwoButtonModal twoButtonInterceptModal = new EnhancedTwoButtonModal(context,
						R.string.fv_intercept_title,R.string.fv_intercept_content,
						R.string.fv_intercept_review_button_text,R.string.fv_intercept_close_button_text,
						reviewClickListener, null);
				twoButtonInterceptModal.prepareLayout();
				twoButtonInterceptModal.show();
				final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(LoginWithPayload.this);
				errorHandler.showModal(twoButtonInterceptModal);
				Utils.hideSpinner();
			}
			
			@Override
			public void OnError(final Object errorResponse) {
				final CardShareDataStore cacheStore = CardShareDataStore.getInstance(context);
				final String errorHeader = (String) cacheStore.getValue("WWW-Authenticate");
				final CardErrorBean cardErrorBean = (CardErrorBean)errorResponse;
				if(activity != null)
					activity.finish();
				// The flags come from the original login error in errorObject, not from the fraud
				// service's error response.
				getBadStatusErrorModal(errorObject.getIsSSOUser(), errorObject.getIsSSNMatched(), errorObject.getIsSSODelinkable(), errorObject);
				Utils.hideSpinner();
				
			}
		};
		new FraudServiceClass().getFraudTransactions2(fvRequestListener);
	}
	
	/**
	 * Creates a new service for each call and passes the listener straight through. A null token
	 * pair is allowed and used after strong auth.
	 */
	public void getSSOAuthentication(final String tokenValue, final String hashedTokenValue, final CardEventListener lister) {
		final SSOAnuthenticateService service = new SSOAnuthenticateService(context);
		service.authenticate(tokenValue, hashedTokenValue, lister);
	}
}
