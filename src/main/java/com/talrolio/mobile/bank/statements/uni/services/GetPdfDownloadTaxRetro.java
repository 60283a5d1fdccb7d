/*
 * Sets up a Retrofit call that downloads a tax PDF as a foreground, non-cancellable call that
 * shows progress. makeRequest builds the service interface and passes a GetTaxPdfDownloadCallBack
 * that saves the body. The name is used for the saved file name and by the download task when it
 * reports completion.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;

import java.util.Map;

public class GetPdfDownloadTaxRetro extends BankRetroNetworkServiceCall{

	private static final String PDF_EXT = ".pdf";
	private Context mContext;
	String name;

	public GetPdfDownloadTaxRetro(final Context context, Map<String, String> requestBody, String serviceUrl, String name) {
		super(context, requestBody, serviceUrl);
		this.name = name;
		RetroCallParams callParams = initializeConfigRetrofit();
		mContext = context;
		this.setLenient(true);
		this.setCallParams(callParams);
	}

	private RetroCallParams initializeConfigRetrofit() {
		RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;
		callParams.cancelable = false;
		callParams.showsProgress = true;
		return callParams;
	}

	@Override
	public void makeRequest() {
		initializeRequest();
		GetTaxPdfDownloadService getStatementPdfDownloadService = objAdapterProvider.getRestAdapter().create(GetTaxPdfDownloadService.class);
		// When the service URL is already complete, the root GET is used. Otherwise SERVICEURL is
		// appended as an unencoded path segment.
		if (isFullUrl())
			getStatementPdfDownloadService.GetTaxPdfDownloadData(new GetTaxPdfDownloadCallBack(this, this));
		else
			getStatementPdfDownloadService.GetTaxPdfDownloadData(SERVICEURL,new GetTaxPdfDownloadCallBack(this, this));

	}
	
	/**
	 * 
	 * @return Name of the pdf to be fetched.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * 
	 * @return File name of the pdf to be fetched.
	 */
	public String getFileName() {
		// Removes all whitespace and adds .pdf, so "Tax Form" becomes "TaxForm.pdf"; a null name
		// throws.
		return this.name.replaceAll("\\s+", "") + PDF_EXT;
	}
}
