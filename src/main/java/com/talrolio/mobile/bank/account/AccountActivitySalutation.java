/*
 * Builds a salutation overlay that greets the customer by first name and shows a balance caption
 * before the main screen appears. The constructor inflates the layout and loads one in-animation
 * and one out-animation for each text view and for the background. It also fills the third name
 * line, sets the caption and wires the listeners. When loadSalutationAnimView is called, the end
 * of the first name's in-animation starts closeSalutationAnimView, and the end of that name's
 * out-animation, or any touch, calls showMainLayoutAfterAnimation. The context must be an Activity
 * that is also a NavigationRootActivity, because both casts are made on it.
 */
package com.talrolio.mobile.bank.account;

import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity Page Salutation Animation showing the customer's first name and
 * a balance caption before revealing the main layout.
 */
@SuppressLint("NewApi")
public class AccountActivitySalutation extends RelativeLayout {

	/**
	 * Three name lines are animated separately, but only welcomeName3 gets text here (the first
	 * name), and the two balance views share in and out animation resources.
	 */
	public TextView welcomeName, welcomeName2, welcomeName3, welcomeBalance,
			welcomeBalanceText;
	public RelativeLayout welcomeBackgroundLayout;

	/**
	 * Each view has its own Animation instance, even where two views load the same resource, so
	 * every view can be started and listened to on its own.
	 */
	public Animation animWelcomeNameIn, animWelcomeNameIn2,
			animWelcomeNameIn3, animWelcomeBalanceIn, animWelcomeBalanceTextIn,
			animwelcomeBackgroundLayoutIn, animWelcomeNameOut,
			animWelcomeNameOut2, animWelcomeNameOut3, animWelcomeBalanceOut,
			animWelcomeBalanceTextOut, animmwelcomeBackgroundLayoutOut;

	/**
	 * Root of the inflated layout; the salutation is hidden by setting this child to GONE, not by
	 * hiding this RelativeLayout.
	 */
	private final View view;
	Context context;
	private static final String TAG = "AccountActivitySalutation";
	/**
	 * Filled by loadLoanAccounts with accounts whose type is exactly "loan"; each call appends
	 * again without clearing.
	 */
	ArrayList<Account> loanAccountList = new ArrayList<Account>();

