/*
 * Pages through payments, one PaymentDetailFragmentTablet per loaded payment and a spinner page
 * for any position beyond them. The payment list, current index and title come from arguments, and
 * saved state overrides the list and index. Near the end of the list it requests the "next" link
 * and appends the result in handleReceivedData. Its save bundle is also handed back to the
 * review-payments list on back press.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsFragment;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.SpinnerFragment;
import com.talrolio.mobile.bank.ui.widgets.DetailViewPager;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;

/**
 * This fragment extends the detail viewpager to display the payment details for
 * the logged in user. The detail viewpager allows the display of a list of
 * objects to the user.
 */
public class PaymentDetailsViewPagerTablet extends DetailViewPager implements FragmentOnBackPressed{
    /**
     * Bundle keys shared by arguments, saved state and the data bundle received from the payments
     * call.
     */
    private static final String DATA = "data1";
    private static final String INDEX = "index";
    private static final String TITLE = "title";
    /**
     * Replaced in onCreate by arguments or saved state; onCreate then ensures it and its payments
     * list are non-null.
     */
    private ListPaymentDetail paymentDetails = new ListPaymentDetail();
    /**
     * String resource id used as the title for every page.
     */
    private int title;
    private int currentIndex = 0;

	@Override
	public int getActionBarTitle() {
		return R.string.payment_detail;
	}

	@Override
	public void refreshListener() {
		
	}


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments load first so saved state, when present, overrides the data and index; the
        // title always comes from arguments.
        loadArguments(getArguments());
        if (savedInstanceState != null) {
            paymentDetails = (ListPaymentDetail) savedInstanceState.getSerializable(DATA);
            currentIndex = savedInstanceState.getInt(INDEX);
        }

        // Arguments without "data1" leave paymentDetails null, so an empty list is created to keep
        // getViewCount and getDetailFragment working.
        if (paymentDetails == null) {
            paymentDetails = new ListPaymentDetail();
            paymentDetails.payments = new ArrayList<PaymentDetail>();
        }

        if(paymentDetails.payments == null){
            paymentDetails.payments = new ArrayList<PaymentDetail>();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// buildSaveBundle writes into this fragment's arguments bundle, so the saved index and
    	// data also remain on the arguments.
    	outState.putAll(buildSaveBundle());
    	super.onSaveInstanceState(outState);
    }

    public void loadArguments(final Bundle arguments) {
        if (arguments != null) {
            paymentDetails = (ListPaymentDetail) arguments.getSerializable(DATA);
            // Missing keys give index 0 and title 0, the Bundle defaults.
            currentIndex = arguments.getInt(INDEX);
            title = arguments.getInt(TITLE);
        }
    }
    
    private Bundle buildSaveBundle() {
        Bundle dataBundle = getArguments();
        if(dataBundle == null) {
        	dataBundle = new Bundle();
        }
        // The pager's current page is used when the pager exists; otherwise the index already in
        // the arguments is kept.
        final ViewPager vp = getViewPager();
        if(vp != null){
        	dataBundle.putInt(INDEX, vp.getCurrentItem());
        }
        if (paymentDetails != null) {
            dataBundle.putSerializable(DATA, paymentDetails);
        }
        return dataBundle;
    }

    @Override
    protected Fragment getDetailFragment(final int position) {
        final Fragment detail;

        // Positions past the loaded payments get a spinner; with 5 payments, position 5 shows it.
        // Each detail page gets its payment under "item", which
        // PaymentDetailFragmentTablet.setupLayout reads.
        if (position < paymentDetails.payments.size()) {
            detail = new PaymentDetailFragmentTablet();
            final PaymentDetail paymentItemDetail = paymentDetails.payments.get(position);
            final Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            arguments.putSerializable("item", paymentItemDetail);
            detail.setArguments(arguments);
        } else {
            // return the spinner fragment to be shown while the details load
            detail = new SpinnerFragment();
        }
        return detail;
    }

    @Override
    protected int getViewCount() {
        return paymentDetails.payments.size();
    }

    @Override
    protected int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected int getTitleForPosition(final int position) {
        // With no payments loaded, every page shows the no-data title.
        return paymentDetails.payments.size() > 0 ? title : R.string.no_data_found;
    }

    /**
     * Appends the next page and merges its links, so "next" is replaced by the new page's link, or
     * cleared when it has none.
     */
    @Override
    public void handleReceivedData(final Bundle dataBundle) {
        showLoadingMore(false);
        final ListPaymentDetail payments = (ListPaymentDetail) dataBundle.getSerializable(DATA);
        paymentDetails.payments.addAll(payments.payments);
        refreshAdapter();
        paymentDetails.links.remove("next");
        paymentDetails.links.putAll(payments.links);
        updateNavigation();
    }

    @Override
    public void onPause() {
        super.onPause(); 
        // Records the visible page so getCurrentIndex reports it afterwards.
        currentIndex = getViewPager().getCurrentItem();
    }

    @Override
    protected void loadMoreIfNeeded(final int position) {
        // Loading starts on one of the last two pages; with 10 payments, positions 8 and 9 trigger
        // it. Nothing loads without a "next" link or when its url is empty.
        if (getViewCount() - 2 <= position) {
            if (paymentDetails.links.get("next") != null) {
                final ReceivedUrl paymentsUrl = getNextUrl();
                if (paymentsUrl != null && !CommonUtils.isNullOrEmpty(paymentsUrl.url)) {
                    final String url = paymentDetails.links.get("next").url;
                    loadMoreFromUrl(url);
                }
            }
        }
    }

    private ReceivedUrl getNextUrl() {
        return paymentDetails.links.get("next");
    }

    @Override
    protected void loadMoreFromUrl(final String url) {
        // Shows the loading indicator, which handleReceivedData hides again.
        showLoadingMore(true);
        BankServiceCallFactory.getPaymentsCall(url).submit();
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwelve;
    }
    
    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationFourteen;
    }

	@Override
	public void onBackPressed() {
		// Pops this pager off the back stack, then, if the current fragment is the review-payments
		// master, hands this pager's save bundle to its left list so the list receives the loaded
		// payments and current index.
		final BankDrawerActivity bankActivity = (BankDrawerActivity) getActivity();
		bankActivity.getSupportFragmentManager().popBackStack();
		if(bankActivity.getCurrentFragment() instanceof BankReviewPaymentsMasterFragment) {
			final BankReviewPaymentsFragment master = (BankReviewPaymentsFragment) ((BankReviewPaymentsMasterFragment) bankActivity.getCurrentFragment()).getLeftFragment();
			master.restoreState(buildSaveBundle());
		}
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}
}
