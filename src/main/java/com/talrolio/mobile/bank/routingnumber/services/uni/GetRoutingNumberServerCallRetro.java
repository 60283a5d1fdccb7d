package com.talrolio.mobile.bank.routingnumber.services.uni;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.account.helper.AccountSummaryAdapterTablet;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberList;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberResponse;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * This class is used for making the request for routing number response.
 */
public class GetRoutingNumberServerCallRetro extends BankRetroNetworkServiceCall {

  /**
   * The Context.
   */
  Context context = null;

  /**
   * This is the constructor for GetRoutingNumberServerCall where context and service url are passed
   * for the request
   *
   * @param context    the context
   * @param serviceUrl the service url
   */
  public GetRoutingNumberServerCallRetro(Context context, String serviceUrl) {

    // No request parameters are passed to the base call; the endpoint comes from serviceUrl alone.
    super(context, null, serviceUrl);

    // The call runs in the foreground with a progress indicator the user can cancel. Both the
    // success and failure paths below dismiss that indicator.
    final RetroCallParams params = new RetroCallParams();

    params.backgroundCall = false;
    params.cancelable = true;
    params.showsProgress = true;

    this.setCallParams(params);

  }

  /**
   * Makes the actual server call
   */
  @Override
  public void makeRequest() {

    // The request is prepared first, and only then is the service interface built from the rest
    // adapter.
    initializeRequest();
   final GetRoutingNumberService routingServerCall = objAdapterProvider.getRestAdapter().create
            (GetRoutingNumberService.class);

    // When the service url is the whole endpoint, the adapter's base is hit with GET "/".
    // Otherwise SERVICEURL is appended as an unencoded path, so a value like "a/b" keeps its
    // slashes as path segments.
    if (this.isFullUrl()) {
      routingServerCall.GetRoutingNumberData(new GetRoutingNumberCallback());
    } else {
      routingServerCall.GetRoutingNumberData(SERVICEURL
              , new GetRoutingNumberCallback());
    }
  }


  /**
   * The Get routing number service.
   */
  interface GetRoutingNumberService {

    /**
     * This method is the actual call used to make the server call
     *
     * @param routingNumber the routing number
     */
    @GET("/")
    void GetRoutingNumberData(Callback<List<RoutingNumberResponse>> routingNumber);

    /**
     * Same as the above GetRoutingNumberData but appends a path, used when the service url is not
     * a full url
     *
     * @param path          the path
     * @param routingNumber the routing number
     */
    @GET("/{path}")
    void GetRoutingNumberData(@Path(value = "path", encode = false) String path,
                              Callback<List<RoutingNumberResponse>> routingNumber);
  }

  /**
   * The type Get routing number callback.
   */
  class GetRoutingNumberCallback extends ResponseParserListCallback {

    /**
     * This method is called when the server call succeeds
     *
     * @param returnList        the return object
     * @param retrofitResponse the retrofit response
     */
    @Override
    public void success(Object returnList, Response retrofitResponse) {
      // The parser hands back a raw list; it is treated as a list of RoutingNumberResponse.
      handleListResponse((List<RoutingNumberResponse>) returnList, retrofitResponse);
    }

    /**
     * This method is called when there is any failure from server
     *
     * @param retrofitError the retrofit error
     */
    @Override
    public void failure(final RetrofitError retrofitError) {
      // The base failure handling runs before the loading indicator is closed.
      super.failure(retrofitError);

      BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
      BankErrorResponse errorResponse = null;

      errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(retrofitError);

      // A parsed error body is tagged with the HTTP status and routed against the current call.
      // Anything unparsed falls back to generic HTTP error handling with code 0.
      if (errorResponse != null) {
        errorResponse.setHttpStatusCodeForRetrofit(retrofitError.getResponse().getStatus());
        BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
      } else {
        BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
      }
    }

    /**
     * This is called when there is positive response from the server
     *
     * @param returnedRoutingNumbersList the returned routing numbers list
     * @param retrofitResponse           the retrofit response
     */
    @Override
    public void handleListResponse(List returnedRoutingNumbersList, Response retrofitResponse) {

      // The base handling runs before the loading indicator is closed.
      super.handleListResponse(returnedRoutingNumbersList, retrofitResponse);

      BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

      RoutingNumberList routingNumberList = new RoutingNumberList();

      routingNumberList.routingNumberResponseList = (List<RoutingNumberResponse>) returnedRoutingNumbersList;

      Bundle bundle = new Bundle();
      // A null or empty list puts null into the bundle and leaves the list cached in BankUser
      // unchanged. Only a non-empty list replaces the cache.
      if (routingNumberList.routingNumberResponseList == null || routingNumberList.routingNumberResponseList.size() == 0) {
        routingNumberList = null;
      } else {
        // Store list in the user for later use.
        BankUser.instance().setRoutingNumberList(routingNumberList);
      }


      // UpdateRoutingNumberCallback reads this "routingNumber" key back from
      // AccountRoutingNoMasterFragment.arguments to patch nicknames.
      bundle.putSerializable("routingNumber", routingNumberList);
      AccountRoutingNoMasterFragment.arguments = bundle;
      // On a phone reached from the account activity, the numbers are reloaded in place. Every
      // other case selects the account numbers drawer entry and navigates to the routing numbers
      // screen.
      if(BankUser.instance().getFromAccountactivity() && !BankDrawerActivity.isTablet) {
        AccountSummaryAdapterTablet.loadRoutingNumbers();
      }
      else
      {
        BankDrawerLHNHelper.selectedKey = "accounts_accountNumbers";
        BankConductor.navigateToRoutingNumbers(bundle);
      }

    }
  }
}
