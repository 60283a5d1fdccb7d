/*
 * Sends the forgot user id service call and routes each outcome to the matching screen or
 * follow-up flow. sendRequest keeps a copy of its credentials array, adds an Authorization header
 * only while isFirstCall is true, and starts an async task whose results arrive in
 * forgotCardEventListener. On success, the confirmation goes to ForgotUserIdActivity, or, from
 * StrongAuthEnterInfoActivity, e-sign validation runs before the success modal. On error, one
 * branch is chosen: the temporary password flow, the SSO registration prompt, user creation, fraud
 * verification status A, a strong auth challenge, or the generic error handler. Several retry
 * paths resend the stored credentials without Authorization, and many paths cast the context to
 * Activity or CardErrorHandlerUi.
 */
package com.talrolio.mobile.card.services.auth.forgot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthEnterInfoActivity;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.auth.strong.StrongAuthListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.card.login.register.ForgotUserIdActivity;
import com.talrolio.mobile.card.login.register.RegistrationAccountInformationActivity;
import com.talrolio.mobile.common.services.auth.registration.RegistrationConfirmationDetails;
import com.talrolio.mobile.card.temppassword.TempPasswordActivity;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.HashMap;

public class ForgotUserId {
    /**
     * Used for the service URL, the spinner, the shared data store, screen launches and the error
     * UI casts.
     */
    private Context context;
    /**
     * Copy of the array last passed to sendRequest, reused by the retries; it is null until
     * sendRequest has run once.
     */
    private String[] dataFromFirstCall = null;
    /**
     * Cleared before every retry and set back to true only by the constructor, so after one retry
     * later calls on this instance also omit Authorization.
     */
    private boolean isFirstCall = true;

    public ForgotUserId(Context context) {
        this.context = context;
        dataFromFirstCall  = null;
        isFirstCall  = true;
    }
    /**
     * Given to StrongAuthHandler when a strong auth challenge arrives; success and skip repeat the
     * call, and the remaining outcomes cast data to CardErrorBean for the error handler.
     */
    StrongAuthListener strongAuthListener = new StrongAuthListener() {
		
		@Override
		public void onStrongAuthSucess(Object data) {
			continueForgotUserIdFlow(data);
		}
		
		@Override
		public void onStrongAuthError(Object data) {
			// Error, card lock and not enrolled all handle the failure the same way, through the
			// context's error UI.
			CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
					(CardErrorHandlerUi) context);
			cardErrorResHandler.handleCardError((CardErrorBean) data);
		}
		
