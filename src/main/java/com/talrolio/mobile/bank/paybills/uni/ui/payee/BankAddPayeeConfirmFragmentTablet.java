/*
 * Shows the tablet confirmation screen after a payee is added or updated. onCreateView reads the
 * payee and the "update" flag from the arguments, or from the static savedArguments when there are
 * none, and configureViews then chooses texts by that flag. The action button opens payment review
 * for the payee, and the action link pops back to BankManagePayeeTablet. onConfigurationChanged
 * refreshes savedArguments, which is static and shared by every instance. Back press is disabled.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import com.talrolio.mobile.bank.paybills.payees.PayeeDetailListGenerator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.ui.fragments.BankOneButtonFragment;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;

import java.util.List;

/**
 * Handles loading the confirmation screen for tablets.
 */
public class BankAddPayeeConfirmFragmentTablet extends BankOneButtonFragment {
	
	private RelativeLayout.LayoutParams indicatorParams;
	
	int orientation;
	
	private boolean isUpdate;
	
	/**
	 * The empty default means the rows and payment review still get an object when no item is
	 * supplied.
	 */
	private PayeeDetail payeeDetail = new PayeeDetail();

	/**
	 * Temporary root view
	 */
	private View rootView = null;
	
	/**
	 * Arguments kept across configuration changes
	 */
	public static Bundle savedArguments = new Bundle();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called only for the tracking-key side effect; the returned title is discarded.
		getPageTitle();
		Bundle b = getArguments();
		// Arguments take priority; savedArguments is consulted only when getArguments returns
		// null.
		if (b!= null)
		{	
			if (b.getSerializable("item")!=null)
				payeeDetail = (PayeeDetail) b.getSerializable("item");
			isUpdate = b.getBoolean("update");
		}
		else if (savedArguments != null)
		{
			if (savedArguments.getSerializable("item")!=null)
				payeeDetail = (PayeeDetail) savedArguments.getSerializable("item");
			isUpdate = savedArguments.getBoolean("update");
		}
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		configureViews(rootView);
		return rootView;
	}

	protected void configureViews(View rootView) {
		
		// Get top note text
		final TextView topNoteText = (TextView) rootView.findViewById(R.id.top_note_text);
		
		// Show top note text
		topNoteText.setVisibility(View.VISIBLE);
		
		// Get the screen orientation
		orientation = getResources().getConfiguration().orientation;
		
		// Every other value uses the landscape margins.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			indicatorParams.setMargins((int) getResources().getDimension(R.dimen.deposit_progress_indicator_padding_portriat), 0, (int) getResources().getDimension(R.dimen.deposit_progress_indicator_padding_portriat), 0);
		} else {
			indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			indicatorParams.setMargins((int) getResources().getDimension(R.dimen.deposit_progress_indicator_padding_landscape_left), 0, (int) getResources().getDimension(R.dimen.deposit_progress_indicator_padding_landscape_right), 0);
		}

		final BankHeaderProgressIndicator header = getHeaderProgress();
		// The header is placed at step 2 with the step 2 marker hidden, and the middle title uses
		// the empty string.
		header.setPosition(2);
		header.hideStep2();
		header.setTitle(R.string.bank_payee_details, R.string.empty, R.string.bank_payee_added);
		
		hideNotes();
		
		getActionButton().setText(R.string.bank_pay_this_payee);
		getFooter().setFooterType(3);
		
		// isUpdate must already be set from the arguments, which onCreateView does before calling
		// this.
		if (isUpdate) {
			topNoteText.setText(R.string.bank_updated_confirm);
			getActionLink().setText(R.string.bank_manage_payees);
		} else {
			topNoteText.setText(R.string.bank_add_confirm);
			getActionLink().setText(R.string.bank_manage_payees_link);
		}
	}

	@Override
	protected void onActionButtonClick() {
		// Start flow for paying the newly added payee
		if (getActivity() instanceof BankDrawerActivity) {

			// Nothing happens unless the host is a BankDrawerActivity. Review receives the payee
			// plus a flag marking the confirmation screen as the origin.
			final Bundle bundle = new Bundle();
			bundle.putSerializable("selected-payee", payeeDetail);
			bundle.putBoolean("from-payee-confirmation", true);
			BankConductor.openPaymentReview(bundle);
		}
	}

	@Override
	protected void onActionLinkClick() {
		navigateToManagePayees();
	}

	/**
	 * Navigate back to the Manage Payees screen
	 */
	private void navigateToManagePayees() {
		if (getActivity() instanceof BankDrawerActivity) {
			// Pop back to the manage payees screen
			final BankDrawerActivity bankActivity = (BankDrawerActivity) getActivity();
			// The update path pops once. In the add path, a false result from the first pop resets
			// the payee flow and retries the pop once.
			if(isUpdate){
				bankActivity.popBackToFragment(BankManagePayeeTablet.class);
			}
			else{
				if(!bankActivity.popBackToFragment(BankManagePayeeTablet.class)){
					BankConductor.resetPayeeFlow();
					bankActivity.popBackToFragment(BankManagePayeeTablet.class);
				}
			}
		}
	}

	@Override
	protected List<RelativeLayout> getFallbackItems() {
		return PayeeDetailListGenerator.createPayeeRows(getActivity(),
				payeeDetail);
	}

	@Override
	protected List<ViewPagerListItem> getContentItems() {
		return null;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_manage_add_payees;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationFifteen;
	}
	
	@Override
	public boolean isBackPressDisabled() {
		// Works together with the no-op onBackPressed below to block back navigation from this
		// screen.
		return true;
	}

	/**
	 * Overridden to override Back Pressed behavior
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}
	
	@Override
	protected String getPageTitle() {
		BankConductor.pageTrackingKey = "ConfirmManagePayee";
		return "Confirmation";
	}
	
	/**
	 * Overridden to handle the screen rotation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The map is cleared before refilling, so only the latest payee and flag survive for the
		// next onCreateView without arguments.
		savedArguments.clear();
		savedArguments.putSerializable("item", payeeDetail);
		savedArguments.putBoolean("update",isUpdate);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView must still be the view created in onCreateView.
		unbindViews(rootView);
		rootView = null;
	}
	
	/**
	 * Helper method to release drawables and child views of the given view hierarchy
	 * 
	 * @param root
	 */
	private void unbindViews(View root) {
		
		if (root.getBackground() != null) {
			root.getBackground().setCallback(null);
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageBitmap(null);

		} else if (root instanceof ViewGroup) {

			ViewGroup vd = (ViewGroup) root;
			for (int i = 0; i < vd.getChildCount(); i++) {
				unbindViews(vd.getChildAt(i));
			}
			// AdapterView does not support removeAllViews in Android, so its children are unbound
			// but left attached.
			if (!(root instanceof AdapterView)) {
				vd.removeAllViews();
			}

		}
	}
	
}
