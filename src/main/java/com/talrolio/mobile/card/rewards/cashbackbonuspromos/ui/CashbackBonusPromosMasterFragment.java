/*
 * Hosts the cashback promotions flow in a child frame: populateContent calls fetchPromotions,
 * which picks a response listener from the mode set in the constructor. DefaultPromotionsListener
 * shows either a redirect message or the landing fragment. CashbackBonusPromosResponseHandler
 * instead matches the fetched promotions against a JSON catalogue, which comes from a local cache
 * when one exists and otherwise is fetched and then cached, and opens a pre-signup fragment for
 * each promotion that matches. Errors go through CardErrorHandlerImpl with a strong-auth handler
 * whose success re-runs the failed request, and with retry and cancel callbacks that only hide the
 * spinner. The context kept in onAttach is shared with the handlers for cache access.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashbackPromotionsAllJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.services.CashbackBonusPromosServiceClass;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils.CashbackBonusPromosConstants;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.utils.CashbackBonusPromosUtils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.DiscoverApplication;

import java.util.List;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * This class is the Master Fragment for the CashbackBonusPromotions module.
 * It hosts the Landing screen and the child fragments of the promotions flow.
 * 
 */
public class CashbackBonusPromosMasterFragment extends BaseMasterFragment {

    /**
     * Simple class name of the fragment most recently added through addFragmentToFrame.
     */
    private String currentFragmentName;
    /**
     * Name of the top child back-stack entry as last read in onBackPressed; it keeps its earlier
     * value when the back stack is empty.
     */
    private String childFragmentName;
    public CashbackBonusPromosConstants.ServiceType serviceType;
    /**
     * Refilled from the shared data store on every getActionBarTitle call.
     */
    AccountDetails accountDetails = null;
    /**
     * Set in onAttach; the response handlers pass it to the cache helpers after the network call
     * returns.
     */
    Context context;
    /**
     * Decides which listener fetchPromotions uses; DEFAULT unless the second constructor supplies
     * a mode.
     */
    private CashbackBonusPromosUtils.CBB_MODE mode;

    /**
     * With no mode given, fetchPromotions uses DefaultPromotionsListener.
     */
    public CashbackBonusPromosMasterFragment() {
        mode = CashbackBonusPromosUtils.CBB_MODE.DEFAULT;
    }

