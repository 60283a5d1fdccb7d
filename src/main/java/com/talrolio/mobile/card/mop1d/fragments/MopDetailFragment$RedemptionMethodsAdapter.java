package com.talrolio.mobile.card.mop1d.fragments;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Pages a list of prebuilt views, one per redemption method. Each position shows the view at that
 * index, and that view also serves as the page's key object.
 */
class MopDetailFragment$RedemptionMethodsAdapter extends PagerAdapter
{
  ArrayList<View> views;

  @Override
  public int getCount()
  {
    return this.views.size();
  }

  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    View localView = this.views.get(paramInt);
    ((ViewPager)paramView).addView(localView);
    return localView;
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Compares by identity because instantiateItem returns the page view itself as its key.
    return paramView == paramObject;
  }

  @Override
  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((RelativeLayout)paramObject);
  }
}
