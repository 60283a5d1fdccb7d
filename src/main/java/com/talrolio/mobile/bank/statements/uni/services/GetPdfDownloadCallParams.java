/*
 * Builds the GET parameters for a PDF download: the call cannot be cancelled, errors go through
 * the bank error parser, and a PDF content-type header is sent.
 */
package com.talrolio.mobile.bank.statements.uni.services;

import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.GetCallParams;

import java.util.HashMap;

/**
 * 
 * Call parameters for the pdf download call
 * 
 */
class GetPdfDownloadCallParams extends GetCallParams {

	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_TYPE = "application/pdf";

	GetPdfDownloadCallParams(final String url) {
		super(url);
		this.setCancellable(false);

		this.errorResponseParser = BankErrorResponseParser.getInstance();
		/* add custom headers */
		this.headers = new HashMap<String, String>();
		// The header map is replaced with a new one holding only this content type.
		this.headers.put(HEADER_CONTENT_TYPE, CONTENT_TYPE);
	}
}
