package com.talrolio.mobile.bank.util;

/**
 * A screen that has work to finish (such as asking the user to keep their changes) before the
 * drawer leaves it: it runs the given step once that is done.
 */
public interface OnPreProcessListener {

	void onPreProcess(Runnable next);
}
