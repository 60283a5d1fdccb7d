package com.talrolio.mobile.card.dynamicplacement;

import android.app.Activity;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class is used to make dynamic placement service calls from the card side.
 * 
 * Provides DynamicPlacementRequestDetails and the url as 
 * input to the service call through WSAsyncCallTask.
 */
public class DynamicPlacementRequest implements Serializable{
	/**
	 * Used both to look up the service URL and as the context of the async task and spinner.
	 */
	private Activity activity = null;
	private DynamicPlacementRequestDetails dpRequestDetails;

	/**
	 * @param activity - activity used for the service call and spinner
	 * @param dpRequestDetails - details sent as the request body
	 */
	public DynamicPlacementRequest(Activity activity,DynamicPlacementRequestDetails dpRequestDetails){
		this.activity = activity;
		this.dpRequestDetails = dpRequestDetails;
	}
	
	/*
	 * This method should be used to perform POST service Call. WSRequest
	 * Object to be created, url to be set and input data to be provided.
	 * 
	 * The request details are serialized as the input of the WSRequest object. 
	 * @param cardEvenetListener - Listener object to retrieve the response
	 */
	public void loadDynamicPlacement(CardEventListener cardEvenetListener) {
		WSRequest request = new WSRequest();
		String url = NetworkUtility.buildServiceUrl(activity, R.string.dynamic_placement_url);
		request.setUrl(url);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// Serialization exceptions are only printed, and the request is still sent with
			// whatever bytes were written, possibly none.
			JacksonObjectMapperHolder.getMapper().writeValue(byteArrayOutputStream, dpRequestDetails);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		request.setBody(byteArrayOutputStream.toByteArray());
		request.setMethod("POST");
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, new DynamicPlacementResponseDetails(), cardEvenetListener);
		// Unlike the click call below, this call shows a spinner before it starts.
		Utils.showSpinner(activity);
		serviceCall.execute(request);
	}
	
	/*
	 * This Method will call the click URL of a DP item
	 * 
	 */
	public void postClickDynamicPlacement(String clickURL,CardEventListener cardEvenetListener) {
		
		WSRequest request = new WSRequest();
		Utils.log("DP click URL " + clickURL);
		// The clickURL is appended unchanged to the non-REST base, so it is expected to be a path
		// relative to that base.
		String postClickURK =  CardUrlManager.getWwwUrl() + clickURL;
		Utils.log("postclick URL " + postClickURK);
		request.setUrl(postClickURK);
		
		// No method or input is set here, unlike the POST above, and no spinner is shown. The
		// response is still parsed as DynamicPlacementResponseDetails.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, new DynamicPlacementResponseDetails(), cardEvenetListener);
		serviceCall.execute(request);
	}
	
}
