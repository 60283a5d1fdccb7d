/*
 * Shows the inherited capture screen over a transparent window background, so whatever lies behind
 * the window shows through.
 */
package com.mellenix.mobile.core.fido;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import daon.capture.ui.CaptureActivity;
public class CustomCaptureActivity extends CaptureActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
