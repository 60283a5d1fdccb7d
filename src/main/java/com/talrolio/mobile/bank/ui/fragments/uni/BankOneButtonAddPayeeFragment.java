/*
 * Builds a one-button add-payee screen that subclasses fill in. onCreateView chooses between two
 * layouts based on the drawer's current content fragment and the orientation, and widens the
 * columns in landscape. It then looks up the button, link, note, title and error views, and fills
 * the columns with the subclass's rows. Rows come from getListItems, or from getRows when that
 * returns null. In landscape, populateLayouts splits the rows between two columns by the screen
 * name in BankConductor.currentScreen, which the default getPageTitleText sets before the split
 * runs. onDestroyView empties the layouts and drops the view references.
 */
package com.talrolio.mobile.bank.ui.fragments.uni;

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
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeUnmanagedFrgamentTablet;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public abstract class BankOneButtonAddPayeeFragment extends Fragment implements OnClickListener {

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
	 * Read once in onCreateView and later used by populateLayouts to choose between one and two
	 * columns.
	 */
	int orientation;
	Display display;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		BankDrawerActivity act = (BankDrawerActivity) getActivity();
		
		
		BankDrawerActivity activity= (BankDrawerActivity) getActivity();
		display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		orientation = getResources().getConfiguration().orientation; 
		// The unmanaged-payee layout is used only when the drawer shows
		// BankSelectPayeeUnmanagedFrgamentTablet and the device is in landscape; every other case
		// gets the regular add-payee layout.
		if(((BankDrawerActivity)getActivity()).getCurrentContentFragment() instanceof BankSelectPayeeUnmanagedFrgamentTablet && orientation == Configuration.ORIENTATION_LANDSCAPE){
			rootView = inflater.inflate(R.layout.bank_one_button_layout_add_payee_unmanage_tab, null);
		}else{
			rootView = inflater.inflate(R.layout.bank_one_button_layout_add_payee_tab, null);

		}
		// In landscape each row column takes 30% of the display width, so a 1280-pixel-wide
		// display gives (int)(1280 * .30) = 384 pixels per column.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {				
			View contentTable = rootView.findViewById(R.id.content_table);
			
			android.view.ViewGroup.LayoutParams layoutParams = contentTable.getLayoutParams();
			layoutParams.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
			contentTable.setLayoutParams(layoutParams);
			
			View contentTable1 = rootView.findViewById(R.id.content_table1);
			
			android.view.ViewGroup.LayoutParams layoutParams1 = contentTable1.getLayoutParams();
			layoutParams1.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.30);
			contentTable1.setLayoutParams(layoutParams1);
			// On the unmanaged-payee screen the button area gets 40% of the width instead, 512
			// pixels on the same 1280-pixel display.
			if(((BankDrawerActivity)getActivity()).getCurrentContentFragment() instanceof BankSelectPayeeUnmanagedFrgamentTablet){
				View buttonLayout = rootView.findViewById(R.id.layout_button);
				
				android.view.ViewGroup.LayoutParams layoutParams2 = buttonLayout.getLayoutParams();
				layoutParams2.width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *.40);
				buttonLayout.setLayoutParams(layoutParams2);
			}

		}
		contentTable = (LinearLayout) rootView.findViewById(R.id.content_table);
		contentTable1 = (LinearLayout) rootView.findViewById(R.id.content_table1);
		
		actionButton = (Button) rootView.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		
		actionLink = (Button) rootView.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);
		
		generalError = (TextView) rootView.findViewById(R.id.general_error);
		
		final TextView topNoteText = (TextView) rootView.findViewById(R.id.top_note_text);
		// Both notes start hidden; subclasses reach them through getNoteTitleView and
		// getNoteMessageView, and hideNotes hides them again.
		topNoteText.setVisibility(View.GONE);
		
		noteTitle = (TextView) rootView.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);
		
		noteMessage = (TextView) rootView.findViewById(R.id.note_text_msg);
		noteMessage.setVisibility(View.GONE);
		
		// The ViewPagerListItem list takes priority; getRows is asked for only when this returns
		// null.
		items = getListItems();
		
		pageTitle = (TextView) rootView.findViewById(R.id.page_title);
		// With the default getPageTitleText each of these calls also stores Confirmation in
		// BankConductor.currentScreen, and the title turns orange when it equals confirmation
		// ignoring case.
		if (!CommonUtils.isNullOrEmpty(getPageTitleText())) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getPageTitleText());
			if(getPageTitleText().equalsIgnoreCase("confirmation"))
			pageTitle.setTextColor(getResources().getColor(R.color.orange));
		} else {
			pageTitle.setVisibility(View.GONE);
		}
		
		mainLayout = (ScrollView) rootView.findViewById(R.id.main_layout);
		if(items == null) 
			items = getRows();
		// Runs after the title lookups, so populateLayouts sees whatever screen name
		// getPageTitleText last stored.
		populateLayouts(contentTable,contentTable1, items);
		CommonUtils.fixBackgroundRepeat(rootView);
		
		// The error view uses the fontawesome.ttf asset at 18 scaled pixels, since the
		// one-argument setTextSize takes sp units.
		Typeface font = Typeface.createFromAsset( ((BankDrawerActivity)getActivity()).getAssets(), "fontawesome.ttf" );
		generalError.setTypeface(font);
		generalError.setTextSize(18);
		return rootView;
	}

	protected abstract void onPrimaryAction();

	protected abstract void onActionLinkClick();
	
	protected abstract List<RelativeLayout> getRows();
	
	protected abstract List<ViewPagerListItem> getListItems();
	
	/**
	 * Besides returning the title, records Confirmation as the current screen; an override that
	 * does not set the screen name leaves populateLayouts keyed to whatever was stored before.
	 */
	protected String getPageTitleText(){
		BankConductor.currentScreen = "Confirmation";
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

	public void showError(final String errMsg) {
		// Null or empty messages are ignored, as are calls after onDestroyView has cleared
		// generalError; otherwise the error is shown and BankUser brings it into view inside
		// mainLayout.
		if(!CommonUtils.isNullOrEmpty(errMsg) && generalError != null) {
			generalError.setText(errMsg);
			generalError.setVisibility(View.VISIBLE);
			BankUser.instance().focusOnView(mainLayout, generalError);
		}
	}

	/**
	 * Expects the error view to exist, so call it only between onCreateView and onDestroyView.
	 */
	public void hideError() {
		generalError.setVisibility(View.GONE);
	}
	
	protected void hideNotes() {
		noteTitle.setVisibility(View.GONE);
		noteMessage.setVisibility(View.GONE);
	}

	protected TextView getPageTitleView() {
		return pageTitle;
	}

	protected Button getActionButton() {
		return actionButton;
	}
		
	protected TextView getActionLinkView(){
		return actionLink;
	}

	protected TextView getNoteTitleView() {
		return noteTitle;
	} 

	protected TextView getNoteMessageView() {
		return noteMessage;
	}

	protected List<?> getItems() {
		return items;
	}

	protected TextView getErrorView() {
		return generalError;
	}
	
	// In landscape the rows are split across two columns, depending on the current screen
	public void populateLayouts(final LinearLayout rootLayout1 ,final LinearLayout rootLayout2, final List<?> viewList) {
		// Every entry is cast to View. In landscape the first column takes a fixed number of rows
		// and the second takes the rest: 5 for ManagePayee, 4 for ConfirmManagePayee and
		// PaymentScheduled, and 3 for any other screen.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			rootLayout1.setVisibility(View.VISIBLE);
			rootLayout2.setVisibility(View.VISIBLE);
			int cnt = 0;
			if(BankConductor.currentScreen.equals("ManagePayee") && rootLayout1 != null && rootLayout2 != null && viewList != null) {
				for(final Object view : viewList) {
					// For example, 7 rows on ManagePayee put rows 0 to 4 in the first column and
					// rows 5 and 6 in the second.
					if(cnt < 5){
						rootLayout1.addView((View) view);
						cnt++;
					}
					else{
						rootLayout2.addView((View) view);
						cnt++;
					}
				}
			}else if(BankConductor.currentScreen.equals("ConfirmManagePayee") && rootLayout1 != null && rootLayout2 != null && viewList != null){
				for(final Object view : viewList) {
					if(cnt < 4){
						rootLayout1.addView((View) view);
						cnt++;
					}
					else{
						rootLayout2.addView((View) view);
						cnt++;
					}
				}
			}else if(BankConductor.currentScreen.equals("PaymentScheduled") && rootLayout1 != null && rootLayout2 != null && viewList != null) {
				for(final Object view : viewList) {
					if(cnt < 4){
						rootLayout1.addView((View) view);
						cnt++;
					}
					else{
						rootLayout2.addView((View) view);
						cnt++;
					}
				}
			}else if(BankConductor.currentScreen.equals("ManagePayeeSearch") && rootLayout1 != null && rootLayout2 != null && viewList != null) {
				// A search list of exactly 4 rows splits 2 and 2; any other size puts 3 rows in
				// the first column.
				if(viewList.size() == 4 ){
					for(final Object view : viewList) {
						if(cnt < 2){
							rootLayout1.addView((View) view);
							cnt++;
						}
						else{
							rootLayout2.addView((View) view);
							cnt++;
						}
					}
				}else {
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
				}
				
			}
			else{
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
			}
		}else{
			// In portrait the second column is hidden and all rows stack in the first column in
			// list order.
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
		// Both columns are emptied so the row views no longer belong to this fragment's hierarchy
		// before the references are dropped.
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
		// Clears the same list object the subclass returned from getListItems or getRows, so that
		// list is empty afterwards.
		items.clear();
		items = null;
		generalError = null;
		mainLayout.removeAllViewsInLayout();
		mainLayout.removeAllViews();
		display =null;
		// Recycles the tree from the root after the other fields are cleared; rootView must still
		// be set at this point.
		recycleView(rootView);
		rootView = null;
	}
	
	/**
	 * Walks the tree depth first: each background drawable loses its callback, each ImageView
	 * loses its bitmap, and each ViewGroup is emptied after its children are processed.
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

			// AdapterView is skipped because its removeAllViews throws
			// UnsupportedOperationException.
			if (!(view instanceof AdapterView<?>)) {
				group.removeAllViews();
			}
		}
	}
}
