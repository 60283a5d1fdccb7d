package com.talrolio.mobile.bank.ui.table;

import android.support.v4.view.ViewPager;

import com.talrolio.mobile.bank.R;

class BaseTableAccountSummary$4 implements ViewPager.OnPageChangeListener {
    final BaseTableAccountSummary summary;

    BaseTableAccountSummary$4(final BaseTableAccountSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        summary.pageChanged = true;

        BaseTableAccountSummary.currentPage = position;
        System.out.println("PAGE :: " + BaseTableAccountSummary.currentPage);
        summary.messagingPager.setCurrentItem(position);
        summary.messagingPager.setId(position);
        summary.pageIndicators.get(position).setBackgroundResource(R.drawable.bank_dark_orange);
        summary.currentIndicator.setBackgroundResource(R.drawable.bank_light_gray_circle);
        // Remember the new selection so the next page change can turn it gray.
        summary.currentIndicator = summary.pageIndicators.get(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
