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
	public void success(Object arg0, Response arg1) {
		saveResponse((InputStream)arg0, arg1);
	}
	
	public void saveResponse(InputStream responseStream, Response arg1){
		super.success(responseStream,arg1);
		 BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		 
	        try {
	         
	             final InputStream netStream = arg1.getBody().in();
	        } catch (IOException e) {
	           e.printStackTrace();
	        }
		  final File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		  File dst = null;
		   
		    if (downloadFolder != null && downloadFolder.exists() && downloadFolder.isDirectory() && downloadFolder.canWrite())
		    {
		        final String downloadFolderPath = downloadFolder.toString();
		        final String downloadFilePath = new StringBuilder(downloadFolderPath).append("/")
		                .append(retro.getFileName()).toString();
		        dst = new File(downloadFilePath);
		        final BufferedInputStream bis = new BufferedInputStream(responseStream);
		       
		        new GetTaxPdfDownloadTask(this, dst, bis).execute();
		    } else {
		    	BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		    }
	}
	
	@Override
	public void failure(final RetrofitError arg0) {
		super.failure(arg0);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        if (arg0 != null) {
        	BankErrorResponse bankErrorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(arg0);
            if (bankErrorResponse != null && (bankErrorResponse != null)) {
            	bankErrorResponse.setHttpStatusCodeForRetrofit(arg0.getResponse().getStatus());
            	
            	BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(),
                        bankErrorResponse);
            } else {
            	BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
	}
	
}
