/*
 * Lays out PillView items as rows of horizontal LinearLayouts inside a one-column GridLayout, with
 * pills per row and pill size read from the layout XML. Callers fill it with setItemsCount, where
 * each pill comes from the Partners pill units, or with setItemsCountinDetailView, where each pill
 * comes from the detail data's disbursement amounts and an optional redeem option. Both setters
 * compute the row count and rebuild the whole grid. In the detail view each pill reports touches
 * back through PillViewTouchListener: onPillTouched clears the enabled pills, and getPillPosition
 * passes the selected pill's index to pillPositionListener.
 */
package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans.PartnerGiftCardsDetailData;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners.ClickedPillPositionListener;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.listeners.PillViewTouchListener;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils.PartnerGiftCardsConstants;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.Partners;

import java.util.ArrayList;

/**
 * Custom grid layout to display pill views - used in Partner Gift Cards master and detail views. 
 */

@SuppressLint("NewApi")
public class CustomGridLayout extends GridLayout implements PillViewTouchListener{
	
	/**
	 * Pills per row, from the columnCount attribute; the one-argument constructor leaves it at 0.
	 */
	private int columnCount;
	private int itemWidth;
	private int itemHeight;
	private int itemsCount;
	private int rowCount;
	/**
	 * Filled only by configureDetailPill, one entry per slot including padding slots, so an index
	 * here equals the overall slot index i.
	 */
	private ArrayList<PillView> pillViews;
	private Context context;
	private Partners partners = null;
	private PartnerGiftCardsDetailData detailData = null;
	/**
	 * Set by the owner; getPillPosition calls it directly, so it must be set before a detail pill
	 * is touched.
	 */
	public ClickedPillPositionListener pillPositionListener;
	boolean selectionMade;
	/**
	 * Slot index of the pill that the first-selection pass in buildGrid selected.
	 */
	private int firstVisiblePill;
	boolean firstItemAvailable;
	private boolean ecertSelected;
	private PartnerGiftCardsConstants.RedeemOption redeemOption;
	
