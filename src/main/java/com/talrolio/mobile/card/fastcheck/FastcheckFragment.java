package com.talrolio.mobile.card.fastcheck;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;

/**
 * The quick view's screen. It keeps the quick view service's last answer, and when it came, for
 * the widgets and the list's sorting to read.
 */
public class FastcheckFragment extends Fragment {

	/** the quick view service's last answer, or null */
	public static FastcheckDetail fastDetail;

	/** when the last answer came, in milliseconds, or null */
	public static Long lastRetrievalTime;
}
