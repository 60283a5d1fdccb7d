/*
 * Handles strong-authentication results for the SSO login in LoginWithPayload. Success repeats SSO
 * authentication without a token. Errors and lockouts clear cookies (when enabled) and go to the
 * generic error handler. A skipped step runs e-sign, then shows a one-button notice that leads to
 * card home. A retryable error offers the full site on cancel. Every callback works through the
 * LoginWithPayload it was built with, using its context and helpers.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalDefaultOneButtonBottomView;
import com.talrolio.mobile.common.ui.modals.ModalDefaultTopView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.esign.EsignEnrollement;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

final class SsoAuthWithoutTokenSAListener extends StrongAuthDefaultResponseHandler {

  /**
   * Supplies the context and helpers, and acts as the host for each error handler built here.
   */
  final LoginWithPayload payload;

  SsoAuthWithoutTokenSAListener(final LoginWithPayload loginWithPayload) {
    this.payload = loginWithPayload;
  }

  @Override
  public void onSuccess(final Object response) {
    // Closes the step-up loop: the session is authenticated again, this time with no token pair.
    payload.getSSOAuthenticationWithoutToken();
  }

  @Override
  public void onError(final Object errorResponse) {
    payload.cleanupCardCookies();
    final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(payload);
    errorHandler.handleCardError((CardErrorBean) errorResponse);
  }

  @Override
  public void onLockout(final Object lockOutErrorResponse) {
    payload.cleanupCardCookies();
    final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(payload);
    errorHandler.handleCardError((CardErrorBean) lockOutErrorResponse);
  }

  @Override
  public void onSkipped(final Object cardErrorResponse) {
    // payload.context must be an Activity, or the cast throws ClassCastException.
    final EsignEnrollement esignObj = new EsignEnrollement(((Activity) payload.context), new OnEsignCompleteListner() {
      @Override
      public void onEsignComplete(final Activity activity) {
        payload.cleanupCardCookies();
        // The modal is built on the current foreground activity from DiscoverActivityManager, not
        // on payload.context.
        final Activity context = DiscoverActivityManager.getCurrentActivity();

        final ModalDefaultTopView topViewModal = new ModalDefaultTopView(context, null);
        final ModalDefaultOneButtonBottomView bottomViewModal = new ModalDefaultOneButtonBottomView(context, null);
        final ModalAlertWithOneButton skipModal = new ModalAlertWithOneButton(context, topViewModal,
            bottomViewModal);
        topViewModal.setTitle(R.string.E_SA_SKIPPED_TITLE);
        topViewModal.setContent(R.string.E_SA_SKIPPED_CONTENT);
        topViewModal.setDismissable(true);
        topViewModal.build();
        bottomViewModal.setButtonText(R.string.ok);
        bottomViewModal.getButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // OK finishes the e-sign activity, goes to card home via getAcHomewithtoggle, then
            // dismisses the modal.
            if (activity != null) {
              activity.finish();
            }
            payload.getAcHomewithtoggle();
            skipModal.dismiss();
          }
        });
        // The modal is shown only when the current activity is a DiscoverBaseActivity. Otherwise
        // nothing appears, and the OK path cannot run.
        if (context instanceof DiscoverBaseActivity) {
          ((DiscoverBaseActivity) context).showCustomAlert(skipModal);
        }
      }
    });
    esignObj.finishEnrollment();
  }

  @Override
  public void onRetryableError(final Object retryErrorResponse) {
    final CardErrorResponseHandler errorHandler = new CardErrorResponseHandler(payload);
    errorHandler.handleCardError((CardErrorBean) retryErrorResponse, new CardErrorCallbackListener() {
      @Override
      public void onRetry() {
      }

      @Override
      public void onCancel() {
        // Cancel opens the full-site page in an external viewer. Retry does nothing.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.memberportal.example/cardmembersvcs/loginlogout/app/ac_main?ICMPGN=MBL_WEB_LP_FTR_FULL_SITE_TXT"));
        payload.context.startActivity(intent);
        Utils.hideSpinner();
      }

    });

  }

}
