/*
 * Retrofit interface that fetches the tax PDF body as a stream, either from the base URL root or
 * from a path appended without encoding.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import java.io.InputStream;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

interface GetTaxPdfDownloadService {
	@GET("/")
	public void GetTaxPdfDownloadData(Callback<InputStream> callBack);
	
	@GET("/{path}")
    public void GetTaxPdfDownloadData(@Path(value = "path",encode = false) String path,Callback<InputStream> callBack);
}
