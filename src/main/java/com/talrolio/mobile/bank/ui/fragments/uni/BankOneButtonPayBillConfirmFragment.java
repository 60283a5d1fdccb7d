/*
 * Builds a one-button pay-bill confirmation fragment from a single layout. onCreateView inflates
 * it, widens two row columns in landscape, wires the button and link, hides the notes, sets the
 * title and fills the columns with the subclass's rows. Rows come from getListItems, or from
 * getRowLayouts when that returns null. The default getTitle stores Confirmation in
 * BankConductor.currentScreen. onDestroyView empties the layouts, clears the row list and recycles
 * the view tree.
 */
package com.talrolio.mobile.bank.ui.fragments.uni;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public abstract class BankOneButtonPayBillConfirmFragment extends Fragment implements OnClickListener {

	private Button actionButton;
	private Button actionLink;
	private LinearLayout contentTable;
	private TextView noteTitle;
	private TextView noteMessage;
	private TextView generalError = null;
	private TextView pageTitle;
	private List<?> items;
	private LinearLayout contentTable1;
	private LinearLayout buttonLayout;
	private ScrollView mainLayout;
	private View rootView;
	/**
	 * Read once in onCreateView; populateLayouts uses it to choose one or two columns.
	 */
	int orientation;
	Display display;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
	

		
		rootView = inflater.inflate(R.layout.bank_one_button_layout_paybill_confirm_tab, null);
		FragmentActivity activity = getActivity();
		display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		orientation = getResources().getConfiguration().orientation; 
		// In landscape each column takes 30% of the display width, so a 1280-pixel-wide display
		// gives 384-pixel columns; the button area keeps the width from its layout.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {				
			View contentTable = rootView.findViewById(R.id.content_table);
			
			android.view.ViewGroup.LayoutParams layoutParams = contentTable.getLayoutParams();
			layoutParams.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
			contentTable.setLayoutParams(layoutParams);
			
			View contentTable1 = rootView.findViewById(R.id.content_table1);
			
			android.view.ViewGroup.LayoutParams layoutParams1 = contentTable1.getLayoutParams();
			layoutParams1.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
			contentTable1.setLayoutParams(layoutParams1);
			

		}
		contentTable = (LinearLayout) rootView.findViewById(R.id.content_table);
		contentTable1 = (LinearLayout) rootView.findViewById(R.id.content_table1);
		
		actionButton = (Button) rootView.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		
		actionLink = (Button) rootView.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);
		
		generalError = (TextView) rootView.findViewById(R.id.general_error);
		
		final TextView topNoteText = (TextView) rootView.findViewById(R.id.top_note_text);
		topNoteText.setVisibility(View.GONE);
		
		noteTitle = (TextView) rootView.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);
		
		noteMessage = (TextView) rootView.findViewById(R.id.note_text_msg);
		noteMessage.setVisibility(View.GONE);
		    
		// The ViewPagerListItem list takes priority; getRowLayouts is asked for only when this
		// returns null.
		items = getListItems();
		
		pageTitle = (TextView) rootView.findViewById(R.id.page_title);
		// With the default getTitle, each call also stores Confirmation in
		// BankConductor.currentScreen.
		if (!CommonUtils.isNullOrEmpty(getTitle())) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getTitle());
		} else {
			pageTitle.setVisibility(View.GONE);
		}
		if(BankConductor.currentScreen.equals("TranferMoney") ) {
		}
		
		mainLayout = (ScrollView) rootView.findViewById(R.id.main_layout);
		if(items == null) 
			items = getRowLayouts();
		populateLayouts(contentTable,contentTable1, items);
		CommonUtils.fixBackgroundRepeat(rootView);
		
		return rootView;
	}

	protected abstract void onPrimaryAction();

	protected abstract void onActionLinkClick();
	
	protected abstract List<RelativeLayout> getRowLayouts();
	
	protected abstract List<ViewPagerListItem> getListItems();
	
	/**
	 * Overrides change the title shown; the default also records Confirmation as the current
	 * screen.
	 */
	protected String getTitle(){
		BankConductor.currentScreen ="Confirmation";
		return "Confirmation";
	} 

	@Override
	public void onClick(final View v) {
		// Dispatches by comparing the clicked view with the stored button and link; any other view
		// does nothing.
		if(v.equals(actionButton)) {
			onPrimaryAction();
		} else if(v.equals(actionLink)) {
			onActionLinkClick();
		}
	}


	protected void setPrimaryButtonText(final int resId) {
		actionButton.setText(resId);
	}
	protected void setActionLinkText(final int resId){
		actionLink.setText(resId);
	}
	
	public void populateLayouts(final LinearLayout rootLayout1 ,final LinearLayout rootLayout2, final List<?> viewList) {
		// Each entry is cast to View, and the first 3 go to the first column; for 5 rows in
		// landscape, rows 0 to 2 go left and rows 3 and 4 go right.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			rootLayout1.setVisibility(View.VISIBLE);
			rootLayout2.setVisibility(View.VISIBLE);
			int cnt = 0;
			
				for(final Object view : viewList) {
					if(cnt < 3){
						rootLayout1.addView((View) view);
						cnt++;
					}
					else{
						rootLayout2.addView((View) view);
						cnt++;
					}
				}
			
		}else{
			// Portrait hides the second column and stacks every row in the first.
			rootLayout1.setVisibility(View.VISIBLE);
			rootLayout2.setVisibility(View.GONE);
			if(rootLayout1 != null && viewList != null) {
				for(final View view : (List<View>) viewList) {
					rootLayout1.addView(view);
				}
			}
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentTable.removeAllViewsInLayout();
		contentTable.removeAllViews();
		contentTable = null;
		
		contentTable1.removeAllViewsInLayout();
		contentTable1.removeAllViews();
		contentTable1 = null;
		buttonLayout = null;
		actionButton = null;
		actionLink = null;
		noteTitle = null;
		noteMessage = null;
		pageTitle = null;
		// Empties the list the subclass returned, then drops the reference to it.
		items.clear();
		items = null;
		generalError = null;
		mainLayout.removeAllViewsInLayout();
		mainLayout.removeAllViews();
		display =null;
		recycleView(rootView);
		rootView = null;
	}
	
	/**
	 * Depth first, detaches background drawable callbacks, clears ImageView bitmaps and empties
	 * each ViewGroup after its children; AdapterView is left alone because its removeAllViews
	 * throws UnsupportedOperationException.
	 */
	private void recycleView(final View view) {
		if(view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				recycleView(group.getChildAt(i));
			}

			if (!(view instanceof AdapterView<?>)) {
				group.removeAllViews();
			}
		}
	}



}
