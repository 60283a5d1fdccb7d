package com.talrolio.mobile.bank.network.retrofit.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class RetroCallParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean backGroundCall;
	public boolean backgroundCall;
	public boolean cancelable;
	public int maxRetries;
	public boolean requiresAuth;
	public boolean showLoading;
	public boolean showProgress;
	public boolean showsProgress;
	public String tag;
	public int timeoutSeconds;
}
