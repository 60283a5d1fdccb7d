/*
 * Abstract base for one-button transfer screens. It inflates a phone or tablet layout, fills the
 * content columns with rows from a subclass, and forwards clicks on the main button and link to
 * abstract handlers. Rows come from getListItems or, when that returns null, from
 * getDetailLayouts. On tablets all rows go into one column. On phones in landscape the rows are
 * split across two columns, each 40% of the screen width, with the split point chosen from
 * BankConductor.currentScreen. On phones, onDestroyView clears and nulls the views and walks the
 * view tree to release it.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public abstract class BankOneButtonTransferFragment extends Fragment implements OnClickListener, FragmentOnBackPressed {

	/**
	 * Obtained from the application context in inflateLayout. The inflater passed to onCreateView
	 * is not used.
	 */
	LayoutInflater inflater = null;

	private View rootView = null;
	private LinearLayout contentTable;
	private LinearLayout contentTable1;
	private LinearLayout secondaryLayout;
	private Button actionButton;
	private Button actionLinkButton;
	private TextView noteTitle;
	private TextView noteMessage;
	private TextView pageTitle;
    private BankLayoutFooter footer;
    private ScrollView mainLayout;
	/**
	 * display and orientation are set only on phones. orientation stays 0 on tablets, where
	 * distributeViewsToLayouts is never called.
	 */
	Display display;
	int orientation;

	/** The errors */
	private TextView generalError = null;

	/**
	 * Holds the views added to the content columns. The loops below cast each element to View.
	 */
	private List<?> items;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Builds and stores rootView. The returned value is unused because the field itself is
		// returned.
		inflateLayout();
		return rootView;
	}

	protected View inflateLayout() {
		inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Phone layout: the divider is hidden. In landscape, both content columns and the button
		// row are narrowed to 40% of the display width, for example 768 px on a 1920 px wide
		// display.
		if(!BankDrawerActivity.isTablet) {
			rootView = inflater.inflate(R.layout.bank_one_button_transfer_layout, null);
			rootView.findViewById(R.id.divider).setVisibility(View.GONE);
			display = ((WindowManager) ((DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity()).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		
		    orientation = this.getResources().getConfiguration().orientation;
		
		    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    	View  contentTableView = rootView.findViewById(R.id.content_table);
			    LayoutParams contentTableParams = contentTableView.getLayoutParams();
			    contentTableParams.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*.4);
			    contentTableView.setLayoutParams(contentTableParams);

			    View  contentTable1View = rootView.findViewById(R.id.content_table1);
			    LayoutParams contentTable1Params = contentTable1View.getLayoutParams();
			    contentTable1Params.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*.4);
			    contentTable1View.setLayoutParams(contentTable1Params);
			    
			    View  buttonLayoutView = rootView.findViewById(R.id.layout_button);
			    LayoutParams buttonLayoutParams = buttonLayoutView.getLayoutParams();
			    buttonLayoutParams.width = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*.4);
			    buttonLayoutView.setLayoutParams(buttonLayoutParams);
			    
		    }
		}
		else{
			rootView = inflater.inflate(R.layout.bank_one_button_layout, null);
			RelativeLayout relativeLayout = (RelativeLayout)rootView.findViewById(R.id.relative_layout);
			relativeLayout.setOnClickListener(null);
		}
		// Tablets use a single column. Phones also bind a second column that
		// distributeViewsToLayouts may fill.
		if(BankDrawerActivity.isTablet) {
			contentTable = (LinearLayout) rootView.findViewById(R.id.content_table);
		}else{
			contentTable = (LinearLayout) rootView.findViewById(R.id.content_table);
			contentTable1 = (LinearLayout) rootView.findViewById(R.id.content_table1);
		}
		actionButton = (Button) rootView.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		actionLinkButton = (Button) rootView.findViewById(R.id.actionLink);
		actionLinkButton.setOnClickListener(this);

		// generalError points at this screen's error view.
		generalError = (TextView) rootView.findViewById(R.id.general_error);
		TextView topNoteText = (TextView) rootView.findViewById(R.id.top_note_text);
		topNoteText.setVisibility(View.GONE);
		noteTitle = (TextView) rootView.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);

		noteMessage = (TextView) rootView.findViewById(R.id.note_text_msg);
		noteMessage.setVisibility(View.GONE);
		items = getListItems();
		pageTitle = (TextView) rootView.findViewById(R.id.page_title);

		// getPageTitle is called up to three times here. On phones each call also sets
		// BankConductor.currentScreen to "Confirmation", so with the default title the
		// distribution below takes the split after three rows.
		if (!CommonUtils.isNullOrEmpty(getPageTitle()))
		{
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getPageTitle());
			// Adds 25 dp of bottom padding, converted to pixels for the current screen density.
			pageTitle.setPadding(0, 0, 0, Utils.dpToPx(25, getActivity()));
			// The orange colour applies only on phones, and only when the title equals
			// "Confirmation" ignoring case.
			if(!BankDrawerActivity.isTablet && getPageTitle().equalsIgnoreCase("Confirmation"))
				pageTitle.setTextColor(getResources().getColor(R.color.orange));
		}
		else
		{
			pageTitle.setVisibility(View.GONE);
		}
		if(BankConductor.currentScreen.equals("TranferMoney")){
		}
		mainLayout = (ScrollView) rootView.findViewById(R.id.main_layout);
		if (items == null)
			items = getDetailLayouts();



		// Only the tablet layout sets footer visibility, using isFooterVisible, which returns
		// false unless a subclass overrides it.
		if(BankDrawerActivity.isTablet){
		    footer = (BankLayoutFooter) rootView.findViewById(R.id.bank_footer);
		    footer.setFooterVisible(isFooterVisible());
		    addViewsToLayout(contentTable, items);
		}else{
		    footer = (BankLayoutFooter) rootView.findViewById(R.id.bank_footer);
			distributeViewsToLayouts(contentTable, contentTable1, items);
			CommonUtils.fixBackgroundRepeat(rootView);
		}
		// generalError is looked up again and given the bundled icon font at 18 sp, so its text
		// can use glyphs from that font.
		generalError = (TextView) rootView.findViewById(R.id.general_error);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
		generalError.setTypeface(typeface);
		generalError.setTextSize(18);
		
    	return rootView;
    }
	
	/**
	 * Default title: null on tablets, which hides the title view. On phones it returns
	 * "Confirmation" and, as a side effect, records that as the current screen.
	 */
	protected String getPageTitle(){
	    String pageTitle = null;
		if ( BankDrawerActivity.isTablet ){
		    pageTitle = null;
		} else{
		    BankConductor.currentScreen = "Confirmation";
		    return "Confirmation";
		}
		return pageTitle;
	}

	/**
	 * Appends every item in order and does nothing if the column or the list is null. Any item
	 * that is not a View makes the loop throw ClassCastException.
	 */
	public void addViewsToLayout(LinearLayout contentTable, List<?> items){
		if (contentTable == null || items == null)
			return;

		for (final View view : (List<View>) items) {
			contentTable.addView(view);
		}
	}

	/*
	 * OnClickListener implementations
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {

		// The view is compared with the two stored buttons. Clicks from any other view are
		// ignored.
		if(view.equals(actionButton)) {
			onActionButtonClick();
		}
		else if(view.equals(actionLinkButton)){
			onActionLinkClick();
		}		
	}

	/**
	 * Method should be implemented in order to handle action button click
	 */
	protected abstract void onActionButtonClick();

	/**
	 * Method should be implemented in order to handle action link click
	 */
	protected abstract void onActionLinkClick();

	/* FragmentOnBackPressed Method
	 * (non-Javadoc)
	 * @see com.talrolio.mobile.bank.util.FragmentOnBackPressed#isBackPressDisabled()
	 */
	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	public boolean isFooterVisible(){
		return false;
	}

	protected void hideNoteText() {
		noteTitle.setVisibility(View.GONE);
		noteMessage.setVisibility(View.GONE);
	}

	/**
	 * These setters take string resource ids and need the views bound in inflateLayout. After
	 * onDestroyView on a phone the fields are null.
	 */
	protected void setActionButtonText(int text) {
		actionButton.setText(text);

	}
	protected void setActionLinkText(int text) {
		actionLinkButton.setText(text);

	}

	protected void setNoteMessage(int text) {
		noteMessage.setText(text);
	}


	/**
	 * @return the footer
	 */
	protected BankLayoutFooter getFooter() {
		return footer;
	}

	/**
	 * @return the mainLayout
	 */
	protected ScrollView getMainLayout() {
		return mainLayout;
	}

	protected abstract List<ViewPagerListItem> getListItems();

	protected abstract List<RelativeLayout> getDetailLayouts();

	/**
	 * Phone-only row layout. In landscape, with currentScreen "ConfirmTransferMoney", the first
	 * five rows go to the left column and the rest to the right. For any other screen the split
	 * comes after three rows, so eight rows become 5 and 3, or 3 and 5. In portrait the second
	 * column is hidden and every row goes to the first.
	 */
	public void distributeViewsToLayouts(LinearLayout contentTable,LinearLayout contentTable1, List<?> items){
		
		// Counts the rows placed so far. Each row's column is chosen by comparing this count with
		// the cutoff.
		int i=0;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
		contentTable.setVisibility(View.VISIBLE);
		contentTable1.setVisibility(View.VISIBLE);
		// The "TranferMoney" branch uses the same cutoff of three as the final else branch.
		if(BankConductor.currentScreen.equals("TranferMoney") && contentTable != null && contentTable1 != null && items != null)
		{//add the view
			
			for (final View view : (List<View>) items) 
			{
				if(i<3){
					contentTable.addView(view);
					i++;
				}else{
					contentTable1.addView(view);
					i++;
				}
						
			}

		}
		else if(BankConductor.currentScreen.equals("ConfirmTransferMoney") && contentTable != null && contentTable1 != null && items != null)
		{
		
			for (final View view : (List<View>) items) 
			{
			if(i<5){
				contentTable.addView(view);
				i++;
			}else{
				contentTable1.addView(view);
				i++;
			}
					
		}
		}
		else{
			
				for (final View view : (List<View>) items) 
				{
					if(i<3){
						contentTable.addView(view);
						i++;
					}else{
						contentTable1.addView(view);
						i++;
					}
							
				}
		}
		}else{
			contentTable.setVisibility(View.VISIBLE);
			contentTable1.setVisibility(View.GONE);
			if (contentTable == null || items == null)
				return;

			
				for (final View view : (List<View>) items) 
				{
					contentTable.addView(view);
									
				}
		}
	}

	@Override
	public void onDestroyView() {

		// Teardown happens only on phones. On tablets the fields keep their references.
		super.onDestroyView();
		if(!BankDrawerActivity.isTablet){
			contentTable.removeAllViewsInLayout();
			contentTable.removeAllViews();
			contentTable = null;
			contentTable1.removeAllViewsInLayout();
			contentTable1.removeAllViews();
			contentTable1 = null;
			secondaryLayout = null;
			actionButton = null;
			actionLinkButton = null;
			noteTitle = null;
			noteMessage = null;
			pageTitle = null;
			// This empties the list the subclass returned, because the field refers to that same
			// list object.
			items.clear();
			items = null;
			generalError = null;
			footer = null;
			mainLayout.removeAllViewsInLayout();
			mainLayout.removeAllViews();
			display = null; 
		    
			// Walks the whole tree before the rootView reference is dropped.
			recycleView(rootView);
			rootView = null;
		}
	}

	/**
	 * Works depth-first through the tree: it detaches background drawable callbacks, clears
	 * ImageView bitmaps and removes the children of each ViewGroup. AdapterView children are
	 * visited but not removed, because AdapterView does not support removeAllViews.
	 */
	private void recycleView(View rootView) {
		if(!BankDrawerActivity.isTablet){
			// Clearing the drawable's callback stops the drawable from keeping a reference back to
			// the view.
			if(rootView.getBackground()!=null) rootView.getBackground().setCallback(null); 
			if(rootView instanceof ImageView){
				((ImageView)rootView).setImageBitmap(null);
			}
			else if (rootView instanceof ViewGroup ){

				ViewGroup g = (ViewGroup)rootView;

				for(int i = 0; i<g.getChildCount(); i++) {
					recycleView(g.getChildAt(i)); 
				}
				if (!(rootView instanceof AdapterView<?>))
					((ViewGroup) rootView).removeAllViews(); 
			}
		}




	} 
}
