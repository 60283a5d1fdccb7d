package com.talrolio.mobile.common.onboardwiz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.HighlightedFeaturesFacade;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.onboardwiz.fragment.OnBoardPagerFragment;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

/**
 * The onboarding wizard shown after a first sign-in: its pages (OnBoardHelper.buildFragments) set
 * up the passcode, fingerprint sign-in, quick view and paperless statements one after the other.
 * The bank's set-up calls answer it as their BankOnBoardingCallBack: an answer moves the wizard to
 * its next page, and the last page ends it.
 */
public class OnBoardActivity extends DiscoverBaseActivity implements BankOnBoardingCallBack {

	/** The view the home screen's shared-element transition starts from. */
	public View sharedElementView;

	private boolean onBoardingEnabled = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DiscoverActivityManager.setActiveActivity(this);
		setContentView(R.layout.onboard_activity);
		sharedElementView = findViewById(R.id.contentView);
		if (savedInstanceState == null) {
			new HFPref(this).setOnboardWizardShown();
			getSupportFragmentManager().beginTransaction().add(R.id.contentView, new Container()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DiscoverActivityManager.setActiveActivity(this);
	}

	/** Ends the wizard: the card's home opens (it closes this screen), the bank's screen is back. */
	public void completeOnBoarding() {
		onBoardingEnabled = false;
		final HighlightedFeaturesFacade cardHome = FacadeFactory.getHighlightedFeaturesFacade();
		if (Globals.isBankLogin() || cardHome == null) {
			finish();
		} else {
			cardHome.navigateToCardHomeFromOnBoard(this, getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
		}
	}

	@Override
	public boolean isOnBoardingEnabled() {
		return onBoardingEnabled;
	}

	/** A set-up call answered: its page is done. */
	@Override
	public void onBoardingStart(final Context context) {
		OnBoardHelper.advancePager(this);
	}

	/** The page has nothing to set up. */
	@Override
	public void onBoardingSkip(final Context context) {
		OnBoardHelper.advancePager(this);
	}

	/** A set-up call failed: the wizard goes on without it. */
	@Override
	public void onBoardingComplete(final Context context) {
		OnBoardHelper.advancePager(this);
	}

	/** The wizard's content: its pager in the left frame. */
	public static class Container extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			return inflater.inflate(R.layout.master_fragment, container, false);
		}

		@Override
		public void onViewCreated(final View view, final Bundle savedInstanceState) {
			if (savedInstanceState == null) {
				getChildFragmentManager().beginTransaction().add(R.id.left_frame, new OnBoardPagerFragment()).commit();
			}
		}
	}
}