    /**
     * Any mode other than the one tested in fetchPromotions still ends up with
     * DefaultPromotionsListener.
     */
    public CashbackBonusPromosMasterFragment(
            CashbackBonusPromosUtils.CBB_MODE mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The stored context is read later by the response handlers for the cache check, load and
     * save.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Records the simple class name only after the base class has added the fragment.
     */
    @Override
    protected void addFragmentToFrame(final Fragment fragment, final int enter, final boolean animate) {

        super.addFragmentToFrame(fragment, enter, animate);
        currentFragmentName = fragment.getClass().getSimpleName();
    }

    /**
     * Reads AccountDetails each time it is called. If the incentive type code equals CBB (ignoring
     * case), the cashback title is returned, switched to the 5 percent variant when the product
     * group code is MOR or DIT. Any other incentive type gets the miles title. For example, CBB
     * with group DIT returns cashback_bonus_promos_title_5_percent. A missing AccountDetails or
     * null codes would throw here.
     */
    @Override
    public int getActionBarTitle() {

        accountDetails = (AccountDetails) CardShareDataStore.getInstance(
                DiscoverApplication.getGlobalContext()).getValue(
                DiscoverApplication.getGlobalContext()
                        .getString(R.string.account_details));

        if(accountDetails.incentiveTypeCode.equalsIgnoreCase("CBB")) {
            return (accountDetails.cardProductGroupCode.equalsIgnoreCase("MOR")
                || accountDetails.cardProductGroupCode.equalsIgnoreCase("DIT")) ? 
                R.string.cashback_bonus_promos_title_5_percent : R.string.cashback_bonus_promos_title;
        }
        else
        {
            return R.string.miles_promos_title;
        }
    }

    /**
     * Each populate request starts a fresh promotions fetch.
     */
    @Override
    public void populateContent() {
        fetchPromotions();
    }

    /**
     * This method is used to show the message for the given redirect code.
     * 
     * @param redirectionErrorCode redirect code returned by the service
     */
    void showMessage(String redirectionErrorCode) {
        Utils.showRedirectMessage(getActivity(), true, redirectionErrorCode);
    }

    /***
     * Display the Landing fragment of My 5% cashback
     */
    final void showLandingFragment() {
        // Pops up to and including the entry named after the landing fragment, so the new landing
        // fragment replaces an earlier one instead of stacking on top of it. The support
        // FragmentManager runs this pop asynchronously.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            
            getChildFragmentManager().popBackStack(
                  CashbackBonusPromosLandingFragment.class.getSimpleName(),
                  FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
        showFragment(new CashbackBonusPromosLandingFragment());
    }

    /**
     * This method is called when the user presses the back button.
     */
    @Override
    public boolean onBackPressed() {
        
        // Takes the name of the top back-stack entry. It relies on entries being named by simple
        // class name, which the comparisons below expect.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            childFragmentName = getChildFragmentManager()
                    .getBackStackEntryAt(getChildFragmentManager()
                            .getBackStackEntryCount() - 1).getName();
        }

        // If the current displayed child fragment is the pre signup fragment,
        // reset the back navigation of the drawer.
        if (childFragmentName != null) {
            // Leaving the pre-signup screen resets the drawer's back navigation, and the cast
            // requires the host to be a CardDrawerActivity. Next, the post-signup screen pops back
            // to the landing entry without removing it. Every other case uses the base class back
            // handling.
            if (childFragmentName
                    .equalsIgnoreCase(
                            CashbackBonusPromosPreSignUpFragment.class.getSimpleName())) {

                ((CardDrawerActivity) getActivity())
                        .resetBackNavigation();

            }
        }

        // If the current displayed child fragment is Signup Confirmation
        // Fragment press back button will navigate to Landing Fragment.
        return (childFragmentName != null && childFragmentName
                .equalsIgnoreCase(CashbackBonusPromosPostSignUpFragment.class
                        .getSimpleName())) ? 
                      super.popBackToFragment(CashbackBonusPromosLandingFragment.class.getSimpleName(), false) :
                          super.onBackPressed();
    }

    /**
     * This method is called to make service call to fetch all promotions for the logged in user.
     */
    final void fetchPromotions() {
        // CashbackBonusPromosResponseHandler serves the alternate mode and continues on to JSON
        // matching; every other mode gets DefaultPromotionsListener. Each call builds a new
        // service object on the current activity.
        new CashbackBonusPromosServiceClass(getActivity()).fetchPromotions(this.mode == CashbackBonusPromosUtils.CBB_MODE.SAMSUNGPAY ? new CashbackBonusPromosResponseHandler(this) :
            new DefaultPromotionsListener(this));
    }
    
    /**
     * The handler keeps cpad so that both the matching step and a strong-auth retry can reuse the
     * promotions that were already fetched.
     */
    void loadRewardsJson(CashbackPromotionsAllData cpad) {
        new CashbackBonusPromosServiceClass(getActivity())
        .fetchPromotionsJson(
          new CashbackBonusRewardsJsonHandler(
          this, cpad));
      }
    
    /**
     * Pairs each fetched promotion with catalogue entries. An entry qualifies when its code
     * contains promoCode_incentiveType, its incentive type codes contain the incentive code, and
     * its promo type is SP (ignoring case). For example, promo code P1 with incentive type CBB
     * looks for a code containing P1_CBB. The break exits only the inner loop, so each promotion
     * shows at most one pre-signup fragment, and later promotions can still show theirs.
     */
    void matchPromotions(CashbackPromotionsAllData cpad, CashbackPromotionsAllJSONData jsonData) {
        List<CashBackPromotionsData> promotions = cpad.getPromotionOutputList();
        String incentiveType = cpad.getIncentiveTypeCode();
        String incentiveCode = cpad.getIncentiveCode();
        
        for(int i=0; i<promotions.size(); i++) {
            String code = promotions.get(i).getPromoCode() + "_" + incentiveType;
            for(int j=0; j<jsonData.getPromotions().size(); j++) {
                // contains does substring matching, so a longer catalogue code that embeds the key
                // also matches.
                if(jsonData.getPromotions().get(j).getCode().contains(code) &&
                    jsonData.getPromotions().get(j).getIncentiveTypeCodes().contains(incentiveCode))  {
                    // A null promo type never matches; the null check guards the equalsIgnoreCase
                    // call.
                    if(jsonData.getPromotions().get(j).getPromoType() != null 
                        && jsonData.getPromotions().get(j).getPromoType().equalsIgnoreCase("SP"))  {
                            
                            showPreSignUp(jsonData.getPromotions().get(j), promotions.get(i).getIsEnrolled());
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Packs the catalogue entry, its promo type under key AN and the enrollment flag into
     * arguments, then shows the pre-signup fragment.
     */
    private void showPreSignUp(CashBackPromotionsJSONData cashBackPromotionsJSONData, boolean isEnrolled) {
        CashbackBonusPromosPreSignUpFragment cashbackBonusPromosPreSignUpFragment = new CashbackBonusPromosPreSignUpFragment();
      
        Bundle arguments = new Bundle();
      
        arguments.putSerializable("cashbackBonusPromosListItem", 
            cashBackPromotionsJSONData);
        arguments.putString("AN", cashBackPromotionsJSONData.getPromoType());
        arguments.putBoolean("EnrolledStatus", isEnrolled);
      
        cashbackBonusPromosPreSignUpFragment.setArguments(arguments);
        showFragment(cashbackBonusPromosPreSignUpFragment);
        
    }
    

    /**
     * Listener for the default mode. Success leads to either the redirect message or the landing
     * fragment, and errors go through the card error handler.
     */
    static class DefaultPromotionsListener implements CardEventListener {
        final CashbackBonusPromosMasterFragment fragment;

        DefaultPromotionsListener(CashbackBonusPromosMasterFragment master) {
                    fragment = master;        
            }

        @Override
        public void OnError(Object obj) {
                // The spinner is hidden before the error is handled. A strong-auth success from
                // the handler re-runs fetchPromotions.
                Utils.hideSpinner();
                final ErrorBean error = (ErrorBean) obj;
                final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new CashbackBonusPromosErrorResponseHandler(
                                fragment), new DefaultPromotionsErrorCallback(this));
                handler.handleError(fragment.getActivity(), error);
        }

        @Override
        public void onSuccess(Object object) {
                final CashbackPromotionsAllData allData = (CashbackPromotionsAllData)object;
                if(allData != null) {
                        // The redirect message appears only when the feature, eligibility and
                        // auth-redirect flags are all true. Every other non-null result shows the
                        // landing fragment, and a null result does nothing.
                        if(allData.isMy5percentFeatureFlag() && allData.isMy5percentEligibilityFlag() ) {
                                if(allData.isMy5percentAuthRedirectFlag()) {
                                        fragment.showMessage(allData.getBbRedirectCode());
                                }
                                else {
                                        fragment.showLandingFragment();
                                }
                        }
                        else{
                                fragment.showLandingFragment();
                        }
                }
        }
    }

    /**
     * Retry and cancel from the error handler both just hide the spinner.
     */
    static class DefaultPromotionsErrorCallback implements CardErrorCallbackListener {
        final DefaultPromotionsListener outerListener;

        DefaultPromotionsErrorCallback(DefaultPromotionsListener listener) {
            outerListener = listener;
        }

        @Override
        public void onRetry() {
                Utils.hideSpinner();
        }

        @Override
        public void onCancel() {
                Utils.hideSpinner();
        }

    }

    /**
     * Strong-auth handler for the promotions request. On success it re-runs fetchPromotions with
     * the fragment's current mode; on failure it hides the spinner before the base handling.
     */
    static class CashbackBonusPromosErrorResponseHandler extends StrongAuthDefaultResponseHandler {
        final CashbackBonusPromosMasterFragment fragment;
        CashbackBonusPromosErrorResponseHandler(final CashbackBonusPromosMasterFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public void onSuccess(final Object object) {
                Utils.hideSpinner();
                fragment.fetchPromotions();
        }

        @Override
        public void onStrongAuthFailure(Object object) {
                Utils.hideSpinner();
                super.onStrongAuthFailure(object);
        }
    }

    /**
     * Listener for the alternate mode. It reuses the cached catalogue when present and otherwise
     * fetches it through loadRewardsJson.
     */
    public static class CashbackBonusPromosResponseHandler implements CardEventListener {
                final CashbackBonusPromosMasterFragment fragment;
                public CashbackBonusPromosResponseHandler(final CashbackBonusPromosMasterFragment fragment) {
                    this.fragment = fragment;
                }
                @Override
                public void OnError(Object object) {
                    Utils.hideSpinner();
                    final ErrorBean error = (ErrorBean) object;
                    final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new CashbackBonusPromosErrorResponseHandler(
                            fragment), new SamsungPayPromotionsErrorCallback(this));
                    handler.handleError(fragment.getActivity(), error);
                }

                @Override
                public void onSuccess(Object object) {
                    // The cache check decides whether a second network request is made before
                    // matching.
                    if(CashbackBonusPromosUtils.isCacheMissing(fragment.context)) {
                    	fragment.loadRewardsJson((CashbackPromotionsAllData)object);
                    }
                    else {
                    	CashbackPromotionsAllJSONData jsonData = CashbackBonusPromosUtils.loadCache(fragment.context);
                    	fragment.matchPromotions((CashbackPromotionsAllData)object, jsonData);

                    }
                }
            }

    /**
     * Both callbacks only hide the spinner.
     */
    static class SamsungPayPromotionsErrorCallback implements CardErrorCallbackListener {
        final CashbackBonusPromosResponseHandler handler;

        SamsungPayPromotionsErrorCallback(CashbackBonusPromosResponseHandler hander) {
            this.handler = hander;
        }

        @Override
        public void onRetry() {
            Utils.hideSpinner();
        }

        @Override
        public void onCancel() {
            Utils.hideSpinner();
        }
    }

    /**
     * Strong-auth handler for the JSON request. It holds the promotions data so that a strong-auth
     * success re-requests only the JSON and not the promotions.
     */
    static class CashbackBonusRewardsErrorResponseHandler extends 
        StrongAuthDefaultResponseHandler {
        final CashbackBonusPromosMasterFragment fragment;
        private CashbackPromotionsAllData rewardsData;
    public CashbackBonusRewardsErrorResponseHandler(final CashbackBonusPromosMasterFragment fragment, CashbackPromotionsAllData cpad) {
            this.fragment = fragment;
            this.rewardsData = cpad;
        }

        @Override
        public void onSuccess(final Object object) {
                Utils.hideSpinner();
                fragment.loadRewardsJson(rewardsData);
        }

        @Override
        public void onStrongAuthFailure(Object object) {
                Utils.hideSpinner();
                super.onStrongAuthFailure(object);
        }
    }

    /**
     * Carries the promotions data from the first request through to matching, since the JSON
     * response alone lacks enrollment status.
     */
    public static class CashbackBonusRewardsJsonHandler implements CardEventListener {
            final CashbackBonusPromosMasterFragment fragment;
            private CashbackPromotionsAllData rewardsData;
            public CashbackBonusRewardsJsonHandler(final CashbackBonusPromosMasterFragment fragment,
                    CashbackPromotionsAllData cpad) {
                this.fragment = fragment;
                this.rewardsData = cpad;
            }
            @Override
            public void OnError(Object object) {
                // A strong-auth success in this handler re-issues only the JSON request, using the
                // same promotions data.
                Utils.hideSpinner();
                new CardErrorHandlerImpl(new CashbackBonusRewardsErrorResponseHandler(
                      fragment, rewardsData),
                        new RewardsJsonErrorCallback(this))
                .handleError(fragment.getActivity(), 
                    (ErrorBean) object);
            }

            @Override
            public void onSuccess(Object object) {
            	CashbackPromotionsAllJSONData jsonData = (CashbackPromotionsAllJSONData)object;
            	// Saved before matching, so the next alternate-mode fetch finds the cache and
            	// skips this request.
            	CashbackBonusPromosUtils.saveCache(fragment.context, jsonData);
            	fragment.matchPromotions(rewardsData,  jsonData);  
            }
          }

    /**
     * Retry and cancel for the JSON request both only hide the spinner.
     */
    static class RewardsJsonErrorCallback implements CardErrorCallbackListener {
        final CashbackBonusRewardsJsonHandler handler;

        RewardsJsonErrorCallback(CashbackBonusRewardsJsonHandler hander) {
            this.handler = hander;
        }

        @Override
        public void onRetry() {
            Utils.hideSpinner();
        }

        @Override
        public void onCancel() {
            Utils.hideSpinner();
        }
    }
}