		@Override
		public void onStrongAuthCardLock(Object data) {
			CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
					(CardErrorHandlerUi) context);
			cardErrorResHandler.handleCardError((CardErrorBean) data);
		}
		
		@Override
		public void onStrongAuthSkipped(Object data) {
			continueForgotUserIdFlow(data);
		}
		
		@Override
		public void onStrongAuthNotEnrolled(Object data) {
			CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
					(CardErrorHandlerUi) context);
			cardErrorResHandler.handleCardError((CardErrorBean) data);		
		}
	};
    /**
     * Receives the result of the task started in sendRequest; success data is the
     * RegistrationConfirmationDetails type passed to that task.
     */
    CardEventListener forgotCardEventListener = new CardEventListener() {

        @Override
        public void onSuccess(final Object data) {
            if (context instanceof ForgotUserIdActivity) {
                ((ForgotUserIdActivity) context)
                        .getDataFromAsync((RegistrationConfirmationDetails) data);
                Utils.hideSpinner();
            }else if(context instanceof StrongAuthEnterInfoActivity){				
				// E-sign validation comes first; when it completes, the activity it returns, if
				// any, is finished before the success modal appears on the strong auth screen.
				EsignEnrollement esignEnrollement=new EsignEnrollement((Activity) context,new OnEsignCompleteListner() {					
					@Override
					public void onEsingComplete(Activity act) {
						if(act!=null){
							act.finish();
						}
						((StrongAuthEnterInfoActivity) context)
                        .successModal((RegistrationConfirmationDetails) data);
						Utils.hideSpinner();												
					}
				});
				esignEnrollement.getValidate();
            }
        }

        @Override
        public void OnError(Object data) {
            // Error data must be a CardErrorBean, and its error code must be non-null for the
            // contains and equals checks below.
            CardErrorBean cardErrBean = (CardErrorBean) data;
            CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(context);
            // The stored WWW-Authenticate value tells the createuser case apart from the oob/info
            // strong auth challenge.
            final String authHeader = (String) cardShareDataStore
                    .getValue("WWW-Authenticate");
            // The challenge flag below is true only when the code contains 401 and the header
            // contains oob/info, yet it is tested after the temp password, SSO, createuser and
            // 4031102 branches, so those win when both match.
            final CardErrorResponseHandler cardErrorResHandler = new CardErrorResponseHandler(
                    (CardErrorHandlerUi) context);
            // Strong Auth changes
            final boolean isSAChallenge = cardErrBean.getErrorCode().contains(
                    "401")
                    && authHeader != null
                    && authHeader.contains("oob/info");           
            
            final boolean isSuccessfulTempPass = cardErrBean
                    .isSuccessfulTempPass();
            // A successful temporary password has first priority and leads through strong auth,
            // then e-sign, to TempPasswordActivity.
            if (isSuccessfulTempPass) {								
				// Only success, not enrolled and skipped are overridden; any other outcome keeps
				// the base class behaviour.
				StrongAuthDefaultResponseHandler saDefaultHanlder=new StrongAuthDefaultResponseHandler(){
					@Override
					public void onStrongAuthSucess(Object data) {						
						EsignEnrollement esignEnrollement=new EsignEnrollement((Activity) context,new OnEsignCompleteListner() {						
							@Override
							public void onEsingComplete(Activity act) {
								if(act!=null){
									act.finish();
								}
								final Intent confirmationScreen = new Intent(
										context, TempPasswordActivity.class);
								context.startActivity(confirmationScreen);
								Utils.hideSpinner();
								
							}
						});
						esignEnrollement.getValidate();					
					}
					@Override
					public void onStrongAuthNotEnrolled(Object data) {
						// Not enrolled creates the strong auth user, passing the
						// TempPasswordActivity simple name along with the error field UI.
						StrongAuthUtil strongAuthUtil=new StrongAuthUtil(context);
						strongAuthUtil.createUser(cardErrorResHandler.getErrorFieldUi(),TempPasswordActivity.class.getSimpleName());
						
					}
					@Override
					public void onStrongAuthSkipped(Object data) {
						EsignEnrollement esignEnrollement=new EsignEnrollement((Activity) context,new OnEsignCompleteListner() {						
							@Override
							public void onEsingComplete(Activity act) {
								if(act!=null){
									act.finish();
								}
								final Intent confirmationScreen = new Intent(
										context, TempPasswordActivity.class);
								context.startActivity(confirmationScreen);
								Utils.hideSpinner();
								
							}
						});
						esignEnrollement.getValidate();
						
					}
				};
				StrongAuthHandler strongAuthHandler=new StrongAuthHandler(context, saDefaultHanlder, false);
				strongAuthHandler.strongAuth();
            } else if (cardErrBean.getIsSSOUser()) {
                // The SSO case sets footer status 101 before the error is shown; button one opens
                // registration and finishes the current activity, while button two does nothing.
                cardErrBean.setFooterStatus("101");
                cardErrorResHandler.handleCardError(cardErrBean,
                        new CardErrorCallbackListener() {
                            @Override
                            public void onButton2Pressed() {
                            }

                            @Override
                            public void onButton1Pressed() {
                                final Intent registrationActivity = new Intent(
                                        context,
                                        RegistrationAccountInformationActivity.class);
                                context.startActivity(registrationActivity);
                                ((Activity) context).finish();
                                Utils.hideSpinner();
                            }
                        });
            } else if (cardErrBean.getErrorCode().contains(
                    "401")
                    && authHeader != null
                    && authHeader.contains("createuser")) {
                // A 401 whose header contains createuser starts strong auth user creation, with
                // the context as the error UI.
                StrongAuthUtil strongAuthUtil = new StrongAuthUtil(context);
                strongAuthUtil.createUser((CardErrorHandlerUi) context);

            } else if (cardErrBean.getErrorCode().equals(
                    String.valueOf(4031102))) {
                // This code is matched exactly with equals, unlike the 401 checks, which use
                // contains; so 4031102 matches but 40311021 does not.
                final CardErrorBean bean = (CardErrorBean) data;
                // The status must be non-null; A caches the phone number, a FraudVerificationOther
                // flow marker and the A status before the confirmation is built.
                if (bean.getStatus().equalsIgnoreCase("A")) {
                	CardShareDataStore cardShareDataStoreObj=CardShareDataStore.getInstance(context);
	                   cardShareDataStoreObj.putValue(context.getString(R.string.fv_phone_number_cache_entry), bean.getPhoneNumber());
	                   cardShareDataStoreObj.putValue(context.getString(R.string.fv_flow_after_sa_enroll_cache_entry), "FraudVerificationOther");
                    // The confirmation is built from the error bean's fields and flagged as fraud
                    // verification status A.
                    RegistrationConfirmationDetails registrationConfirmationDetails=new RegistrationConfirmationDetails();
                    registrationConfirmationDetails.acctLast4=bean.getAcctLast4();
                      registrationConfirmationDetails.email=bean.getEmail();
                      registrationConfirmationDetails.userId=bean.getUserid();
                      registrationConfirmationDetails.isFraudVerficationStatusA=true;
                    cardShareDataStoreObj.putValue(context.getString(R.string.fv_uid_flow_is_fraud_verfication_status_a), "A");                   
                    	// With no last four digits, the stored credentials are resent without
                    	// Authorization instead of showing the confirmation, and the spinner stays
                    	// visible for that call.
                    	if(registrationConfirmationDetails.acctLast4==null){
                    		 isFirstCall = false;
                    			try {
                    				sendRequest(dataFromFirstCall); 
                    			} catch (JsonGenerationException e) {
                    				e.printStackTrace();
                    			} catch (JsonMappingException e) {
                    				e.printStackTrace();
                    			} catch (IOException e) {
                    				e.printStackTrace();
                    			}                                        
                    	}else{
                    		((ForgotUserIdActivity)context).getDataFromAsync(registrationConfirmationDetails);	
                    		  // This branch casts the context to ForgotUserIdActivity, so it needs
                    		  // that screen even when the call started elsewhere.
                    		  Utils.hideSpinner();
                    	} 
                    
                } else {
                    // Any status other than A, compared ignoring case, goes to the generic error
                    // handler.
                    final CardErrorBean errObj = (CardErrorBean) data;
                    cardErrorResHandler
                            .handleCardError(errObj);
                }
            } else if (isSAChallenge) {
                // A challenge is answered with strongAuthListener, whose success or skip repeats
                // the call through continueForgotUserIdFlow.
                final StrongAuthHandler strongAuthHandler = new StrongAuthHandler(
                        context, strongAuthListener, true);
                strongAuthHandler.strongAuth();
           
            } else {
                // Every error that fits no branch above is shown by the generic error handler.
                final CardErrorBean errObj = (CardErrorBean) data;
                cardErrorResHandler
                        .handleCardError(errObj);
            }
        }
    };

    /**
     * Repeats the forgot user id call with the stored credentials, without the Authorization header.
     */
    private void continueForgotUserIdFlow(Object data) {
        // The data argument is not read; clearing isFirstCall before sending is what drops the
        // Authorization header, and exceptions are only printed, so a failed retry produces no
        // callback.
        try {
            isFirstCall = false;
            sendRequest(dataFromFirstCall);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public void sendRequest(String[] data) throws JsonGenerationException,
            JsonMappingException, IOException {
        // The array needs at least two entries; the first two build the Authorization value, which
        // is computed even on retries that do not send it.
        WSRequest request = new WSRequest();
        String authString = NetworkUtility.getAuthorizationString(data[0],
                data[1]);
        // Storing a clone lets retries resend the same values; on a retry the stored array is
        // passed back in and cloned again.
        dataFromFirstCall = data.clone();
        HashMap<String, String> headers = request.getHeaders();
         // Only the first call carries Authorization; retries after strong auth or fraud
         // verification go without it.
         if(isFirstCall){
        	 headers.put("Authorization", authString);
         }                        
        // The override flag is sent on every call, first or retry.
        headers.put("X-Override-UID", "true");
        String url = NetworkUtility.buildServiceUrl(context,
                R.string.forgotUserID_url);
        request.setUrl(url);
        request.setHeaders(headers);
        // A fresh RegistrationConfirmationDetails tells the task what response type to produce,
        // and forgotCardEventListener receives the outcome.
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(context,
                new RegistrationConfirmationDetails(), forgotCardEventListener);
        // The spinner shown here is hidden only by the success and follow-up paths above, not by
        // the task itself.
        Utils.showSpinner(context);
        serviceCall.execute(request);

    }	
}
