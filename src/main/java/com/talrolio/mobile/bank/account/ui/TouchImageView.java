package com.talrolio.mobile.bank.account.ui;

import android.content.Context;

/**
 * A check image the customer can zoom and drag (ViewCheckTouchImageView), as the check images'
 * layout (DynamicMultiImageViewLayout) makes it.
 */
public class TouchImageView extends ViewCheckTouchImageView {

	public TouchImageView(final Context context) {
		super(context);
	}
}
