package com.talrolio.mobile.common.threatmatrix;

import android.content.Context;

import com.talrolio.mobile.common.R;
import com.tortazo.threatmetrix.TMXConfig;
import com.tortazo.threatmetrix.TMXEndNotifier;
import com.tortazo.threatmetrix.TMXProfiling;
import com.tortazo.threatmetrix.TMXProfilingHandle;

import java.util.concurrent.TimeUnit;

/**
 * The native app's use of the device-risk profiling SDK: a profile of the device is made for the
 * sign-in and account changes, and its session id goes with their requests (X-TMX-SID). The server's
 * switches can turn the session id or the package scan off.
 */
public final class ThreatMatrixSingleton {

	private static final ThreatMatrixSingleton INSTANCE = new ThreatMatrixSingleton();

	private boolean sessionIdEnabled = true;

	private boolean packageScanEnabled = true;

	private boolean initialized;

	private String sessionId;

	private Context context;

	private ThreatMatrixSingleton() {
	}

	public static ThreatMatrixSingleton getInstance() {
		return INSTANCE;
	}

	public void setSessionIdEnabled(final boolean enabled) {
		sessionIdEnabled = enabled;
	}

	public void setPackageScanEnabled(final boolean enabled) {
		packageScanEnabled = enabled;
	}

	/** @return whether no session id goes with the requests */
	public boolean isDisabled() {
		return !sessionIdEnabled;
	}

	/** @return whether the device is profiled for the request to the address */
	public boolean isProfilingAllowed(final String url) {
		return sessionIdEnabled && url != null && url.length() > 0;
	}

	/**
	 * @param refresh whether a new profile (and session id) is made first
	 * @return the profile's session id for the request to the address
	 */
	public synchronized String getSessionId(final boolean refresh, final String url, final Context context) {
		this.context = context.getApplicationContext();
		if (refresh || sessionId == null) {
			refreshSessionId();
		}
		return sessionId;
	}

	public synchronized String getSessionId() {
		if (sessionId == null && context != null) {
			refreshSessionId();
		}
		return sessionId;
	}

	/** Makes a new profile of the device, and keeps its session id. */
	public synchronized void refreshSessionId() {
		if (context == null) {
			return;
		}
		if (!initialized) {
			TMXProfiling.getInstance().init(new TMXConfig().setContext(context)
					.setFPServer(context.getString(R.string.tmx_fp_server))
					.setOrgId(context.getString(R.string.tmx_org_id)).setProfileTimeout(20, TimeUnit.SECONDS));
			initialized = true;
		}
		final TMXProfilingHandle handle = TMXProfiling.getInstance().profile(new TMXEndNotifier() {

			@Override
			public void complete(final TMXProfilingHandle.Result result) {
			}
		});
		sessionId = handle.getSessionID();
	}
}
