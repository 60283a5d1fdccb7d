package com.talrolio.mobile.card.managealerts.services;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for loadAlertsData that hands the parsed enrollments, or a parsed error, to
 * the listener.
 */
class ManageAlertsServiceClass$1 implements Callback {
     final ManageAlertsServiceClass serviceClass;
     final CardEventListener listener;

     ManageAlertsServiceClass$1(ManageAlertsServiceClass serviceClass, CardEventListener listener)
     {
         this.serviceClass = serviceClass;
         this.listener = listener;
     }

     @Override
     public void success(Object o, Response response) {
         // Assumes the body was parsed as ManageAlertsData, the type getAlertsData declares; any
         // other type throws ClassCastException here.
         handleSuccess((ManageAlertsData)o, response);
     }

     public void handleSuccess(ManageAlertsData alertsData, Response response)
     {
         this.listener.onSuccess(alertsData);
     }

     @Override
     public void failure(RetrofitError error)
     {
         // Every failure becomes an ErrorBean built with the service class's context, so listeners
         // get OnError and never a RetrofitError.
         GenericErrorResponseParser parser = new GenericErrorResponseParser(this.serviceClass.context, error, null);
         ErrorBean bean = parser.parse();
         this.listener.OnError(bean);
     }
   }
