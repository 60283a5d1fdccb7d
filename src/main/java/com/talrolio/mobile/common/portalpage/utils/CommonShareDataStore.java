/*
 * Holds one process-wide instance that forwards key/value reads and writes to the application's
 * cache, which it reaches through the Context passed when the instance is first created.
 */
package com.talrolio.mobile.common.portalpage.utils;

import android.content.Context;

import com.talrolio.mobile.common.DiscoverApplication;

/**
 * Common application data store class.
 */
public class CommonShareDataStore {
	
	private Context context;

	private final DiscoverApplication application;

	private static CommonShareDataStore instance;

	private CommonShareDataStore(Context context) {
		super();
		this.context = context;
		if(context!=null) {
			// The cast requires the application context to be a DiscoverApplication; any other
			// type throws ClassCastException here.
			this.application=(DiscoverApplication)context.getApplicationContext();
		} else {
			this.application=null;
		}
	}

	/**
	 * The context is used only on the first call. Later calls return that first instance and
	 * ignore whatever context they pass.
	 */
	public static synchronized CommonShareDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new CommonShareDataStore(context);
		}
		return instance;
	}

	public void putValue(String key,Object value) {
		application.putCacheValue(key, value);
	}

	/**
	 * Get the value based on key from application cache.
	 */
	public Object getValue(String key) {
		return (application.getCacheMap().get(key));
	}

	
}
