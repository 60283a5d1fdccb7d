package com.talrolio.mobile.card.managealerts.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for postAlertsData2. Unlike the two load callbacks, it hides the spinner itself.
 */
class ManageAlertsServiceClass$3 implements Callback {
     final ManageAlertsServiceClass serviceClass;
     final CardEventListener listener;

     ManageAlertsServiceClass$3(ManageAlertsServiceClass serviceClass, CardEventListener listener)
     {
         this.serviceClass = serviceClass;
         this.listener = listener;
     }

     @Override
     public void success(Object o, Response response) {
         // Assumes the body was parsed as ManageAlertsData, the type postAlertsData declares; any
         // other type throws ClassCastException.
         handleSuccess((ManageAlertsData)o, response);
     }

     public void handleSuccess(ManageAlertsData alertsData, Response response)
     {
         // Hidden before the listener runs, so the spinner is gone by the time the listener
         // reacts.
         Utils.hideSpinner();
         this.listener.onSuccess(alertsData);
     }

     @Override
     public void failure(RetrofitError error)
     {
         // Hidden on the failure path as well, before the error is parsed and passed on.
         Utils.hideSpinner();
         GenericErrorResponseParser parser = new GenericErrorResponseParser(this.serviceClass.context, error, null);
         ErrorBean bean = parser.parse();
         this.listener.OnError(bean);
     }
   }
