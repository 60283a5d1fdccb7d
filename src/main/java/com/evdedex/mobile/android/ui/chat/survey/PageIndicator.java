/*
 * Names ViewPager page-change listeners that serve as page indicators; adds no methods.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