	public CustomGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.CustomGridLayout);

		columnCount = a.getInteger(R.styleable.CustomGridLayout_columnCount, 0);
		itemWidth = (int) a.getDimension(R.styleable.CustomGridLayout_itemWidth, 0);
		itemHeight = (int) a.getDimension(R.styleable.CustomGridLayout_itemHeight, 0);
		a.recycle();
	}
	
	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.CustomGridLayout);

		columnCount = a.getInteger(R.styleable.CustomGridLayout_columnCount, 0);
		itemWidth = (int) a.getDimension(R.styleable.CustomGridLayout_itemWidth, 0);
		itemHeight = (int) a.getDimension(R.styleable.CustomGridLayout_itemHeight, 0);
		a.recycle();
	}

	public CustomGridLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	
	/**
	 * Rebuilds from scratch, so every call drops old pills and selection. Rows times columns slots
	 * are always made: with 7 items and 3 columns there are 3 rows and 9 slots, and slots 7 and 8
	 * become padding. When detailData is set it takes precedence over partners for configuring
	 * each pill.
	 */
	private void buildGrid() {
		removeAllViews();
		setRowCount(rowCount);
		// Each grid child is a whole row, so the grid itself needs only one column.
		setColumnCount(1);
		selectionMade = false;
		pillViews = new ArrayList<PillView>();
		int i = 0;
		for (int outer = 0; outer < rowCount; ++outer) {
			LinearLayout ll = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

			ll.setLayoutParams(new GridLayout.LayoutParams(layoutParams));
			for (int inner = 0; inner < columnCount; ++inner) {

				PillView view = new PillView(context);
				if (detailData != null) {
					configureDetailPill(i, view);
				} else if (partners != null) {
					configurePartnerPill(i, view);
				}
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						itemWidth, itemHeight);
				itemParams.setMargins(5, 0, 5, 0);
				view.setLayoutParams(itemParams);
				ll.addView(view);

				// Hide extra views
				if (i >= itemsCount) {
					view.setVisibility(INVISIBLE);
				}
				// Runs for each slot until selectionMade is set. It scans the pills added to the
				// current row so far, whose visibility already reflects the redeem-option filter.
				// With E_CERTS, if slot 0 has no e-cert it is GONE and nothing is decided. At slot
				// 1, if that slot is available, slot 1 is selected and firstVisiblePill becomes 1.
				// If a visible pill is seen while slot i is unavailable, it is cleared and the
				// search still ends, leaving firstItemAvailable false.
				if (detailData != null && !selectionMade) {

					firstItemAvailable = detailData.getDisbAmts().get(i).getIsAvailableToRedeem();
					int layoutChildren = ll.getChildCount();
					for(int layoutChildIndex = 0 ; layoutChildIndex < layoutChildren ; layoutChildIndex++){
						PillView pill = (PillView) ll.getChildAt(layoutChildIndex);
						if (pill.getVisibility() == View.VISIBLE && firstItemAvailable) {
							pill.setSelected(true);
							// This is the overall slot index, matching the pillViews index.
							firstVisiblePill = i;
							selectionMade = true;
							break;
						}else if(pill.getVisibility() == View.VISIBLE && !firstItemAvailable) {
							pill.setSelected(false);
							selectionMade = true;
						}
					}
					
				}
				
				i++;
			}
			addView(ll);
		}
	}
	
	public void setItemsCount(int itemsCount, Partners partners) {
		this.itemsCount = itemsCount;
		this.partners = partners;
		// Rounds up so a partial last row still gets a row, e.g. 7 items over 3 columns gives
		// ceil(2.33) = 3.
		rowCount = (int) Math.ceil((double) itemsCount / columnCount);
		redeemOption = null;
		buildGrid();
	}
	
	public void setItemsCountinDetailView(int itemsCount, PartnerGiftCardsDetailData detailData, PartnerGiftCardsConstants.RedeemOption redeemOption) {
		this.itemsCount = itemsCount;
		this.detailData = detailData;
		// Same rounding as setItemsCount; the redeem option stored next is read by
		// configureDetailPill while the grid is built.
		rowCount = (int) Math.ceil((double) itemsCount / columnCount);
		this.redeemOption = redeemOption;
		buildGrid();
	}
	
	/**
	 * Used in populating Master view of partner gift card
	 */
	private void configurePartnerPill(int i, PillView view){
		view.setFontSize(context.getResources().getDimension(R.dimen.pills_text_size));
		view.setInDetailView(false);
		// Slots beyond the pill units, i.e. padding slots, keep PillView defaults with no amounts
		// set.
		if (i < partners.getPillUnits().size()) {
			if (partners.getPillUnits().get(i).getIsUnitAvail()) {
				view.setEnabled(Boolean.TRUE);
				view.setSelected(false);
			} else {
				view.setEnabled(Boolean.FALSE);
				view.setSelected(false);
			}
			// Amounts arrive as strings and are truncated to whole units, e.g. "25.99" becomes 25;
			// the max comes from disbAmt, the min from modeAmt.
			view.setMaxVal((int) Double.parseDouble(partners.getPillUnits().get(i).getDisbAmt()));
			view.setMinVal((int) Double.parseDouble(partners.getPillUnits().get(i).getModeAmt()));
		}
			
	}
	
	/**
	 * Used in populating partner gift card's detail view
	 */
	private void configureDetailPill(final int i, PillView view) {
		// Only detail pills register this layout as their listener, so only the detail view
		// reaches onPillTouched and getPillPosition.
		view.setClickListner(this);
		view.setFontSize(context.getResources().getDimension(R.dimen.pills_text_size_detail_view));
		view.setInDetailView(true);
		if (i < detailData.getDisbAmts().size()) {
			if (detailData.getDisbAmts().get(i).getIsAvailableToRedeem()) {
				view.setEnabled(Boolean.TRUE);
				view.setSelected(false);
			} else {
				view.setEnabled(Boolean.FALSE);
				view.setSelected(false);
			}
			// Slot 0 starts selected even when unavailable; applyRedeemOptionVisibility and the
			// pass in buildGrid can still clear it.
			if(i==0){
				view.setSelected(true);
			}
			view.setMaxVal((int) Double.parseDouble(detailData.getDisbAmts().get(i).getDisbAmt()));
			view.setMinVal((int) Double.parseDouble(detailData.getDisbAmts().get(i).getModeAmt()));
		}
		// Added before any filtering, so hidden pills keep their index and returned positions map
		// straight to the disbursement list.
		pillViews.add(view);
		if(redeemOption != null) {
			applyRedeemOptionVisibility(i, view);
		}
	}
	
	/**
	 * applies visibility only if redeem option has been passed into this class.
	 * This is used to adjust  number of pills displayed based on gift cards/E Certs selected 
	 */
	private void applyRedeemOptionVisibility(int i, PillView view) {
		// Skips padding slots that have no disbursement entry.
		if(detailData.getDisbAmts() != null && detailData.getDisbAmts().size() > i) {
			// E_CERTS hides amounts without an e-cert; any other option hides amounts without a
			// gift card. GONE collapses the slot and deselects it.
			if(redeemOption.equals(PartnerGiftCardsConstants.RedeemOption.E_CERTS)) {
				if(!detailData.getDisbAmts().get(i).getHasECert()) {
					view.setVisibility(View.GONE);
					view.setSelected(false);
				}
			}else if(!detailData.getDisbAmts().get(i).getHasGiftCard()) {
				view.setVisibility(View.GONE);
				view.setSelected(false);
			}
		}
	}

	/**
	 * Called from PillView to reset all the pills which are not touched by user. 
	 */
	@Override
	public void onPillTouched() {
		// Set all other pills state to be unselected by default
		for (int i = 0; i < pillViews.size(); i++) {
			// Disabled pills are left as they are; each enabled pill is deselected and redrawn.
			if (pillViews.get(i).enabled) {
				pillViews.get(i).setSelected(false);
				pillViews.get(i).invalidate();
			}
		}
	}

	/**
	 * Method to identify and return the active pill
	 */
	public int getSelectedPillValue() {
		// Returning selected view index from array list
		for (int i = 0; i < pillViews.size(); i++) {
			// The first selected index wins; with none selected the result is 0, the same as slot
			// 0 being selected.
			if (pillViews.get(i).selected)
				return i;
		}
		return 0;
	}

	/**
	 * Callback from PillView when user touches the pills.
	 * This is used to identify user selection and pass the same to the listener.
	 */
	@Override
	public void getPillPosition() {
		int pillViewIndex = getSelectedPillValue();
		pillPositionListener.onPillClicked(pillViewIndex);
	}
	
	public int getFirstVisiblePillPosition(){
		return firstVisiblePill;
	}
	
	public void setEcertSelected(boolean selected){
		this.ecertSelected = selected;
	}
	
	public boolean isFirstItemAvailable(){
		return firstItemAvailable;
	}
}
