/*
 * Strong-authentication callback for a login that hit a fraud intercept. The success and skipped
 * paths both finish any open out-of-band step activity and cache the helper's fraud verification
 * data. When the fraud bean marks an SSO user with a matched SSN, they also cache SSO login
 * credentials. They then either open fraud verification at once or show an alert whose review
 * button opens it and whose back press logs out. Afterwards, a passcode fraud login goes back to
 * the login screen and the spinner is hidden.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fraudverification.vo.SSOLoginCredsVO;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.Map;

final class LoginHelper$FraudSSOStrongAuthListener
  extends StrongAuthDefaultResponseHandler
{
  final LoginHelper helper;
  /**
   * True runs the verification runnable at once; false shows the review alert first.
   */
  boolean skipReview = false;
  String text = null;
  
  public LoginHelper$FraudSSOStrongAuthListener(LoginHelper helper, boolean skipReview, String text)
  {
    this.helper = helper;
    this.skipReview = skipReview;
    this.text = text;
  }
  
  @Override
  public void onStrongAuthSuccess(Object response)
  {
    // currentActivity is a static reference; finishing it closes the out-of-band screen before
    // verification opens or the alert appears.
    if (OutOfBandStep1WrapperActivity.currentActivity != null) {
      OutOfBandStep1WrapperActivity.currentActivity.finish();
    }
    CardShareDataStore store = CardShareDataStore.getInstance(this.helper.context);
    store.putValue(this.helper.context.getString(R.string.fv_suspicious_txns_cache_entry), this.helper.fraudVerifiactionData);
    // A null fraudBean skips credential caching instead of throwing. An SSO user whose SSN did not
    // match gets no credentials entry.
    if ((this.helper.fraudBean != null) && (this.helper.fraudBean.getIsSSOUser()) && (this.helper.fraudBean.getIsSSNMatched()))
    {
      // Only the boolean flag is set; both other constructor arguments are null.
      SSOLoginCredsVO loginCreds = new SSOLoginCredsVO(true, null, null);
      store.putValue(this.helper.context.getString(R.string.fv_sso_login_creds_cache_entry), loginCreds);
    }
    Runnable runnable = new LoginHelper$FraudSSOStrongAuthListener$1(this);
    Resources resources = this.helper.context.getResources();
    String title = resources.getString(R.string.fraud_intercept_title);
    // With skipReview the runnable runs now on this thread; otherwise it waits until the user taps
    // the review button.
    if (this.skipReview)
    {
      runnable.run();
    }
    else
    {
      TrackingHelper.trackPageView("Unusual_Account_Activity_Overlay-pg", (Map)null);
      // setCanceledOnTouchOutside2(false) stops an outside tap from dismissing the alert, leaving
      // the review button and back, which logs out. The active fragment activity must be an
      // AppCompatActivity for the cast.
      new DiscoverAlertDialog().setTitle(title).setMessage(resources.getString(R.string.fraud_intercept_content)).setPositiveButton(resources.getString(R.string.fraud_intercept_review_button_text), new LoginHelper$FraudSSOStrongAuthListener$3(this, runnable)).setIconResource(R.drawable.onboard_error).setCanceledOnTouchOutside2(false).setOnBackPressedListener(new LoginHelper$FraudSSOStrongAuthListener$2(this)).showFrom((AppCompatActivity) DiscoverActivityManager.getActiveFragmentActivity());
    }
    // Runs whichever branch was taken, right after the verification screen is started or the alert
    // is shown.
    if (this.helper.isPassCodeLoginForFraud) {
      FacadeFactory.getLoginFacade().navToLoginWithMessage(DiscoverActivityManager.getActiveActivity(), new Bundle());
    }
    // No branch returns early, so the spinner is hidden on every pass through the method.
    Utils.hideSpinner();
  }
  
  @Override
  public void onStrongAuthSkipped(Object response)
  {
    if (OutOfBandStep1WrapperActivity.currentActivity != null) {
      OutOfBandStep1WrapperActivity.currentActivity.finish();
    }
    // Unlike the success path, the skip is recorded on the helper, and the runnable used also
    // sends a tracking event.
    this.helper.isStrongAuthSkipped = true;
    CardShareDataStore store = CardShareDataStore.getInstance(this.helper.context);
    store.putValue(this.helper.context.getString(R.string.fv_suspicious_txns_cache_entry), this.helper.fraudVerifiactionData);
    if ((this.helper.fraudBean != null) && (this.helper.fraudBean.getIsSSOUser()) && (this.helper.fraudBean.getIsSSNMatched()))
    {
      SSOLoginCredsVO loginCreds = new SSOLoginCredsVO(true, null, null);
      store.putValue(this.helper.context.getString(R.string.fv_sso_login_creds_cache_entry), loginCreds);
    }
    Runnable runnable = new LoginHelper$FraudSSOStrongAuthListener$4(this);
    Resources resources = this.helper.context.getResources();
    String title = resources.getString(R.string.fraud_intercept_title);
    if (this.skipReview)
    {
      runnable.run();
    }
    else
    {
      TrackingHelper.trackPageView("Unusual_Account_Activity_Overlay-pg", (Map)null);
      new DiscoverAlertDialog().setTitle(title).setMessage(resources.getString(R.string.fraud_intercept_content)).setPositiveButton(resources.getString(R.string.fraud_intercept_review_button_text), new LoginHelper$FraudSSOStrongAuthListener$6(this, runnable)).setIconResource(R.drawable.onboard_error).setCanceledOnTouchOutside2(false).setOnBackPressedListener(new LoginHelper$FraudSSOStrongAuthListener$5(this)).showFrom((AppCompatActivity) DiscoverActivityManager.getActiveFragmentActivity());
    }
    if (this.helper.isPassCodeLoginForFraud) {
      FacadeFactory.getLoginFacade().navToLoginWithMessage(DiscoverActivityManager.getActiveActivity(), new Bundle());
    }
    Utils.hideSpinner();
  }
}
