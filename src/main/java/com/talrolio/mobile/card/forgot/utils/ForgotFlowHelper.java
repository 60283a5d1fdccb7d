package com.talrolio.mobile.card.forgot.utils;

/**
 * Helpers of the forgot flow's forms.
 */
public final class ForgotFlowHelper {

	private ForgotFlowHelper() {
	}

	/** @return whether every check passed (all checks are evaluated, so each field shows its state) */
	public static boolean allTrue(final boolean... checks) {
		boolean all = true;
		for (final boolean check : checks) {
			all &= check;
		}
		return all;
	}
}
