/*
 * Hosts the FICO credit score section. When its child back stack is empty, it clears cached score
 * data, marks an initial load and requests the score through FicoCreditScoreServiceClass. The
 * nested listener either reverses the returned list and passes it to showFicoScore, or routes
 * errors: listed no-score codes show the landing fragment flagged unavailable, and others go to
 * CardErrorHandlerImpl. FicoErrorHandler repeats the request after a successful strong
 * authentication.
 */
package com.talrolio.mobile.card.ficocreditscore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoCreditScore;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoScoreList;
import com.talrolio.mobile.card.ficocreditscore.service.FicoCreditScoreServiceClass;
import com.talrolio.mobile.card.ficocreditscrore.utils.FicoCreditScoreUtils;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.ficocreditscrore.utils.FicoCreditScoreConstants;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import java.util.Arrays;
import java.util.Collections;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

public class FicoCreditScoreMasterFragment extends BaseMasterFragment
implements IFragmentOnBackPressed{

	/**
	 * FicoErrorHandler reads this field to reload the score, so it is set in both onCreate and
	 * onActivityCreated.
	 */
	Context context;

	private CardShareDataStore shareDataStore;


	@Override
	public void populateContent(){

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		shareDataStore = CardShareDataStore.getInstance(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		CardShareDataStore.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		context = getActivity();
		// The cache is cleared and the initial-load flag set before the request starts; when child
		// fragments are already stacked, nothing is reloaded.
		if (!(getChildFragmentManager().getBackStackEntryCount()>0)) {
			FicoCreditScoreUtils.clearCachedData(context);
			FicoCreditScoreUtils.setInitialLoad(context, true);
			loadScore(context);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.section_title_fico_credit_score;
	}

	/**
	 * Loads the user's fico credit score
	 * @param context context used by the score service
	 */
	void loadScore(Context context) {
		final FicoCreditScoreServiceClass ficoCreditScoreServiceClass =
				new FicoCreditScoreServiceClass(context);
		ficoCreditScoreServiceClass.loadCreditScore(new 
				FicoCreditCallBackListener(this));
	}
	/**
	 * Shows the landing fragment with the score, or marks the score as
	 * unavailable when no entry has one
	 */
	void showFicoScore(FicoCreditScore fico) {
		List<FicoScoreList> ficoScoreList = fico.getFicoScoreList();
		boolean scoreUnavailable = true;

		// One scored entry is enough: with three entries where only the second has a score, the
		// loop stops at i = 1; a null or empty list, or one with no scored entry, leaves
		// scoreUnavailable true.
		if(ficoScoreList != null && ficoScoreList.size()>0 ){
			for(int i =0; i<ficoScoreList.size(); i++){
				if(ficoScoreList.get(i).isHasScore()){
					scoreUnavailable = false;
					break;
				}
			}
		}
		FicoCreditScoreLandingFragment ficoCreditScoreLandingFragment = new FicoCreditScoreLandingFragment();
		Bundle mBundle = new Bundle();
		// Exactly one argument key is set, so the landing fragment gets either the serialized
		// score or the false availability flag.
		if(!scoreUnavailable) {
			mBundle.putSerializable("ficoCreditScore",fico);
		}
		else
			mBundle.putBoolean("isFicoScoreAvailable",false);
		ficoCreditScoreLandingFragment.setArguments(mBundle);
		showFragment(ficoCreditScoreLandingFragment);
	}

	protected void goBackIfDrawer() {
		// Does nothing unless the active activity is a CardDrawerActivity.
		Activity activityObj = DiscoverActivityManager.getActiveActivity();
		if (activityObj instanceof CardDrawerActivity){
			activityObj.onBackPressed();
		}
	}

	/**
	 * Static nested class that reaches the fragment only through the field it is given.
	 */
	static class FicoCreditCallBackListener implements
			CardEventListener {

		final FicoCreditScoreMasterFragment fragment;

		FicoCreditCallBackListener(FicoCreditScoreMasterFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void OnError(Object callbackErrorBean) {

			// The argument is cast to ErrorBean, so another type throws here; the built code must
			// match an entry of NO_SCORE_CODES exactly.
			String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
					(ErrorBean) callbackErrorBean);
			if(Arrays.asList(FicoCreditScoreConstants.ErrorCodes.NO_SCORE_CODES)
					.contains(errorCode)){
				// Show a fragment stating no credit score for certain errors
				FicoCreditScoreLandingFragment ficoCreditScoreLandingFragment =
						new FicoCreditScoreLandingFragment();
				Bundle bundleavailable = new Bundle ();
				bundleavailable.putBoolean("isFicoScoreAvailable",false);
				ficoCreditScoreLandingFragment.setArguments(bundleavailable);
				fragment.showFragment(ficoCreditScoreLandingFragment);
			}
			else {
				//Distinguish a generic error  page handling and using a customized handling
				final CardErrorHandlerImpl errHandler = new CardErrorHandlerImpl(
						new FicoErrorHandler(fragment), new CardErrorCallbackListener() {

							// Neither retry nor cancel reloads the score; both only step back when
							// a drawer activity is active.
							@Override
							public void onRetry() {
								fragment.goBackIfDrawer();
							}
							@Override
							public void onCancel() {
								fragment.goBackIfDrawer();
							}
						});
				errHandler.handleError(fragment.getActivity(), (ErrorBean) callbackErrorBean);
			}
		}

		@Override
		public void onSuccess(Object callbackBean) {
			// The argument must be a FicoCreditScore, or the cast throws.
			FicoCreditScore ficoCreditScoreBean = (FicoCreditScore) callbackBean;
			// Reverses the bean's own list in place before display; a null list is passed on as is.
			if (ficoCreditScoreBean.getFicoScoreList() != null) {
				Collections.reverse(ficoCreditScoreBean.getFicoScoreList());
			}
			fragment.showFicoScore(ficoCreditScoreBean);
		}
	}

	public static class FicoErrorHandler extends StrongAuthDefaultResponseHandler {

		final FicoCreditScoreMasterFragment fragment;

		public FicoErrorHandler(FicoCreditScoreMasterFragment fragment){
			super();
			this.fragment = fragment;
		}

		@Override
		public void onStrongAuthSuccess(Object errorBean){
			// Starts a new request with a new service object and listener.
			fragment.loadScore(fragment.context);
		}
		@Override
		public void onStrongAuthFailure(Object errorBean){
			// The spinner is hidden before the parent's failure handling runs.
			Utils.hideSpinner();
			super.onStrongAuthFailure(errorBean);
		}

	}
}
