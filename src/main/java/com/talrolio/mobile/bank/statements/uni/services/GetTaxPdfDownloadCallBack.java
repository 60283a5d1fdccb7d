/*
 * Receives the Retrofit result of a tax PDF download. On success it dismisses the loading
 * indicator and, if the public Downloads folder exists and is writable, hands the response stream
 * to GetTaxPdfDownloadTask to write under the owning GetPdfDownloadTaxRetro's file name. Otherwise
 * it reports an HTTP error with status 0. On failure it dismisses loading and routes either a
 * parsed bank error or that generic error to the shared error handler.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import android.os.Environment;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetTaxPdfDownloadCallBack extends ResponseParserCallback {

	final GetPdfDownloadTaxRetro retro;
	BankRetroNetworkServiceCall call;
	
	public GetTaxPdfDownloadCallBack(GetPdfDownloadTaxRetro pdfDownloadTax, BankRetroNetworkServiceCall objBankRetroNetworkServiceCall) {
		
		retro = pdfDownloadTax;
		call = objBankRetroNetworkServiceCall;
	}

	@Override
	public void success(Object result, Response response) {
		// The cast to InputStream matches the Callback<InputStream> type that the service methods
		// declare.
		saveResponse((InputStream)result, response);
	}
	
	public void saveResponse(InputStream responseStream, Response response){
		// The superclass success handling runs first, before loading is dismissed and the file is
		// written.
		super.success(responseStream,response);
		 BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		 
	        try {
	         
	             final InputStream netStream = response.getBody().in();
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
		  final File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		  File dst = null;
		   
		    // The folder must exist, be a directory and be writable before a destination file is
		    // chosen in it.
		    if (downloadFolder != null && downloadFolder.exists() && downloadFolder.isDirectory() && downloadFolder.canWrite())
		    {
		        final String downloadFolderPath = downloadFolder.toString();
		        final String downloadFilePath = new StringBuilder(downloadFolderPath).append("/")
		                .append(retro.getFileName()).toString();
		        dst = new File(downloadFilePath);
		        final BufferedInputStream bis = new BufferedInputStream(responseStream);
		       
		        // Writing happens in a background task, so this callback does not block on file
		        // I/O. The stream stays open until the task closes it.
		        new GetTaxPdfDownloadTask(this, dst, bis).execute();
		    } else {
		    	// With no usable folder there is no server status to report, so the HTTP error
		    	// path is given 0.
		    	BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		    }
	}
	
	@Override
	public void failure(final RetrofitError error) {
		super.failure(error);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        if (error != null) {
        	// Parsing can return null, and in that case the generic error with status 0 is
        	// reported instead.
        	BankErrorResponse bankErrorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
            if (bankErrorResponse != null && (bankErrorResponse != null)) {
            	// The HTTP status from the Retrofit response is copied onto the parsed error
            	// before it is handled for the current call.
            	bankErrorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
            	
            	BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(),
                        bankErrorResponse);
            } else {
            	BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
	}
	
}