	public AccountActivitySalutation(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Inflated with no parent and attached later by addView at the end of the constructor;
		// without that call nothing would be shown.
		view = LayoutInflater.from(context).inflate(
				R.layout.bank_account_activity_salutation, null);
		welcomeName = (TextView) view.findViewById(R.id.welcomeNameTV);
		welcomeName2 = (TextView) view.findViewById(R.id.welcomeNameTV_two);
		welcomeName3 = (TextView) view.findViewById(R.id.welcomeNameTV_three);
		welcomeBalance = (TextView) view.findViewById(R.id.welcomeBalanceAmount);
		welcomeBalanceText = (TextView) view.findViewById(R.id.welcomeBalanceTV);

		welcomeBackgroundLayout = (RelativeLayout) view
				.findViewById(R.id.welcomeLayout);

		animWelcomeNameIn = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_left);
		animWelcomeNameIn2 = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_left_two);
		animWelcomeNameIn3 = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_left_three);
		animWelcomeBalanceIn = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_right_to_left);
		animWelcomeBalanceTextIn = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_right_to_left);
		animwelcomeBackgroundLayoutIn = AnimationUtils.loadAnimation(context,
				R.anim.wel_fade_in_animation);

		animWelcomeNameOut = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_out_right);
		animWelcomeNameOut2 = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_out_right_two);
		animWelcomeNameOut3 = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_out_right_three);
		animWelcomeBalanceOut = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_right_to_left_out);
		animWelcomeBalanceTextOut = AnimationUtils.loadAnimation(context,
				R.anim.wel_slide_in_right_to_left_out);
		animmwelcomeBackgroundLayoutOut = AnimationUtils.loadAnimation(
				context, R.anim.wel_fade_out_animation);

		/**
		 * - setting the first name
		 */

		welcomeName3.setText(getFirstName());

		//load loan accounts
		loadLoanAccounts();
		/**
		 * Animation Listeners
		 */

		animWelcomeNameIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Closing starts as soon as the first name line finishes sliding in, regardless of
				// whether the other in-animations have ended.
				closeSalutationAnimView();
			}
		});

		animWelcomeNameOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// Only the first name's out-animation reveals the main layout; the second and
				// third only set their own view to GONE.
				showMainLayoutAfterAnimation();
			}
		});

		animWelcomeNameOut2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				welcomeName2.setVisibility(GONE);
			}
		});

		animWelcomeNameOut3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				welcomeName3.setVisibility(GONE);
			}
		});

		/**
		 * Setting Touch listener to make sure that Animation Closes/hides on
		 * user touch
		 */

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Returning false leaves the event unconsumed; the reveal has already run, so a
				// later touch or the animation end can call it again.
				showMainLayoutAfterAnimation();
				return false;
			}
		});

		addView(view);
	}

	/**
	 * Locks the requested orientation to the sensor variant of the current
	 * orientation while the animation is shown.
	 */
	public void showAnimationDuringLogin() {
		// The current orientation is kept but allowed to flip by sensor; for example, a landscape
		// screen gets SENSOR_LANDSCAPE, so it may turn 180 degrees but cannot switch to portrait
		// until showMainLayoutAfterAnimation resets it to UNSPECIFIED.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}


	/**
	 * To show the main layout after closing salutation animation. The
	 * Salutation view will be closed on a touch to the view or on animation
	 * finish.
	 */
	public void showMainLayoutAfterAnimation() {

		// The active activity comes from the shared manager and is checked on its own, separately
		// from the context this view was built with.
		final Activity activity = DiscoverActivityManager.getActiveActivity();

		// Changing the orientation to default once Close()
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		/**
		 * Setting Salutation View's Visibility to false
		 */
		view.setVisibility(GONE);

		/**
		 * Enabling the left side nav menu and showing the action bar
		 */

		((NavigationRootActivity) context).getSlidingMenu().setSlidingEnabled(
				true);
		((NavigationRootActivity) context).getActionBar().show();

		// Quick links are restored only when the active activity is a BankNavigationRootActivity
		// and the deep link value is empty or equals "LOG IN" ignoring case; getDeepLinkValue must
		// not return null here, or equals throws.
		if ((activity instanceof BankNavigationRootActivity)
				&& ((BankUser.instance().getDeepLinkValue().equals("") && BankUser
						.instance().getDeepLinkValue().isEmpty()) || BankUser
						.instance().getDeepLinkValue()
						.equalsIgnoreCase("LOG IN"))) {

			final Fragment fragment = ((BankNavigationRootActivity) activity)
					.getCurrentContentFragment();

			if (fragment instanceof BankAccountSummaryFragment) {

				// These are static views on the fragment classes, so they are reached without the
				// fragment instance.
				BankAccountSummaryFragment.viewBackground.setVisibility(View.VISIBLE);
				BankAccountSummaryFragment.quickLinks.setVisibility(View.VISIBLE);

			} else if (fragment instanceof BankAccountActivityTable) {

				BankAccountActivityTable.viewBackground.setVisibility(View.VISIBLE);
				BankAccountActivityTable.quickLinks.setVisibility(View.VISIBLE);

			}
		}
	}
	
	/**
	 * Attaches and starts each in-animation; the listener on animWelcomeNameIn then chains into
	 * closing, so calling this begins the whole sequence.
	 */
	public synchronized void loadSalutationAnimView() {
		
		welcomeName.setAnimation(animWelcomeNameIn);
		animWelcomeNameIn.start();
		
		welcomeName2.setAnimation(animWelcomeNameIn2);
		animWelcomeNameIn2.start();
		
		welcomeName3.setAnimation(animWelcomeNameIn3);
		animWelcomeNameIn3.start();
		
		welcomeBalance.setAnimation(animWelcomeBalanceIn);
		animWelcomeBalanceIn.start();
		
		welcomeBalanceText.setAnimation(animWelcomeBalanceTextIn);
		animWelcomeBalanceTextIn.start();
	}
	
	/**
	 * Replaces each view's animation with its out-animation; the listeners on the name
	 * out-animations then set name lines to GONE and reveal the main layout.
	 */
	public synchronized void closeSalutationAnimView() {
		
		welcomeName.setAnimation(animWelcomeNameOut);
		animWelcomeNameOut.start();
		
		welcomeName2.setAnimation(animWelcomeNameOut2);
		animWelcomeNameOut2.start();
		
		welcomeName3.setAnimation(animWelcomeNameOut3);
		animWelcomeNameOut3.start();
		
		welcomeBalance.setAnimation(animWelcomeBalanceOut);
		animWelcomeBalanceOut.start();
		
		welcomeBalanceText.setAnimation(animWelcomeBalanceTextOut);
		animWelcomeBalanceTextOut.start();
		
	}
	
	/**
	 * Reads name.type as the first name and lowercases it, then uppercases the first letter, so
	 * "ROBERT" becomes "Robert". It returns an empty string if customer info, name or the value is
	 * null or empty.
	 */
	public String getFirstName() {
		final Customer customerInfo = BankUser.instance().getCustomerInfo();
		final StringBuilder sb = new StringBuilder("");
		Name name = null;
		if (customerInfo != null) {
			name = customerInfo.name;
		}

		if (name != null) {
			final String firstName = name.type;
			if (firstName != null && !firstName.isEmpty()) {
				// Locale.US keeps the case mapping the same whatever the device language is.
				final String largeName = firstName.toLowerCase(Locale.US);
				final String firstNameWithFirstLetterCap = largeName
						.substring(0, 1).toUpperCase(Locale.US)
						+ largeName.substring(1);
				sb.append(firstNameWithFirstLetterCap);
			}
		}

		String name2 = sb.toString();
		// Long names start on a new line
		if (name2.length() > 17){
			sb.insert(0, "\n");
			
		}
		name2 = sb.toString();
		return name2;
	}


	/**
	 * Sets the caption from account types: any "cd" or "ira" account, ignoring case, makes it the
	 * deposit text for good. With types checking, cd, savings the caption goes available, then
	 * deposit, and then stays deposit. An empty list leaves the caption unchanged.
	 */
	public void loadLoanAccounts() {

		final AccountList accountList = BankUser.instance().getAccounts();

		// Once set, this flag stops later non-CD accounts from overwriting the deposit caption.
		boolean iscdira = false;

		for (final Account account : accountList.accounts) {
			if (account.type.equalsIgnoreCase("cd")
					|| account.type.equalsIgnoreCase("ira")) {
				welcomeBalanceText.setText(getResources().getString(R.string.welcomedeposit));
				iscdira = true;
			} else {
				if(!iscdira)
    			welcomeBalanceText.setText(getResources().getString(R.string.welcomeavailable));
			}
			// Unlike the cd/ira test, this match is case-sensitive.
			if (account.type.equals("loan")) {
				loanAccountList.add(account);
			}
		}
	}

}
