package com.talrolio.mobile.card.mop1d.adaptor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.utils.MopImageDownloadHelper;
import com.talrolio.mobile.card.mop1d.view.DealsFeaturedItem;
import com.talrolio.mobile.common.Utils;

import java.util.ArrayList;

/**
 * Builds every carousel page up front in the constructor. The pager then only attaches and
 * detaches these cached views.
 */
public class SlidingPagerAdapter extends PagerAdapter {

  /** Item height */
  private int itemHeight;

  /** Item width */
  private int itemWidth;
  
  /** Final parent activity */
  private Activity activity;

  /** Deals shown in the carousel */
  private ArrayList<MopListItem> items;
  
  /** Strings shown in the carousel */
  private ArrayList<String> stringItems;

  private final ArrayList<View> pageViews;
  
  /** Download and caching for images */
  private MopImageDownloadHelper imageDownloadHelper = null;

  /** Fraction of the display width used as item width */
  private float heightRatio;

  /** String representing type of these deals */
  private String pageType; 

  /**
   * A null page type falls back to "featured". Featured pages need computeSizes first, because
   * each DealsFeaturedItem is created with the item height and width. Any other type produces a
   * single page holding all strings, with zero size.
   */
  public SlidingPagerAdapter(Activity activity, String getPageType, ArrayList<MopListItem> items, ArrayList<String> str) { 

    //image downloading helper class
    this.imageDownloadHelper = new MopImageDownloadHelper(activity);


    //initialize the view pages
    this.pageViews = new ArrayList<View>();

    this.pageType = getPageType;
    this.activity = activity;
    this.items = items;
    this.stringItems = str;

    //Causes sizing errors if getPageType is left null
    if(null == pageType) {
      this.pageType = "featured";
      computeSizes();
      addFeaturedItems(this.items, this.pageType);
    }else if(this.pageType.equalsIgnoreCase("featured")){
      computeSizes();
      addFeaturedItems(this.items, this.pageType);
    }else{
      addStringItems(this.stringItems, this.pageType);
    }


  }

  /** 
   * get Offer Id for the current position
   * @param curr
   */
  public String getOfferIdAt(final int curr) {
    // curr indexes the deal list. It lines up with pages only for featured carousels, where page i
    // is built from items.get(i).
    return ((OffersExtraItem) items.get(curr)).getOfferId();
  }

  /** 
   * check whether the deal at the current position is featured
   * @param curr
   */
  public boolean isFeaturedAt(final int curr) {
    return ((OffersExtraItem) items.get(curr)).isFeatureIndicator();
  }

  /****************************************
   *
   *  Compute the size of the items in the 
   *  Overview carousel.
   ****************************************/
  @SuppressWarnings("deprecation") 
  private void computeSizes(){

    int iHeight = 0;

    // check if the device is a tablet or a phone and set the size of the items accordingly
    if(Utils.isTablet(activity)){
      iHeight = (int)activity.getResources().getDimension(R.dimen.featured_item_ht_pt_HS);
      // Items take 30% of the display width on tablets, 35% on portrait phones and 37% on
      // landscape phones. A 1080 px wide portrait phone gives 378 px.
      heightRatio = .30f;
    }
    else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
      iHeight = (int)activity.getResources().getDimension(R.dimen.featured_item_ht_pt);
      heightRatio = .35f;
    }
    else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
      iHeight = (int)activity.getResources().getDimension(R.dimen.featured_item_ht_pt);
      heightRatio = .37f;
    }

    final float currentWidth = getDisplayWidth(activity) * heightRatio;
    itemWidth = (int) currentWidth;
    itemHeight = iHeight;

  }

  /***************************************
   *
   * Add the featured items into the Overview
   * Carousel.
   * @param v
   * @param id
   ***************************************/
  private void addFeaturedItems(final ArrayList<MopListItem> v, final String id) {

    for(int i = 0; i < v.size(); i++){
      pageViews.add(new DealsFeaturedItem(activity, v.get(i), id, itemHeight, itemWidth, imageDownloadHelper, i));
    }

  }


  /***************************************
   *
   * Add the string items into the Overview
   * Carousel.
   * @param v
   * @param id
   ***************************************/
  private void addStringItems(final ArrayList<String> v, final String id) {

    // All strings share one page, and zero sizes are passed on this path.
    pageViews.add(new DealsFeaturedItem(activity, v, id, 0, 0, imageDownloadHelper));

  }

  /***************************************
   * Destroy data supporting a certain position. 
   * @param container The reference to the parent view.
   * @param pos The position to be emptied.
   * @param someObject The object to remove from the container.
   ***************************************/
  @Override
  public void destroyItem(final View container, final int pos, final Object someObject) {

    ((ViewPager) container).removeView((LinearLayout) someObject);
  }

  @Override
  public void finishUpdate(final View container) {
  }

  /***************************************
   * Return the number of items within the pager.
   * @return The number of items supported by the adapter.
   ***************************************/
  @Override
  public int getCount() {

    return pageViews.size();

  }

  /***************************************
   * Populates the container with the item at the given position
   * @param container The parent view to put the item in.
   * @param pos The position of the item to make.
   * @return The View for that item.
   ***************************************/

  @Override
  public Object instantiateItem(final View container, final int pos) {

    // Returns the cached page instead of creating a new one. isViewFromObject relies on this same
    // object being the key.
    final View toDisplay = pageViews.get(pos);

    ((ViewPager) container).addView(toDisplay);

    return toDisplay;

  }

  /***************************************
   * Determines if a view as an object corresponds to each other.
   * @param v The view created from an object
   * @param someObject Any object.
   * @return True if things match up, false else.
   ***************************************/
  @Override
  public boolean isViewFromObject(View v, Object someObject) {

    // Identity works because instantiateItem returns the view itself.
    return v == someObject;

  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {

  }

  @Override
  public Parcelable saveState() {

    // No pager state is saved, and restoreState ignores whatever it receives.
    return null;

  }

  @Override
  public void startUpdate(final View container) {
  }

  @SuppressLint("NewApi")
  public int getDisplayWidth(final Activity activity) {
	
    @SuppressWarnings("deprecation")
	int columnWidth;
    WindowManager wm = activity.getWindowManager();

    final Display display = wm.getDefaultDisplay();
    // Display.getSize is used from Jelly Bean on, and the older getWidth below that. Both give the
    // width in pixels.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
        final int width = display.getWidth();  // deprecated
        final int height = display.getHeight();  // deprecated
        columnWidth = width;
    } else {
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;
        columnWidth = width; 
    }

    return columnWidth;

   }

}
