/*
 * Wraps the onboarding passcode and Quick View network calls behind CardOnBoardFacade and turns
 * each service result into a NetworkRequestListener callback. Each passcode method builds a new
 * PasscodeServiceClass and CardEventListener, stores both in the shared fields, then starts the
 * request. On error, methods that check isPasscodeError do so first and send matches straight to
 * the caller. A status of 500 or 404 then shows a full-screen error modal and ends the flow. Any
 * other error goes to CardErrorHandlerImpl with an OnboardStrongAuthHandler, which can repeat the
 * same request after strong authentication succeeds.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.model.json.Status;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.card.profile.quickview.QuickViewServiceCalls;
import com.talrolio.mobile.card.profile.quickview.StatusResponse;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.CardOnBoardFacade;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.network.error.bean.ErrorBean;

public class CardOnBoardFacadeImpl implements CardOnBoardFacade {

	/**
	 * Replaced on every passcode call, so it refers only to the service of the most recent
	 * request.
	 */
	PasscodeServiceClass serviceClass;
	/**
	 * Holds the callback of the most recent passcode request; each call overwrites it before its
	 * request starts.
	 */
	CardEventListener cardEventListener;

	/**
	 * Compared case-insensitively with ErrorBean.getStatus(); 500 and 404 are the two statuses
	 * that end a flow with the generic error modal instead of the strong-auth path.
	 */
	public static final String INTERNAL_SERVER_ERROR = "500"; 
	public static final String FILE_NOT_FOUND = "404";

	/**
	 * Binds the device under deviceToken; there is no isPasscodeError check here, so every error
	 * other than 500 or 404 takes the strong-auth path, and a retry binds with a newly generated
	 * token.
	 */
	public void getPasscodeBindService(final Context context, 
			String deviceToken, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);

		cardEventListener = new CardEventListener() {
			@Override
			public void OnError(Object errorObj) {
				// The modal is built with a null Runnable, and on this branch neither listener
				// callback runs.
				if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR)
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					// The handler keeps the original listener, so a request repeated after strong
					// authentication reports to the same caller.
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener,ONBOARD_REQUEST_TYPE.BIND_PASSCODE );
					// CardErrorHandlerImpl decides from the ErrorBean what happens next; the
					// strong-auth handler only acts when its onStrongAuthSuccess is invoked.
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj);
				}
			}
			@Override
			public void onSuccess(Object obj) {
				listener.onSuccess(obj);
			}
		};

		serviceClass.bindDevice(deviceToken, cardEventListener);
	}	

	/**
	 * Creates a passcode with the given token; a strong-auth retry keeps the passcode through
	 * setPasscode but gets a fresh token from TokenUtil.
	 */
	public void getCreatePasscodeService(final Context context, String token, final String passcode, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);

		cardEventListener = new CardEventListener() {
			@Override
			public void OnError (final Object errorObj){	
				// The passcode-code check runs before the status check, so an error whose built
				// code contains 4002102 reaches listener.onError even when its status is 500.
				final String errorCodeFromServer = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)errorObj);
				if( isPasscodeError(errorCodeFromServer)){
					listener.onError(errorObj);
				}else if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR) 
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.CREATE_PASSCODE);
					// Without this, the retried request would run with a null passcode, because
					// the handler's field starts as null.
					strongAuthListener.setPasscode( passcode );
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj);
				}
			}
			@Override
			public void onSuccess(final Object errorObj){
				// Finishes the recorded out-of-band activity before the caller hears of success;
				// the null check skips this when no such activity is recorded.
				if(OutOfBandStep1WrapperActivity.currentActivity != null) {
					OutOfBandStep1WrapperActivity.currentActivity.finish();
				}
				// The response object is forwarded unchanged, whatever the parameter name
				// suggests.
				listener.onSuccess(errorObj);
			}
		};
		serviceClass.createPasscode2(token, passcode, cardEventListener);
	}	

	/**
	 * Follows the same flow as creation but calls resetPasscode2; the retry also generates a new
	 * reset token.
	 */
	public void getResetPasscodeService(final Context context, String token, final String passcode, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);

		cardEventListener = new CardEventListener() {
			@Override
			public void OnError (final Object errorObj){	
				final String errorCodeFromServer = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)errorObj);
				if( isPasscodeError(errorCodeFromServer)){
					listener.onError(errorObj);
				}else if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR)
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.RESET_PASSCODE);
					strongAuthListener.setPasscode( passcode );
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj);
				}
			}
			@Override
			public void onSuccess(final Object errorObj){
				if(OutOfBandStep1WrapperActivity.currentActivity != null) {
					OutOfBandStep1WrapperActivity.currentActivity.finish();
				}
				listener.onSuccess(errorObj);
			}
		};
		serviceClass.resetPasscode2( token, passcode, cardEventListener);
	}	


	/**
	 * Sends only the passcode, with no token; a strong-auth retry sends the same passcode again.
	 */
	public void getMatchPasscodeService(final Context context,final String passcode, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);

		cardEventListener = new CardEventListener() {
			@Override
			public void OnError (final Object errorObj){	
				final String errorCodeFromServer = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)errorObj);
				if( isPasscodeError(errorCodeFromServer)){
					listener.onError(errorObj);
				}else if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR)
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.MATCH_PASSCODE);
					strongAuthListener.setPasscode( passcode );
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj);
				}
			}
			@Override
			public void onSuccess(final Object errorObj){
				if(OutOfBandStep1WrapperActivity.currentActivity != null) {
					OutOfBandStep1WrapperActivity.currentActivity.finish();
				}
				listener.onSuccess(errorObj);
			}
		};
		serviceClass.matchPasscode2(passcode, cardEventListener);
	}	

	/**
	 * On success the listener gets a Boolean from Status.isAccountHasPasscode rather than the
	 * response object, so callers must treat the result as a Boolean.
	 */
	public void getPasscodeStatusService(final Context context, String passsword, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);
		
		cardEventListener = new CardEventListener() {
			@Override
			public void onSuccess(final Object obj) {					
				// The cast assumes a successful response is a Status; any other type throws
				// ClassCastException here.
				Boolean isPasscodeEnabled= ((Status)obj).isAccountHasPasscode();
				listener.onSuccess(isPasscodeEnabled);
			}
			@Override
			public void OnError (final Object errorObj){
				if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR)
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					// No setPasscode call here, so the ENABLE_PASSCODE retry reads the handler's
					// passcode field as null.
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.ENABLE_PASSCODE);
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj );
				}
			}
		};			
		serviceClass.getPasscodeStatus2(passsword, cardEventListener);	

	}

	/**
	 * Asks the server to check the passcode syntax; on success the listener gets the raw response
	 * object.
	 */
	public void getValidatePasscodeSyntax(final Context context, final String passcode, final NetworkRequestListener listener)  {
		serviceClass = new PasscodeServiceClass(context);

		cardEventListener = new CardEventListener() {
			@Override
			public void onSuccess(final Object obj) {
				listener.onSuccess(obj);
			}
			@Override
			public void OnError (final Object errorObj){
				final String errorCodeFromServer = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean)errorObj);
				 if( isPasscodeError(errorCodeFromServer)){
					listener.onError(errorObj);
				}else if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR) 
						|| ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
					final EnhancedContentModal modal = new EnhancedContentModal(context,
							R.string.E_T_4031102, 
							R.string.E_500_common, 
							R.string.close_text, 
							(Runnable) null, 
							null);
					modal.hideNeedHelpFooter();
					modal.setErrorIconVisible(true);
					Utils.showFullScreenDialog(modal);

				}else{
					final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.VALIDATE_PASSCODE);
					strongAuthListener.setPasscode(passcode);
					final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
					cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj);
				}
			}
		};
		serviceClass.validatePasscodeSyntax2(passcode, cardEventListener);
	}
	
	public void getQuickViewBindStatus( Context context , String deviceId , NetworkRequestListener listener) {
	}
	
	/**
	 * Replaced on every Quick View update, like serviceClass.
	 */
	QuickViewServiceCalls quickViewServiceCalls;
	
	/**
	 * On success, stores the returned token, broadcasts the enabled action, sets the local Quick
	 * View setting to true and then notifies the listener.
	 */
	public void getQuickViewUpdateService(final Context context, boolean enable , final NetworkRequestListener listener) {
		 
		quickViewServiceCalls=new QuickViewServiceCalls(context, false);
		
		// Exceptions thrown while the request is being started are printed and swallowed; the
		// listener is not called for them.
		try {
			quickViewServiceCalls.updateQuickViewStatus(enable, new CardEventListener() {

				public void onSuccess(Object object) {
					StatusResponse responseToken = null;

					responseToken = (StatusResponse) object;
								
					try {
						// The new token from the response is encrypted with the application
						// context and saved; a failure is reported through
						// CardErrorResponseHandler, and the broadcast, the setting update and
						// onSuccess below still run.
						FastcheckUtil.saveTokenWithType( context , TokenUtil.encryptToJsonToken(context.getApplicationContext(), responseToken.newToken), false);
					} catch (Exception e) {
						CardErrorBean errorBean = new CardErrorBean(e.getMessage(), true);
						// Requires context to implement CardErrorHandlerUi; any other Context
						// throws ClassCastException inside this catch block.
						new CardErrorResponseHandler((CardErrorHandlerUi) context).handleCardError(errorBean);
					}

					Intent quickViewIntent = new Intent();
					// The broadcast goes out before the stored setting changes and before the
					// listener is notified.
					quickViewIntent.setAction( "com.talrolio.mobile.card.QuickViewEnabled" );	
					context.sendBroadcast(quickViewIntent);
					updateQuickViewSettingsState(context, true);
					// The listener receives null, not the StatusResponse.
					listener.onSuccess( null );
				}
				
				public void OnError(Object errorObj) {
					// Quick View has no passcode-code check, so only a status of 500 or 404 avoids
					// the strong-auth path.
					if( ((ErrorBean) errorObj).getStatus().equalsIgnoreCase(INTERNAL_SERVER_ERROR) ||
							((ErrorBean) errorObj).getStatus().equalsIgnoreCase(FILE_NOT_FOUND)){
						final EnhancedContentModal modal = new EnhancedContentModal(context,
								R.string.E_T_4031102, 
								R.string.E_500_common, 
								R.string.close_text, 
								(Runnable) null, 
								null);
						modal.hideNeedHelpFooter();
						modal.setErrorIconVisible(true);
						Utils.showFullScreenDialog(modal);
	
					}else{
						final OnboardStrongAuthHandler strongAuthListener = new OnboardStrongAuthHandler(CardOnBoardFacadeImpl.this, context,listener, ONBOARD_REQUEST_TYPE.ENABLE_QUICKVIEW);
						final CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(strongAuthListener);
						cardErrorHandlerImpl.handleError(context, (ErrorBean)errorObj );
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Sets the passcode setting to true in the drawer settings; exceptions are printed and not
	 * rethrown, so callers can't tell whether the write succeeded.
	 */
	public void enablePasscodeState(final Context context){
		try{
			CardDrawerHelper.getInstance(context).setSetting(PROFILE_SETTINGS_KEY.PASSCODE, true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.talrolio.mobile.common.facade.CardOnBoardFacade#launchPushAlerts(android.content.Context)
	 */
	@Override
	public void launchPushAlerts(Context context) {
		// Saves the push-alerts deep link through DeepLinkUtils; this method launches nothing
		// itself.
		DeepLinkUtils deepLinkUtil = new DeepLinkUtils(context);			
		deepLinkUtil.saveDeepLink("pushalert", "linktopushalerts", false);
	}

	/**
	 * Matches by substring, so a listed code anywhere in the built string counts, and inputString
	 * must not be null; a string containing 4001803 returns true, and one containing none of the
	 * listed values returns false.
	 */
	final boolean isPasscodeError(String inputString){
		if( inputString.contains("4092103")
				|| inputString.contains("4002106")
				|| inputString.contains("4002106")
				|| inputString.contains("4002202")
				|| inputString.contains("4002105")
				|| inputString.contains("4001801")
				|| inputString.contains("4001802")
				|| inputString.contains("4001803")
				|| inputString.contains("4001804")
				|| inputString.contains("4001805")
				|| inputString.contains("4001806")
				|| inputString.contains("4001807")
				|| inputString.contains("4002102") ){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Updates the locally stored Quick View setting.
	 * @param context
	 * @param isItEnabled, true or false for Quick View
	 */
	final void updateQuickViewSettingsState(final Context context, final boolean isItEnabled){
		// Write failures are printed and swallowed, so callers go on as if the setting was stored.
		try{
			CardDrawerHelper.getInstance(context).setSetting(PROFILE_SETTINGS_KEY.QUICKVIEW, isItEnabled);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
