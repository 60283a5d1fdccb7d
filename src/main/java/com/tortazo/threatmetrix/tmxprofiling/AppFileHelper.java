/*
 * Wraps an Android Context so callers can open app-private output files by name and read the
 * package name without handling the Context themselves.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.annotation.Nonnull;

public class AppFileHelper {

	@Nonnull
	public final Context context;

	public AppFileHelper(@Nonnull final Context context) {
		this.context = context;
	}

	public FileOutputStream openOutput(@Nonnull final String name) throws FileNotFoundException {
		// MODE_PRIVATE creates the file or replaces an existing one of that name, and only this
		// app can read it.
		return context.openFileOutput(name, Context.MODE_PRIVATE);
	}

	public String getPackageName() {
		return context.getPackageName();
	}
}
