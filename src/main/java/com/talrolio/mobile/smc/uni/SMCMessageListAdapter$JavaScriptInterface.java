/*
 * Holds the adapter and a context; loadMessageDetail registers an instance on the active row's web
 * view under the name jsinterface.
 */
package com.talrolio.mobile.smc.uni;

import android.content.Context;

public class SMCMessageListAdapter$JavaScriptInterface
	    {
	    	final SMCMessageListAdapter adapter;
	    	Context context;
	    	
	    	SMCMessageListAdapter$JavaScriptInterface(SMCMessageListAdapter adapter, Context c)
	    	{
	    		this.adapter = adapter;
	    		context = c;

	    	}
	    }
