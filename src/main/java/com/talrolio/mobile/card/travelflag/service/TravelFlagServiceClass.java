/*
 * Sends travel-flag requests for scheduled trips, the country list, and adding, deleting and
 * editing trips, and relays each outcome to a CardEventListener. Every call builds a fresh
 * CardAdapterProvider with a CardRequestInterceptor around the Context captured at construction,
 * builds its adapter, and gets a TravelFlagServiceInterface proxy from ServiceGenerator. Retrofit
 * invokes the Callback later: on success the parsed body goes to onSuccess, and on failure the
 * RetrofitError becomes an ErrorBean through GenericErrorResponseParser and goes to OnError. The
 * add, delete and edit calls first serialize their list into a JSON object string wrapped in a
 * TypedString.
 */
package com.talrolio.mobile.card.travelflag.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.bean.DeletedTrips;
import com.talrolio.mobile.card.travelflag.bean.EditTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.TravelFlagCountryList;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class TravelFlagServiceClass implements TravelFagServiceInteracor{

    /**
     * Holds the simple name of the runtime class, so log lines from a subclass carry the subclass
     * name.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Set once in the constructor; every later request and every error parse uses this same
     * Context.
     */
    Context context=null;
    ArrayList<String> seqIds=new ArrayList<>();

    public TravelFlagServiceClass(){
        // The current context is read from DiscoverActivityManager only here and is not refreshed
        // for later calls.
        this.context= DiscoverActivityManager.getCurrentContext();
    }

    @Override
    public void getScheduledTrips2(final CardEventListener listener) {

        // A new adapter stack is built for each request, and nothing is cached between calls.
        AdapterProvider adaptorProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
        // buildAdapter runs before the provider is handed to createService, the same order every
        // method in this class keeps.
        adaptorProvider.buildAdapter();

       // A void method taking a Callback makes Retrofit 1 run the request asynchronously, so this
       // method returns before either callback fires.
       ServiceGenerator.createService(TravelFlagServiceInterface.class,adaptorProvider)
                .getScheduledTrips(new Callback<ScheduledTrips>() {
                    @Override
                    public void success(ScheduledTrips scheduledTrips, Response response) {
                        listener.onSuccess(scheduledTrips);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Converts the RetrofitError into an ErrorBean, so listeners get one error
                        // type whatever kind of failure occurred.
                        ErrorBean errorbean=new GenericErrorResponseParser(context,error,null).parse();
                        listener.OnError(errorbean);
                    }
                });


    }

    @Override
    public void addTrips2(final CardEventListener listener, ArrayList<AddTripFields> addTripFields) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Each AddTripFields becomes one JSON object built from its toMap entries, so two trips
        // give {"trips":[{...},{...}]}. An empty list still sends {"trips":[]}, and a null list
        // throws before any request is made.
        for (AddTripFields addTripField : addTripFields) {
            jsonArray.put(new JSONObject(addTripField.toMap()));
        }

        jsonObject.put("trips", jsonArray);
        // TypedString carries the JSON text as the request body as it stands, without passing
        // through a Retrofit converter.
        TypedString request = new TypedString(jsonObject.toString());

        AdapterProvider adaptorProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
        adaptorProvider.buildAdapter();

        ServiceGenerator.createService(TravelFlagServiceInterface.class,adaptorProvider)
                .addTrips(request, new Callback<ScheduledTrips>() {
                    @Override
                    public void success(ScheduledTrips scheduledTrips, Response response) {
                        Utils.log(tag, " The Addtrip Success");
                        listener.onSuccess(scheduledTrips);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.log(tag, " The Addtrip Failure");
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                        listener.OnError(errorBean);
                    }
                });

    }

    /**
     * Uses the same request and callback flow as getScheduledTrips2 but delivers a
     * TravelFlagCountryList.
     */
    @Override
    public void getCountryList2(final CardEventListener listener) {
        AdapterProvider adaptorProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
        adaptorProvider.buildAdapter();

       ServiceGenerator.createService(TravelFlagServiceInterface.class,adaptorProvider)
                .getCountryList(new Callback<TravelFlagCountryList>() {
                    @Override
                    public void success(TravelFlagCountryList travelFlagCountryList, Response response) {
                        listener.onSuccess(travelFlagCountryList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorBean errorBean=new GenericErrorResponseParser(context,error,null).parse();
                        listener.OnError(errorBean);
                    }
                });

    }

    @Override
    public void deleteTrips(final CardEventListener listener, ArrayList<String> seqIds)throws JSONException {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Ids are sent in list order with duplicates kept; for example, ["12","34"] becomes
        // {"seqId":["12","34"]}.
        for (String Ids : seqIds) {
            jsonArray.put(Ids);
        }
        jsonObject.put("seqId",jsonArray);
        TypedString request=new TypedString(jsonObject.toString());

        AdapterProvider adaptorProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
        adaptorProvider.buildAdapter();

        ServiceGenerator.createService(TravelFlagServiceInterface.class,adaptorProvider)
                .deleteTrip(request, new Callback<DeletedTrips>() {
                    @Override
                    public void success(DeletedTrips deletedTrips, Response response) {
                        // Unlike add and edit, a successful delete hands the listener a
                        // DeletedTrips body.
                        listener.onSuccess(deletedTrips);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorBean errorBean=new GenericErrorResponseParser(context,error,null).parse();
                        listener.OnError(errorBean);
                    }
                });

    }

    @Override
    public void editTrips(final CardEventListener listener, ArrayList<EditTripFields> editTripFields) throws JSONException{
      // The spinner is shown before the body is built and hidden in both callbacks only after the
      // listener has been notified.
      Utils.showSpinner(context);


        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (EditTripFields editTripField : editTripFields) {
            jsonArray.put(new JSONObject(editTripField.toMap()));
        }
        // The array key comes from TFConstants.EDIT_TRIPS_KEY, while add and delete use string
        // literals.
        jsonObject.put(TFConstants.EDIT_TRIPS_KEY,jsonArray);
        TypedString request=new TypedString(jsonObject.toString());

        AdapterProvider adaptorProvider = new CardAdapterProvider(context, null, new CardRequestInterceptor(null,context));
        adaptorProvider.buildAdapter();

        ServiceGenerator.createService(TravelFlagServiceInterface.class,adaptorProvider)
                .editTrip(request, new Callback<ScheduledTrips>() {
                    @Override
                    public void success(ScheduledTrips scheduledTrips, Response response) {
                        Utils.log(tag, " The Edittrip Success");
                        listener.onSuccess(scheduledTrips);
                        // Runs after onSuccess, so the spinner is still showing while the listener
                        // handles the result.
                        Utils.hideSpinner();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.log(tag, " The Edittrip Failure");
                        final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
                        listener.OnError(errorBean);
                        // The same ordering applies on failure: OnError runs first, then the
                        // spinner is hidden.
                        Utils.hideSpinner();
                    }
                });

    }

}
