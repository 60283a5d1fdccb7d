package com.talrolio.mobile.card.wallet.fragments;

import android.text.TextPaint;
import android.text.style.URLSpan;

class WalletDeviceActionFragment$URLSpanNoUnderlineWithLinkTracking  extends URLSpan {
	
	protected WalletDeviceActionFragment$URLSpanNoUnderlineWithLinkTracking () {
		super((String) null);
	}

	@Override
	public void updateDrawState(final TextPaint textObject) {
		super.updateDrawState(textObject);
		
		// Keeps the drawing set up by URLSpan and turns off only the underline.
		textObject.setUnderlineText(false);
	}
	
}
