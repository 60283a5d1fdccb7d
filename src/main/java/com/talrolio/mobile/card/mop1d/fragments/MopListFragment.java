/*
 * Hosts a tabbed deals screen: a header row with four selectable tabs (deals home, search,
 * categories, saved) above a frame that shows one child fragment at a time through the child
 * fragment manager. onCreateView inflates the header, wires the tab listeners and reads any push
 * code. onStart then restores the child named by the tag kept in CardShareDataStore, or falls back
 * to deals home. When no offers are cached, loadOffers fetches them, and OffersRequestListener
 * stores them, notifies the current child, or switches the header to an empty or error panel. The
 * shared store key and the static featureArguments and savedState fields are state shared with
 * child fragments, so they are written before showChildFragment is called.
 */
package com.talrolio.mobile.card.mop1d.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.listener.FragmentAvailableListener;
import com.talrolio.mobile.card.mop1d.listener.MopTopNavSelectorListener;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopOrientationLock;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.mop1d.view.NoSavedOfferPopUpView;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.MopListActivity;
import com.talrolio.mobile.card.navigation.MopSearchListAcivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;

public class MopListFragment extends Fragment implements FragmentAvailableListener, MopTopNavSelectorListener,
IFragmentOnBackPressed, MopOrientationLock {
    /**
     * Used only as the log tag in hasBackStack.
     */
    private final String tag = MopListFragment.class.getSimpleName();
    private TextView categoryHeader;
    private TextView dealsHomeHeader;
    private TextView searchHeader;
    TextView savedHeader;
    LinearLayout topHeaderLayout;
    private TextView noExtrasTitle;
    private TextView noExtrasContent;
    private RelativeLayout footer;
    /**
     * The fragment last passed to showChildFragment, or the one found in the frame when a back
     * stack already exists. It receives onOffersLoaded and onNoOffers, so offer callbacks assume
     * it has been set by onStart first.
     */
    MopGestureBaseFragment childFragment;
    /**
     * Set in onAttach; it is the host activity and is cast back to Activity and FragmentActivity
     * in several places.
     */
    Context context;
    /**
     * Taken from the "pushNotification" argument; the value "dlsvexp" routes the first display to
     * saved offers, and it is cleared once offers load or the reset path runs.
     */
    String pushCode;
    private CardShareDataStore shareDataStore;
    /**
     * Mirrors the "current_mop_1d_children_fragment" value in the shared store, which is how
     * onStart knows which child to restore.
     */
    private String currentChildTag;
    View navigatorSeparator;
    private View headerView;
    /**
     * Holds the fragment arguments only while readArguments runs; it is null at all other times.
     */
    public Bundle arguments = null;
    private NoSavedOfferPopUpView noSavedOfferPopUp;
    /**
     * Bundle built for the next child, carrying the push code and the feature panel mode.
     */
    private Bundle childArguments;

    /**
     * Rebuilt on each showSavedOffers call from the cached offer list, then filtered into
     * savedItems.
     */
    private ArrayList <MopListItem> allItems;
    private ArrayList <MopListItem> savedItems;

    /**
     * Keep a list of all back stack tags in order to determine if we should
     * handle a back button press
     */
    private ArrayList<String> backStackTags = new ArrayList<String>();

    /**
     * This empty constructor is required
     */
    public MopListFragment() {

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated with a null root, so the view is returned from onCreateView and attached by the
        // framework rather than added to container here.
        headerView = inflater.inflate(R.layout.mop_list_fragment_topheader, null);
        topHeaderLayout = (LinearLayout) headerView.findViewById(R.id.mop_list_fragment_topHeaderLL);
        navigatorSeparator = headerView.findViewById(R.id.navigator_separator);
        dealsHomeHeader = (TextView) headerView.findViewById(R.id.mopDealsHomeHeader);
        searchHeader = (TextView) headerView.findViewById(R.id.mopSearchHeader);
        categoryHeader = (TextView) headerView.findViewById(R.id.mopCategoryHeader);
        savedHeader = (TextView) headerView.findViewById(R.id.mopSavedHeader);

        // The data store needs context, which relies on onAttach having run before onCreateView.
        shareDataStore = CardShareDataStore.getInstance(context);


        // Deals home is the tab selected by default, both on screen and in MopHelper's record of
        // the selected header.
        dealsHomeHeader.setSelected(true);
        MopHelper.setSelectedHeader(dealsHomeHeader);
        dealsHomeHeader.setOnClickListener(new DealsHomeClickListener());
        searchHeader.setOnClickListener(new SearchClickListener());
        categoryHeader.setOnClickListener(new CategoriesClickListener());

        savedHeader.setOnClickListener(new SavedClickListener());
        footer =(RelativeLayout) headerView.findViewById(R.id.footer);
        Utils.setupView(headerView, context);
        noExtrasContent =(TextView) headerView.findViewById(R.id.no_extras_content);
        noExtrasTitle =(TextView) headerView.findViewById(R.id.no_extras_title);

        // Reads a string resource through context, so it must run after onAttach.
        initBackStackTags();

        WDATracker.trackDealsPage();

        // Runs last so pushCode is set before onStart chooses which child to show.
        this.readArguments();

        return headerView;
    }

    /**
     * Will set the push code if one is included
     */
    private void readArguments() {
        this.arguments = this.getArguments();

        if(this.arguments!= null) {
            this.pushCode = this.arguments.getString("pushNotification");
        }

        // Clearing the field does not change getArguments; the same bundle is read again on each
        // onCreateView.
        this.arguments = null;
    }

    /**
     * Initialize backStackTags array with fragments'class names which get pushed onto stack
     */
    private void initBackStackTags() {
        // Cleared first because onCreateView can run again for the same instance, and duplicate
        // tags would otherwise build up.
        backStackTags.clear();
        // Only this one name is listed; onBackPressed pops the child stack only when an entry with
        // a listed name is found.
        backStackTags.add(context.getString(R.string.mop1d_search_frag));
    }

    class CategoriesClickListener implements OnClickListener {

        public CategoriesClickListener() {
        }

        @Override
        public void onClick(View v) {
            showCategories(v);
        }

    }

    /**
     * Shared by the tab click and by onStart restoration. v is the tapped header, or null when
     * restoring.
     */
    public void showCategories (View v) {
        MopHelper.onNavigationStart(getActivity());
        resetHeaderSelection();
        // With a null view only the category header is highlighted, and MopHelper's selected
        // header is left as it was.
        if (v!=null){
            v.setSelected(true);
            MopHelper.setSelectedHeader(v);
        } else {
            categoryHeader.setSelected(true);
        }

        MopCategoryFragment mopCategoryFragment = (MopCategoryFragment) getChildFragmentManager().findFragmentByTag(MopCategoryFragment.class.getSimpleName());
        if (mopCategoryFragment == null)
            mopCategoryFragment = new MopCategoryFragment();
        // Cached list state and the static saved state are dropped so the category list opens
        // fresh.
        MopHelper.clearCachedState(getActivity());
        MopOffersBaseFragment.savedState = null;
        currentChildTag = MopCategoryFragment.class.getSimpleName();
        // Persisting the tag lets onStart bring categories back after the fragment restarts.
        shareDataStore.putValue("current_mop_1d_children_fragment", currentChildTag);
        showChildFragment(mopCategoryFragment);
    }

    class SavedClickListener implements OnClickListener {

        public SavedClickListener() {
        }

        @Override
        public void onClick(View v) {
            showSavedOffers(v);
        }

    }

    /**
     * v is the tapped header, or null when onStart restores the saved tab; the two cases differ
     * when nothing is saved.
     */
    public void showSavedOffers(View v) {
        MopHelper.onNavigationStart(getActivity());
        resetHeaderSelection();

        childArguments = new Bundle();
        childArguments.putString("pushCode", pushCode);


        MopSaveFragment fragment = (MopSaveFragment) getChildFragmentManager().findFragmentByTag(MopSaveFragment.class.getSimpleName());

        allItems = new ArrayList<  MopListItem >();
        savedItems = new ArrayList<  MopListItem >();

        allItems.addAll(MopUtil.getOfferListItems( getActivity() ));

        // The double cast assumes every cached item is an OffersExtraItem; any other MopListItem
        // subtype would throw ClassCastException here.
        for( OffersExtraItem saveObj : (ArrayList<OffersExtraItem>) (ArrayList) allItems ) {
            if(saveObj.isSaveIndicator()) {
                savedItems.add(saveObj);
            }
        }

        // A tap with no saved offers does not navigate: the previous tab's highlight is put back
        // and a pop-up is shown instead.
        if (savedItems.isEmpty() && v!=null) {
            if (MopHelper.getSelectedHeader()!=null) MopHelper.getSelectedHeader().setSelected(true);
            showNoSavedOfferPopUp(v);
        } else {
            resetHeaderSelection();
            savedHeader.setSelected(true);
            if (v!=null) MopHelper.setSelectedHeader(v);
            if (fragment == null)
                fragment = new MopSaveFragment();

            // When restoring with nothing saved, the child is still shown but is told through this
            // flag to show an inline empty message.
            if (savedItems.isEmpty() && v == null) {
                childArguments.putBoolean("show_empty_saved_offer_list_inline_msg", true);
            }

            // The static field is how MopSaveFragment receives its arguments, so it must be set
            // before showChildFragment.
            MopTabbedBaseFragment.featureArguments = childArguments;
            currentChildTag = MopSaveFragment.class.getSimpleName();
            shareDataStore.putValue("current_mop_1d_children_fragment", currentChildTag);
            SharedPreferences preferences = getActivity().getSharedPreferences("moplowerheader", Context.MODE_PRIVATE);
            // Cached state survives only a restore after an orientation change; a tap (v not null)
            // always clears it.
            if(!preferences.getBoolean("ORIENTATION_CHANGE", false) || v!=null) {
                MopHelper.clearCachedState(getActivity());
                MopOffersBaseFragment.savedState = null;
            }


            showChildFragment(fragment);
        }
    }

    public void resetHeaderSelection() {
        dealsHomeHeader.setSelected(false);
        savedHeader.setSelected(false);
        categoryHeader.setSelected(false);
        searchHeader.setSelected(false);
    }

    class SearchClickListener implements OnClickListener {

        public SearchClickListener() {
        }

        @Override
        public void onClick(View v) {
            MopHelper.onNavigationStart(getActivity());
            resetHeaderSelection();
            // Search is highlighted before navigating, although it is not shown in this fragment's
            // frame.
            v.setSelected(true);
            MopHelper.setSelectedHeader(v);

            // Inside the drawer activity, search is pushed into the MopMasterFragment found by
            // tag; any other host opens a separate search activity.
            if(context instanceof CardDrawerActivity) {

                MopMasterFragment fragment;


                fragment =  (MopMasterFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("MopMasterFragment");
                fragment.showFragment(new MopSearchFragment());
            }else {
                Intent intent = new Intent(context, MopSearchListAcivity.class);
                context.startActivity(intent);
            }
        }

    }

    private void showNoSavedOfferPopUp(View v){
        this.noSavedOfferPopUp= new NoSavedOfferPopUpView(getActivity(),v);
        noSavedOfferPopUp.show();
    }

    class DealsHomeClickListener implements OnClickListener {

        public DealsHomeClickListener() {
        }

        @Override
        public void onClick(View v) {
            MopHelper.onNavigationStart(getActivity());
            resetHeaderSelection();
            MopHelper.setSelectedHeader(v);
            v.setSelected(true);
            MopDealsHomeFragment fragment = (MopDealsHomeFragment) getChildFragmentManager().findFragmentByTag(MopDealsHomeFragment.class.getSimpleName());
            final Bundle args = new Bundle();
            args.putString("feature_panel_mode_key", "featured");
            if (fragment == null)
                fragment = new MopDealsHomeFragment();

            MopTabbedBaseFragment.featureArguments =args;
            currentChildTag = MopDealsHomeFragment.class.getSimpleName();
            shareDataStore.putValue("current_mop_1d_children_fragment", currentChildTag);
            showChildFragment(fragment);
            MopHelper.clearCachedState(getActivity());
            MopOffersBaseFragment.savedState = null;
        }

    }

    /**
     * Will shut down the current fragment and show a new one
     *
     * @param fragment
     *            The new fragment
     */
    public void showChildFragment(MopGestureBaseFragment fragment) {

        // Stored before the transaction so that back handling and offer callbacks target the new
        // child at once.
        childFragment = fragment;
        // Back stack entries are named by class simple name, so this test is by class, not by
        // instance.
        if (!isInBackStack(childFragment)) {
            // First display of this class: replace the frame's content and push an entry with the
            // class name.
            getChildFragmentManager().beginTransaction().replace(R.id.mop_list_fragmentFL, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName())
            .commit();
        } else if (getChildFragmentManager().getBackStackEntryAt(
                getChildFragmentManager().getBackStackEntryCount() - 1).getName()
                .equalsIgnoreCase(childFragment
                        .getClass().getSimpleName())) {
            // The class is already on top of the stack, so the fragment is removed and re-added
            // under the same tag, with no container view, as a new entry.
            getChildFragmentManager().beginTransaction().remove(childFragment)
            .add(fragment, fragment.getClass().getSimpleName())
            .addToBackStack(fragment.getClass().getSimpleName()).commit();
        } else {
            // The class is deeper in the stack, so it is pushed again; for example, a stack of
            // MopDealsHomeFragment then MopSaveFragment grows to three entries when deals home is
            // shown again.
            getChildFragmentManager().beginTransaction().replace(R.id.mop_list_fragmentFL, fragment, fragment.getClass().getSimpleName())
            .addToBackStack(fragment.getClass().getSimpleName()).commit();

        }
    }

    private void showDealsHome() {
        // Whatever child currently occupies the frame; it is only used when a back stack already
        // exists.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.mop_list_fragmentFL);

        // An empty child stack means this is the first display, so a child must be created;
        // otherwise the existing one is adopted.
        if (!hasBackStack()) {
            childArguments = new Bundle();
            childArguments.putString("feature_panel_mode_key", "featured");
            childArguments.putString("pushCode", pushCode);
            // A "dlsvexp" push code opens saved offers first instead of deals home.
            if (pushCode !=null && pushCode.equalsIgnoreCase("dlsvexp")){
                MopSaveFragment mopSaveFragment = (MopSaveFragment) getChildFragmentManager().findFragmentByTag("MopSaveFragment");
                if (mopSaveFragment ==null)
                    mopSaveFragment = new MopSaveFragment();
                mopSaveFragment.setArguments(childArguments);
                currentChildTag = "MopSaveFragment";
                shareDataStore.putValue("current_mop_1d_children_fragment", currentChildTag);
                showChildFragment(mopSaveFragment);
            } else {
                MopDealsHomeFragment dealsHomeFragment = (MopDealsHomeFragment) getChildFragmentManager().findFragmentByTag(MopDealsHomeFragment.class.getSimpleName());
                if (dealsHomeFragment == null)
                    dealsHomeFragment = new MopDealsHomeFragment();

                // Deals home reads its arguments from this static field rather than from
                // setArguments.
                MopDealsHomeFragment.featureArguments = childArguments;
                shareDataStore.putValue("current_mop_1d_children_fragment", MopDealsHomeFragment.class.getSimpleName());
                showChildFragment(dealsHomeFragment);
            }

        } else {
            // The cast assumes the frame only ever holds MopGestureBaseFragment children.
            this.childFragment = (MopGestureBaseFragment) fragment;

        }

        // Offers are fetched only when the cache is null or empty; otherwise the header is shown
        // at once.
        if (MopUtil.getOfferListItems(context)==null|| MopUtil.getOfferListItems(context).size()==0)
            loadOffers((Activity) context);
        else
            topHeaderLayout.setVisibility(View.VISIBLE);
    }

    private void loadOffers(Activity activity) {
        Utils.showSpinner((Context) getActivity());

        // The list activity uses the pre-login request, while any other host uses the standard
        // request; both report to OffersRequestListener.
        if (! ((Activity) context instanceof MopListActivity)) {
            MopOffersServiceClass offersService = new MopOffersServiceClass(getActivity(), (Activity) context);
            offersService.loadOffers(new OffersRequestListener());

        } else {
            MopOffersServiceClass offersService = new MopOffersServiceClass(getActivity(), (Activity) context);
            try{
                offersService.loadOffersPreLogin(new OffersRequestListener());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Passed to CardErrorHandlerImpl; after strong authentication succeeds it repeats the offers
     * request, and on failure it hides the spinner before the default handling.
     */
    final private class getOffersSAHandler extends StrongAuthDefaultResponseHandler {
        @Override
        public void onSuccess(Object data) {
            loadOffers((Activity) context);
        }
        @Override
        public void onError(Object data) {
            Utils.hideSpinner();
            super.onError(data);
        }
    }

    /**
     * Receives the result of either offers request and decides between the empty panel and the
     * normal tabbed view.
     */
    final private class OffersRequestListener implements CardEventListener {
        @Override
        public void onSuccess(Object data) {
            Offers offers = (Offers) data;
            // A null or empty extras list counts as no offers, so the header is hidden and the
            // child is told onNoOffers.
            if (offers.getExtras() == null || offers.getExtras().size() == 0) {
                showEmptyState();
            } else {
                navigatorSeparator.setVisibility(View.VISIBLE);
                ArrayList <OffersExtraItem> extras = new ArrayList <OffersExtraItem>();
                extras.addAll(offers.getExtras());
                // Offers are cached before the child is notified, so onOffersLoaded can read them
                // through MopUtil.
                storeOffers(offers);
                topHeaderLayout.setVisibility(View.VISIBLE);
                childFragment.onOffersLoaded();
                // The deferred push redirect runs only after offers exist, because showSavedOffers
                // filters the cached list.
                if (pushCode !=null && pushCode.equalsIgnoreCase("dlsvexp")){
                    showSavedOffers(savedHeader);
                }
                // Cleared so later loads and restarts do not redirect to saved offers again.
                pushCode =null;
            }
            Utils.hideSpinner();
        }

        @Override
        public void OnError(Object data) {
            Utils.hideSpinner();

            final ErrorUtilityImpl errorUtils = ErrorUtilityImpl.getInstance();

            // Data that is not an ErrorBean only hides the spinner.
            if (data != null && data instanceof ErrorBean) {
                final String ccErrorCode = errorUtils.buildErrorCode((ErrorBean)data);
                // Listed codes and any code containing "500" show the system error panel. For
                // example, "5002099" matches through contains, while "4032012" falls through to
                // the generic handler.
                if(ccErrorCode.equalsIgnoreCase("4032011") ||
                        ccErrorCode.equalsIgnoreCase("5032024") ||
                        ccErrorCode.equalsIgnoreCase("4032021") ||
                        ccErrorCode.equalsIgnoreCase("4032023") ||
                        ccErrorCode.equalsIgnoreCase("5002026") ||
                        ccErrorCode.equalsIgnoreCase("5002027") ||
                        ccErrorCode.equalsIgnoreCase("5002028") ||
                        ccErrorCode.equalsIgnoreCase("5002029") ||
                        ccErrorCode.equalsIgnoreCase("5032025") ||
                        ccErrorCode.equalsIgnoreCase("4032030") ||
                        ccErrorCode.equalsIgnoreCase("4032031") ||
                        ccErrorCode.contains("500")){

                    TrackingHelper.trackPageView("MOP_Extras_NoExtrasError");
                    showSystemError(errorUtils.getErrorMessage(context, ccErrorCode));

                } else {
                    final ErrorBean errorObject = (ErrorBean) data;

                    // The generic handler may trigger strong authentication through
                    // getOffersSAHandler; the retry and cancel callbacks only hide the spinner.
                    CardErrorHandlerImpl cardErrorHandler = new CardErrorHandlerImpl(new getOffersSAHandler(), new CardErrorCallbackListener() {

                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();

                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();

                        }
                    });

                    cardErrorHandler.handleError(getActivity(), errorObject, false);

                }

                // Runs after either branch, so the page view is tracked here on every ErrorBean
                // error.
                TrackingHelper.trackPageView("MOP_Extras_NoExtrasError");
                Utils.hideSpinner();
            }

        }
    }

    /**
     * Replaces the tabbed view with the error panel: the header and separator are hidden, the
     * title, message and footer are shown, and the child is told onNoOffers.
     */
    private void showSystemError(String systemErrorResponse) {
        noExtrasContent.setText(context.getText(R.string.mop_summary_list_system_error));
        noExtrasContent.setVisibility(View.VISIBLE);
        noExtrasTitle.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        topHeaderLayout.setVisibility(View.GONE);
        navigatorSeparator.setVisibility(View.GONE);
        childFragment.onNoOffers();
    }

    /**
     * Same layout change as the system error panel, but with the empty body text.
     */
    final void showEmptyState() {
        noExtrasContent.setText(context.getText(R.string.mop_summary_list_empty_body));
        noExtrasContent.setVisibility(View.VISIBLE);
        noExtrasTitle.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        topHeaderLayout.setVisibility(View.GONE);
        navigatorSeparator.setVisibility(View.GONE);
        childFragment.onNoOffers();
    }

    private void storeOffers (Offers offers) {
        MopUtil.storeOffers(context, offers);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The tag last written by a tab or restore path decides which child to rebuild.
        currentChildTag = (String) shareDataStore.getValue("current_mop_1d_children_fragment");

        // This tag value is a request to reset to deals home; it resets MopHelper, shows deals
        // home and overwrites the stored tag.
        if (currentChildTag != null && currentChildTag.equalsIgnoreCase("reset_deals_home_fragment")) {
            MopHelper.reset();
            childArguments = new Bundle();
            childArguments.putString("feature_panel_mode_key", "featured");
            childArguments.putString("pushCode", pushCode);
            MopDealsHomeFragment dealsHomeFragment = (MopDealsHomeFragment) getChildFragmentManager().findFragmentByTag(MopDealsHomeFragment.class.getSimpleName());
            if (dealsHomeFragment == null)
                dealsHomeFragment = new MopDealsHomeFragment();

            MopTabbedBaseFragment.featureArguments = childArguments;
            shareDataStore.putValue("current_mop_1d_children_fragment", MopDealsHomeFragment.class.getSimpleName());
            showChildFragment(dealsHomeFragment);
            // With an empty cache, showDealsHome is used for its offer loading; otherwise any
            // pending push redirect to saved offers runs now.
            if (MopUtil.getOfferListItems(context)==null|| MopUtil.getOfferListItems(context).size()==0)
                showDealsHome();
            else {
                topHeaderLayout.setVisibility(View.VISIBLE);
                if (pushCode !=null && pushCode.equalsIgnoreCase("dlsvexp")){
                    showSavedOffers(savedHeader);
                }
            }

            pushCode = null;

        } else if(currentChildTag != null && currentChildTag.equalsIgnoreCase(MopSaveFragment.class.getSimpleName()) && !com.talrolio.mobile.common.Utils.isTablet(context)) {

            showSavedOffers(null);
        }else if(currentChildTag != null && currentChildTag.equalsIgnoreCase(MopCategoryFragment.class.getSimpleName()) && !com.talrolio.mobile.common.Utils.isTablet(context)) {
            showCategories(null);
        }else if(currentChildTag != null && (currentChildTag.equalsIgnoreCase("featured_fragment_with_category") || currentChildTag.equalsIgnoreCase("featured_fragment_with_theme") || currentChildTag.equalsIgnoreCase(MopCategoryOffersFragment.class.getSimpleName())) ) {
            showCategoryOffers();
        }
        else {
            showDealsHome();
        }

    }

    /**
     * Will determine if we have already placed the fragment on the back stack
     *
     * @param fragment
     *            The fragment to check the back stack for
     * @return True if the fragment is on the back stack, false if we have not
     *         yet placed the fragment on the back stack
     */
    private boolean isInBackStack(Fragment fragment) {

        // Entries are compared case-sensitively with the class simple name, matching the names
        // showChildFragment pushes.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        } else {
            for (int backentry = 0; backentry < getChildFragmentManager().getBackStackEntryCount(); backentry++) {
                if (getChildFragmentManager().getBackStackEntryAt(backentry).getName()
                        .equals(fragment.getClass().getSimpleName()))
                    return true;
            }

            return false;
        }

    }

    /**
     * This method will determine if the child fragment manager has a back stack
     *
     * @return True if we do, false if no backstack is present
     */
    private boolean hasBackStack() {
        // Logs the name of the top entry before returning true.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            Log.i(tag,
                    " Stack "
                            + getChildFragmentManager()
                            .getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1)
                            .getName());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determines if the the child fragments handled the event if n ot then the
     * parent passes it up.
     *
     * @return True if the event was consumed here, false otherwise
     */
    @Override
    public boolean onBackPressed() {

        // The current child first gets a chance to consume the press by clearing its filter state.
        if (childFragment instanceof MopTabbedBaseFragment
                && ((MopTabbedBaseFragment) childFragment)
                .consumeFilterState()) {
            return true;
        } else {
            Utils.log("fragmentToPop.getChildFragmentManager().getBackStackEntryCount() "
                    + getChildFragmentManager().getBackStackEntryCount());
            //Pop for tablet case
            if (context instanceof CardDrawerActivity) {
                // With more than one entry, one pop happens only if some entry's name is in
                // backStackTags. For example, two entries with neither name listed means no pop,
                // and false is returned.
                if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                    for (int backStack = 0; backStack < getChildFragmentManager()
                            .getBackStackEntryCount(); backStack++) {
                        Utils.log("fragmentToPop.getChildFragmentManager().getBackStackEntryAt() "
                                + getChildFragmentManager().getBackStackEntryAt(
                                        backStack).getName());

                        if (backStackTags != null
                                && backStackTags
                                .contains(getChildFragmentManager()
                                        .getBackStackEntryAt(backStack).getName())) {
                            getChildFragmentManager().popBackStackImmediate();
                            return true;
                        }
                    }
                } else {
                    // With one entry or none, a pop is attempted but false is still returned, so
                    // the host also handles the press.
                    getChildFragmentManager().popBackStackImmediate();
                }
            }

            return false;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the private child fragment manager field through reflection
        try {
            // Sets the support library's private child manager to null, so that a later attach
            // builds a new one instead of reusing the old one; if the field is missing, a
            // RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }



    @Override
    public void onFragmentAvailable() {
        // The child is notified only when offers are already cached and a child exists; otherwise
        // nothing happens.
        if (MopUtil.getOfferListItems(context)==null|| MopUtil.getOfferListItems(context).size()==0)
            ;
        else if (childFragment!=null)
            childFragment.onOffersLoaded();


    }

    @Override
    public void onTopNavSelected(int topNavId) {
        resetHeaderSelection();
        // Ids 257 to 260 map to deals home, search, categories and saved; any other id leaves
        // every tab unselected.
        switch (topNavId) {
        case 257:
            dealsHomeHeader.setSelected(true);

            break;

        case 258:
            searchHeader.setSelected(true);
            break;

        case 259:
            categoryHeader.setSelected(true);
            break;

        case 260:
            savedHeader.setSelected(true);
            break;

        default:
            break;
        }

    }

    public void dismissNoSavedOfferPopUp(){
        if(noSavedOfferPopUp != null) {
            noSavedOfferPopUp.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pop-up is dismissed so it does not outlive the configuration change.
        dismissNoSavedOfferPopUp();
    }

    private void showCategoryOffers() {
        MopHelper.onNavigationStart(getActivity());
        topHeaderLayout.setVisibility(View.VISIBLE);
        resetHeaderSelection();
        categoryHeader.setSelected(true);
        MopCategoryOffersFragment mopCategoryOffersFragment = (MopCategoryOffersFragment) getChildFragmentManager().findFragmentByTag(MopCategoryOffersFragment.class.getSimpleName());
        if (mopCategoryOffersFragment == null)
            mopCategoryOffersFragment = new MopCategoryOffersFragment();

        // Existing feature arguments are kept; the featured default is used only when none are
        // set.
        if (MopTabbedBaseFragment.featureArguments==null) {
            Bundle arguments = new Bundle();
            arguments.putString("feature_panel_mode_key", "featured");
            MopTabbedBaseFragment.featureArguments = arguments;
        }

        currentChildTag = MopCategoryOffersFragment.class.getSimpleName();
        shareDataStore.putValue("current_mop_1d_children_fragment", currentChildTag);
        SharedPreferences preferences = getActivity().getSharedPreferences("moplowerheader", Context.MODE_PRIVATE);
        // Unlike showSavedOffers, no view is passed here, so cached state is kept whenever the
        // orientation change flag is set.
        if(!preferences.getBoolean("ORIENTATION_CHANGE", false) ) {
            MopHelper.clearCachedState(getActivity());
            MopOffersBaseFragment.savedState = null;
        }
        showChildFragment(mopCategoryOffersFragment);

    }

}
