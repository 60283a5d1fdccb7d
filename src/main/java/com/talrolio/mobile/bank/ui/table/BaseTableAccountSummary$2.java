package com.talrolio.mobile.bank.ui.table;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class BaseTableAccountSummary$2 implements Runnable {
	View touchTarget;
	int extraBottom;
	int extraLeft;
	int extraRight;
	int extraTop;
	View touchParent;

	/**
	 * Expands the target's hit rect by the extra amounts so touches near it reach it. Negative
	 * extras count as 0, so the area never shrinks. For example, a 100x40 rect with extraTop 10
	 * becomes 100x50.
	 */
	@Override
	public void run() {
		Rect bounds = new Rect();

		touchTarget.getHitRect(bounds);

		bounds.top -= Math.max(0, extraTop);
		bounds.bottom += Math.max(0, extraBottom);
		bounds.left -= Math.max(0, extraLeft);
		bounds.right += Math.max(0, extraRight);

		TouchDelegate touchDelegate = new TouchDelegate(bounds, touchTarget);

		// Sets the TouchDelegate on the parent view, such that touches within
		// the touch delegate bounds are routed to the child.
		touchParent.setTouchDelegate(touchDelegate);
	}
}
