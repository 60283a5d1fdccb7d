package com.talrolio.mobile.bank.atm;

import android.view.KeyEvent;
import android.view.View;

class AtmHybridActivity$2 implements android.view.View.OnKeyListener {
	
	final AtmHybridActivity activity;
	
	AtmHybridActivity$2(final AtmHybridActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled. Back consumes the press only while the WebView has
		// history; otherwise false lets the activity handle it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (activity.webView.canGoBack() == true) {
					activity.webView.goBack();
					return true;
				}
				break;
			}
		}
		return false;
	}
}
