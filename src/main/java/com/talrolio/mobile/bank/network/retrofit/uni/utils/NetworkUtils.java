package com.talrolio.mobile.bank.network.retrofit.uni.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class NetworkUtils implements Serializable {

	private static final long serialVersionUID = 1L;
}
