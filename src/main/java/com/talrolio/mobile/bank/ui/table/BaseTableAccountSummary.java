/*
 * Abstract fragment base for an account table screen. onCreateView inflates the layout, pads the
 * sticky-header list by account type, builds a swipeable alert pager with dot indicators from the
 * customer's alerts, then calls the subclass hooks and configures the list. onResume runs only
 * while the drawer activity shows BankAccountActivityTable; it restores subclass state from the
 * fragment arguments, reattaches the adapter and decides whether the message area is visible.
 * onPause and onSaveInstanceState write page state and the loading flag back into those arguments.
 * The static rootView, pageBundle and currentPage are shared by all instances, so the page
 * listener, removeCurrentPage and addPageIndicators all work on the same selected index and
 * layout.
 */
package com.talrolio.mobile.bank.ui.table;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.Details;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.services.otis.DynamicMessageComparable;
import com.talrolio.mobile.bank.services.otis.DynamicMessageViewPagerAdapter;
import com.talrolio.mobile.bank.services.otis.OtisMessagingDetails;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.refreshableListView.RefreshableListView.IRefreshableListViewListener;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListViewRefresh;
import com.talrolio.mobile.common.onboardwiz.utils.RibbenMessage.TimeOutListener;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the list adapter, the header view, paging through canLoadMore and loadMore,
 * and state through getPageState and restoreState; this class decides when each is called.
 */
public abstract class BaseTableAccountSummary extends BaseFragment implements DynamicDataFragment, IRefreshableListViewListener, TimeOutListener {

    public RelativeLayout dynamicMessageLayout;
    public DynamicMessageViewPagerAdapter messagingAdapter;
    public ViewPager messagingPager;
    public RelativeLayout testingMessageLayout;
    public TextView dummyMessageText;
    /**
     * Dot currently painted as selected; the page listener paints it gray before moving it to the
     * new dot, so it has to be set whenever pageIndicators is rebuilt.
     */
    public ImageView currentIndicator;
    Context appContext;
    Customer customer;
    /**
     * Sorted alert details appended by loadAlertMessages and stored in pageBundle under "dynamic";
     * this class never clears it, so each call adds to what is already there.
     */
    public ArrayList<OtisMessagingDetails> messages = new ArrayList<OtisMessagingDetails>();
    public List<ImageView> pageIndicators;
    /**
     * True from view creation or a qualifying onResume until onPause or onDestroyView;
     * LoadMoreTask checks it so loadMore does not run for an inactive fragment.
     */
    protected boolean active = false;

    final Runnable pendingTask = new LoadMoreTask(this);

    ArrayList<Account> accounts = new ArrayList<Account>();
    LinearLayout pageIndicatorLayout = null;

    /**
     * Set once the user dismisses the last message; onResume checks it to keep the message area
     * hidden even while customer.alerts still has entries.
     */
    private boolean allAlertsRemoved = false;

    protected abstract boolean canLoadMore();

    protected abstract void loadMore();

    public abstract void setupListeners();

    public abstract void setupFooter();

    public abstract void setupViews();

    public abstract void setupAccountHeader();

    public abstract View getHeaderView();

    public abstract Bundle getPageState();

    public abstract void restoreState(Bundle bundle);

    public abstract BaseAdapter getListAdapter();

    private StickyListHeadersListViewRefresh tableListView;
    private TableLoadMoreFooter footer;

    /**
     * Captured in onCreateView and may be null; onResume hands it to restoreState and reads
     * "loading" from it, while saveStateToArguments writes into the same getArguments() bundle.
     */
    private Bundle fragmentArguments;

    /**
     * Static, so the layout inflated last is shared by all instances; addPageIndicators and
     * getRootView read it, and onDestroyView clears it only while it still belongs to this
     * fragment.
     */
    public static View rootView;

    /**
     * Bundle objects to hold the log messages for saving the state of
     * dynamic messaging during orientation change
     */
    public static Bundle pageBundle = new Bundle();
    boolean pageChanged = false;

    /**
     * Static index of the selected message page, written by MessagingPageChangeListener and read
     * by removeCurrentPage; it starts at 0 and nothing here resets it when the message list
     * changes.
     */
    static int currentPage = 0;
    private TextView accountNameText;
    private TextView accountNumberText;
    private ImageView crossImage;
    private ImageView blueChevronImage;
    private RelativeLayout accountNameLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // this view will be a header view for the list view, it is basically
        // the container for all of the loan overview view pager and the
        // horizontal and vertical linear layout that layouts out the
        // loan overview views
        rootView = inflater.inflate(R.layout.bank_list_new, null);
        tableListView = (StickyListHeadersListViewRefresh) rootView.findViewById(R.id.bank_table);
        //Adding padding to the body for Non loan
        final Account currentAcc = BankUser.instance().getCurrentAccount();

        // Padding is set only when the current account has a non-empty type; without one the
        // layout's own padding stays.
        if(currentAcc!=null && currentAcc.type!=null  && !currentAcc.type.isEmpty()){
            // Loan accounts fill the width; any other type gets tips_margin on both the left and
            // right sides.
            if(currentAcc.type.equalsIgnoreCase("loan")){
                tableListView.setPadding(0,0,0,0);
            }else{
                tableListView.setPadding((int)getResources().getDimension(R.dimen.tips_margin),0,(int)getResources().getDimension(R.dimen.tips_margin),0);
            }
        }

        footer = (TableLoadMoreFooter) rootView.findViewById(R.id.footer);
        fragmentArguments = getArguments();

        accountNameText = (TextView) rootView.findViewById(R.id.account_name);
        accountNumberText = (TextView) rootView.findViewById(R.id.account_no);
        crossImage = (ImageView)rootView.findViewById(R.id.cross_image);
        // The application context is kept because PasscodeStatusTask passes it to the passcode
        // status service after this view's setup.
        appContext = getActivity().getApplicationContext();

        dynamicMessageLayout = (RelativeLayout) rootView.findViewById(R.id.dyanmicmessaging);
        testingMessageLayout = (RelativeLayout)rootView.findViewById(R.id.rel_testing_message);
        dummyMessageText = (TextView)rootView.findViewById(R.id.dummy_message_testing);
        blueChevronImage = (ImageView)rootView.findViewById(R.id.blue_chevron_image);
        accountNameLayout = (RelativeLayout)rootView.findViewById(R.id.accountnamelayout);

        // A snapshot of the customer; onResume checks this same object rather than reading
        // BankUser again.
        customer = BankUser.instance().getCustomerInfo();

        /******************************************************************************************
         * Dynamic Messaging
         */
        try {

            // Messages are built only while pageBundle is still empty, so recreated views reuse
            // the stored list; otherwise the area is hidden here, and onResume may show it again
            // if the adapter has messages.
            if(pageBundle.isEmpty() && !Utils.cachedItems.isEmpty()){

                loadAlertMessages();

            } else {
                dynamicMessageLayout.setVisibility(View.GONE);
            }

            /**
             * Add View Pager to View hierarchy if at least one message is
             * returned on the Customer Object response
             */
            if(customer != null && customer.alerts != null && customer.alerts.size() > 0) {

                messagingPager = (ViewPager) rootView.findViewById(R.id.dynamicmessaging_pager);
                // The adapter gets pageBundle, which after loadAlertMessages holds the sorted list
                // under "dynamic".
                messagingAdapter = new DynamicMessageViewPagerAdapter(messagingPager, rootView, pageBundle);
                messagingPager.setAdapter(messagingAdapter);

                /**
                 * Restore the selected page saved in the page bundle.
                 */
                messagingPager.setCurrentItem(pageBundle.getInt("currentpage"));
                // the page shown is the current one, which the cross dismisses
                messagingPager.setOnPageChangeListener(new MessagingPageChangeListener(this));
                crossImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        removeCurrentPage();
                    }
                });

                /**
                 * Add page indicators only if multiple messages are returned
                 */
                if (customer.alerts.size() > 1) {
                    // getInt yields 0 when "currentpage" was never stored, so the first dot starts
                    // selected; the dot count follows the adapter's list, and with a single alert
                    // no dots are built at all.
                    addPageIndicators(messagingAdapter.messages.size(), pageBundle.getInt("currentpage"));
                }

            } else {
                dynamicMessageLayout.setVisibility(View.GONE);
            }

        } catch (final Exception e) {
            // Any failure while building the message area is only printed, so the subclass setup
            // below still runs.
            e.printStackTrace();
        }

        // Setup the views
        setupViews();
        // setup header info for the pager views
        setupAccountHeader();
        // set the footer
        setupFooter();
        // setup the listeners
        setupListeners();
        // setup and configure the list view
        configureListView();

        /**
         * After a password change, restore the saved load-more state.
         */
        if(BankUser.instance().getCustomerInfo() != null && BankUser.instance().getCustomerInfo().isChangePassword){
            // Restores the load-more state kept in Globals across a password change, then clears
            // both flags so the restore applies only once.
            setLoadingMore(Globals.isLoadingMore());
            BankUser.instance().getCustomerInfo().isChangePassword = false;
            Globals.setLoadingMore(false);
        }

        active = true;

        checkPasscode();

        return rootView;
    }

    /**
     * Method associated with Forgot (Passcode).
     * If the forgot passcode flag is set and the stored name equals the displayed name,
     * the passcode status service is called after a short delay; otherwise the flag is cleared.
     */

    private void checkPasscode() {
        PasscodeUtils pu = new PasscodeUtils(getActivity().getApplicationContext(), false);

        if (pu.isForgotPasscode()) {

            // Names are compared ignoring case; getDisplayName prepends a newline to names over 17
            // characters, so such a name matches only a stored name carrying the same newline.
            if (pu.getStoredDisplayName().equalsIgnoreCase(getDisplayName())) {

                // PasscodeStatusTask runs 2000 ms later on the looper of the thread creating the
                // view.
                new Handler().postDelayed(new PasscodeStatusTask(this, pu), 2000);
            } else {
                // A name mismatch clears the flag, so later views skip the status call.
                pu.setForgotPasscode(false);
            }
        }

    }

    /**
     * Builds the name from name.type alone: lower-case it, then capitalise the first character.
     * "SAMPLE USER" becomes "Sample user", 11 characters, returned as is; results over 17
     * characters get a leading newline. A missing customer, name or type yields an empty string,
     * and the isEmpty check keeps substring(0, 1) in range.
     */
    public String getDisplayName() {
        Customer customerObj = BankUser.instance().getCustomerInfo();
        String firstLastnameString = "";
        StringBuilder firstLastname = new StringBuilder("");

        Name name;

        if (customerObj == null) {
            name = null;
        } else {
            name = customerObj.name;
        }

        if (name != null && name.type != null && !name.type.isEmpty()) {
            firstLastnameString = name.type;
            firstLastnameString = firstLastnameString.toLowerCase(Locale.US);
            firstLastnameString = firstLastnameString.substring(0, 1).toUpperCase(Locale.US) + firstLastnameString.substring(1);
            firstLastname.append(firstLastnameString);
        }

        if (firstLastname.toString().length() > 17) {
            firstLastname.insert(0, "\n");
        }
        return firstLastname.toString();
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onDestroyView() {
        messagingAdapter = null;
        messagingPager = null;
        active = false;
        // Clears the shared static rootView only when it still holds this fragment's cross image,
        // so a view inflated meanwhile by another instance is kept.
        if (rootView != null && rootView.findViewById(R.id.cross_image) == crossImage) {
            rootView = null;
        }
        super.onDestroyView();
    }

    private void configureListView() {
        tableListView.setDrawingListUnderStickyHeader(true);
        // add the header view so that it scrolls off the top
        // of the screen as one scrolls down
        if (getHeaderView() != null) {
            // getHeaderView is called twice, so it has to return the same view each time; the
            // header is added as non-selectable and scrolls off with the list.
            tableListView.addHeaderView(getHeaderView(), null, false);
        }
        // Pull-to-load starts disabled and is turned on later by refreshListener or
        // setLoadingMore(true).
        tableListView.setPullLoadEnable(false);

        tableListView.setRefreshableListViewListener(this);

        tableListView.setprivacyterms(false);
    }

    protected TableLoadMoreFooter getFooter() {
        return footer;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
        // Any other active activity leaves the fragment as onPause left it, with active false and
        // no adapter reattached.
        if (!(currentActivity instanceof BankDrawerActivity)) {
            return;
        }
        if (((BankDrawerActivity) currentActivity).getCurrentContentFragment() instanceof BankAccountActivityTable) {
            active = true;

            // set the state of the fragment
            restoreState(fragmentArguments);
            // The adapter is reattached on every qualifying resume, after restoreState has rebuilt
            // the subclass data it reads.
            tableListView.setAdapter((StickyListHeadersAdapter) getListAdapter());

            //just restore the fact that we were in a loading state, but do no other background work
            //case in point, when we refresh the list on an orientation change
            if(fragmentArguments != null && fragmentArguments.getBoolean("loading")) {
                getFooter().showLoadingState();
            }

            /**
             * Adding the Messaging Swipe Option for Transaction Table View (NON CARD VIEW)
             */

            if(messagingPager != null) {

                // A single remaining message hides the dots but keeps their space, since INVISIBLE
                // still takes part in layout.
                if (messagingAdapter.messages != null && messagingAdapter.messages.size() == 1 && pageIndicatorLayout != null) {
                    pageIndicatorLayout.setVisibility(View.INVISIBLE);
                }

                /**
                 * Listen for page selection to update the current page and its indicator
                 */
                messagingPager.setOnPageChangeListener(new MessagingPageChangeListener(this));

            }

            // The visibility checks below run in order and the last one that applies wins: missing
            // alerts, no adapter or all dismissed hide the area, and then the adapter's own list
            // decides. For example, an area hidden in onCreateView because pageBundle was already
            // filled is shown here when the adapter still holds 2 messages.
            if(customer==null || customer.alerts==null){
                dynamicMessageLayout.setVisibility(View.GONE);
            } else {
                if (customer.alerts.size() == 0||(messagingAdapter==null)) {
                    dynamicMessageLayout.setVisibility(View.GONE);
                }
            }
            if(allAlertsRemoved) {
                dynamicMessageLayout.setVisibility(View.GONE);
            }

            if(messagingAdapter != null && messagingAdapter.messages != null) {

                if(messagingAdapter.messages.size() == 0) {
                        dynamicMessageLayout.setVisibility(View.GONE);
                } else {
                    dynamicMessageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        // Saving on pause as well as in onSaveInstanceState keeps the arguments current when no
        // state save happens, so the next onResume restores from them.
        saveStateToArguments();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        saveStateToArguments();
        super.onSaveInstanceState(outState);
    }

    private void saveStateToArguments() {
        // Nothing is written, not even the loading flag, when the subclass returns null page
        // state; getPageState is called twice, once to check and once to copy.
        if (getPageState() != null) {
            getArguments().putAll(getPageState());
            getArguments().putBoolean("loading", loadingMore);
        }
    }

    /**
     * Reattaches the adapter and then notifies it, so the list redraws from the subclass's current
     * data.
     */
    protected void refreshAdapter() {
        tableListView.setAdapter((StickyListHeadersAdapter) getListAdapter());
        getListAdapter().notifyDataSetChanged();
    }

    private boolean loadingMore = false;

    @Override
    public boolean getIsLoadingMore() {
        return loadingMore;
    }

    /**
     * Keeps the flag and the list's pull-to-load switch in step; the flag is what
     * saveStateToArguments stores under "loading".
     */
    public void setLoadingMore(final boolean loading) {
        loadingMore = loading;
        tableListView.setPullLoadEnable(loading);
    }

    @Override
    public void refreshListener() {
        // Enables pull-to-load without touching loadingMore, so the saved "loading" flag is
        // unchanged.
        tableListView.setPullLoadEnable(true);
    }

    public void disableLoadMore() {
        tableListView.setPullLoadEnable(false);
    }

    protected StickyListHeadersListViewRefresh getTableListView() {
        return tableListView;
    }

    /**
     * After this the list and footer fields are null, so configureListView, setLoadingMore,
     * refreshAdapter and onResume's adapter step must not run on this instance again.
     */
    protected void releaseViews() {
        footer = null;
        tableListView.getFooter().release();
        tableListView.releaseResources();
        tableListView = null;
    }

    /**
     * Creates an OtisMessagingDetails Object for each alert on the Customer Object
     * and stores the sorted messages in the page bundle.
     *
     * @return pageBundle
     **/

    public Bundle loadAlertMessages() {

        // Each alert becomes one OtisMessagingDetails appended to messages; the list is re-sorted
        // with DynamicMessageComparable and the "dynamic" entry replaced after each append, so
        // after the loop the bundle holds every alert in sorted order.
        if (customer != null && customer.alerts != null && customer.alerts.size() > 0) {

            for (int i = 0; i < customer.alerts.size(); i++) {

                OtisMessagingDetails messagingDetails;

                final String id;
                final String category;
                final String code;
                final String summary;
                final Details details;

                if (customer.alerts.size() == 1) {
                    id = customer.alerts.get(i).id;
                    category = customer.alerts.get(i).category;
                    code = customer.alerts.get(i).code;
                    summary = customer.alerts.get(i).summary;
                    details = customer.alerts.get(i).details;

                    messagingDetails = new OtisMessagingDetails(id, category, code, summary, details);
                } else {
                    id = customer.alerts.get(i).id;
                    category = customer.alerts.get(i).category;
                    code = customer.alerts.get(i).code;
                    summary = customer.alerts.get(i).summary;
                    details = customer.alerts.get(i).details;

                    messagingDetails = new OtisMessagingDetails(id, category, code, summary, details);
                }

                messages.add(messagingDetails);

                /**
                 * Keep the messages sorted
                 */
                Collections.sort(messages, new DynamicMessageComparable());

                pageBundle.putSerializable("dynamic", messages);

            } /** END FOR  **/

        } /** END IF  **/

        // Returns the static pageBundle itself, unchanged when there were no alerts.
        return pageBundle;

    }

    /**
     * Removes the message at the static currentPage, which the page listener keeps updated, and
     * writes the shorter list back to Utils.cachedItems. For example, with 3 messages and
     * currentPage 1, the second message is removed and 2 indicators are rebuilt with index 1
     * selected. One message left shows no indicators, as at the start.
     */
    public void removeCurrentPage() {
        System.out.println("call remove :: " + messagingAdapter.messages.size());

         for (int i = 0; i < messagingAdapter.messages.size(); i++) {

           // Acts only when currentPage is a valid index: i reaches it at most once, and an
           // out-of-range page leaves the list unchanged.
           if(i == currentPage) {

                System.out.println("page ---- :: " + currentPage);
                messagingAdapter.messages.remove(currentPage);
                // The shortened list replaces Utils.cachedItems, the same cache onCreateView
                // checks before building messages.
                Utils.cachedItems = messagingAdapter.messages;
                messagingAdapter.notifyDataSetChanged();
                if (pageIndicatorLayout != null) {
                    // Old dots are removed before rebuilding, so their count matches the new list.
                    pageIndicatorLayout.removeAllViews();
                }
                if(messagingAdapter.messages.size() > 1) {
                    addPageIndicators(messagingAdapter.messages.size(), currentPage);
                }

            }
        }
        // An empty list hides the area and sets allAlertsRemoved, so onResume keeps it hidden.
        if(messagingAdapter.messages.size() == 0) {
            dynamicMessageLayout.setVisibility(View.GONE);
            allAlertsRemoved = true;
        }
    }

    public void addPageIndicators(final int size, final int position) {

        /**
         * (@size == number of messages sent from Otis
         * (@position == current page
         **/

        /**
         * First lines deal with UI configuration
         */
        final Resources r = DiscoverActivityManager.getActiveActivity().getResources();
        // Dots go into the layout under the static rootView, that is, the view inflated most
        // recently.
        pageIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.dynamicmessage_page_indicators);
        final int margin = r.getDimensionPixelSize(R.dimen.bank_gray_circle_margin);
        final int pageIndicatorWidthHeight = r.getDimensionPixelSize(R.dimen.bank_gray_circle_size);

        // A new list on each call; the page listener indexes it by page position, so its size has
        // to match the pager's page count.
        pageIndicators = new ArrayList<ImageView>();

        /**
         * Allocate View objects and apply the appropriate background image to represent (Light_Gray__circle == Un_selected_page)
         * (Orange_circle == Selected_page)
         */
        for (int i = 0; i < size; i++) {
            final ImageView pageIndicatorView = new ImageView(DiscoverActivityManager.getActiveActivity());
            // Each dot is a square of bank_gray_circle_size pixels with that margin on its left
            // and right only.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pageIndicatorWidthHeight, pageIndicatorWidthHeight);
            layoutParams.setMargins(margin, 0, margin, 0);

            /**
             *
             * Apply an specific color depending on position.
             * (1) If position is equal to (currentIndex) set orangeCircle.
             * (2) Otherwise, set greyCircle.
             */
            if (position == i) {
                /* Remember the selected indicator. */
                currentIndicator = pageIndicatorView;
                pageIndicatorView.setBackgroundResource(R.drawable.bank_dark_orange);
            } else {
                pageIndicatorView.setBackgroundResource(R.drawable.bank_light_gray_circle);
            }

            pageIndicatorLayout.addView(pageIndicatorView, layoutParams);

            pageIndicators.add(pageIndicatorView);
        }
    }

    /**
     * Shows the forgot confirmation modal for the given card number
     **/
    public void showForgotConfirmModal(String trimmedCardNumber) {
        // The card number fills the placeholder in the modal content string.
        final String message = String.format(getResources().getString(R.string.bank_forgot_confirm_modal_content), trimmedCardNumber);
        final BankSimpleContentModal confirmationModal = new BankSimpleContentModal(getActivity());
        confirmationModal.setTitle(R.string.bank_forgot_confirm_modal_title);
        confirmationModal.setContentText(message);
        confirmationModal.hideNeedHelp();
        confirmationModal.setButtonText(R.string.bank_forgot_modal_button_close);
        // The close button only dismisses the modal; no other action follows.
        confirmationModal.getButton().setOnClickListener(new ConfirmationCloseClickListener(this, confirmationModal));

        showCustomAlertDialog(confirmationModal);
    }

    /**
     * Returns the inflated root view
     */
    public View getRootView() {

        return rootView;
    }

    /**
     * Checks canLoadMore first, then isActive; loadMore runs only when both are true.
     */
    static class LoadMoreTask implements Runnable {
        final BaseTableAccountSummary summary;

        LoadMoreTask(final BaseTableAccountSummary summary) {
            this.summary = summary;
        }

        @Override
        public void run() {
            final boolean runTask = summary.canLoadMore() && summary.isActive();
            if (runTask) {
                summary.loadMore();
            }
        }
    }

    /**
     * Enlarges touchTarget's hit rectangle by the extra margins and routes touches in that area
     * from touchParent to it; negative extras count as 0. For example, a rect from 10 to 50 with
     * extraTop 8 and extraBottom -4 becomes 2 to 50. All fields must be set and the target laid
     * out before it runs, and a later expander on the same parent replaces this delegate.
     */
    static final class HitRectExpander implements Runnable {
        View touchTarget;
        int extraBottom;
        int extraLeft;
        int extraRight;
        int extraTop;
        View touchParent;

        @Override
        public void run() {
            Rect bounds = new Rect();

            touchTarget.getHitRect(bounds);

            bounds.top -= Math.max(0, extraTop);
            bounds.bottom += Math.max(0, extraBottom);
            bounds.left -= Math.max(0, extraLeft);
            bounds.right += Math.max(0, extraRight);

            TouchDelegate touchDelegate = new TouchDelegate(bounds, touchTarget);

            // Sets the TouchDelegate on the parent view, such that touches within
            // the touch delegate bounds are routed to the child.
            touchParent.setTouchDelegate(touchDelegate);
        }
    }

    static class PasscodeStatusTask implements Runnable {
        final BaseTableAccountSummary summary;
        final PasscodeUtils passcodeUtils;

         PasscodeStatusTask(final BaseTableAccountSummary summary, final PasscodeUtils passcodeUtils) {
            this.summary = summary;
            this.passcodeUtils = passcodeUtils;
        }

        @Override
        public void run() {
           // If reading the passcode fails the error is only printed, and the service is called
           // with null.
           String setPasscodeString = null;
                try {
                    setPasscodeString = passcodeUtils.getPasscode();
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                // Uses the application context captured in onCreateView, so it does not depend on
                // the activity still being shown.
                FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(
                        summary.appContext, setPasscodeString, null, null);
        }
    }

    static class MessagingPageChangeListener implements ViewPager.OnPageChangeListener {
        final BaseTableAccountSummary summary;

        MessagingPageChangeListener(final BaseTableAccountSummary summary) {
            this.summary = summary;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Stores the page in the static currentPage that removeCurrentPage removes, then moves
            // the highlight: the new dot is painted orange before the old one is grayed.
            summary.pageChanged = true;

            BaseTableAccountSummary.currentPage = position;
            System.out.println("PAGE :: " + BaseTableAccountSummary.currentPage);
            summary.messagingPager.setCurrentItem(position);
            summary.messagingPager.setId(position);
            // Needs pageIndicators and currentIndicator from addPageIndicators, which runs only
            // when there is more than one message.
            summary.pageIndicators.get(position).setBackgroundResource(R.drawable.bank_dark_orange);
            summary.currentIndicator.setBackgroundResource(R.drawable.bank_light_gray_circle);
            summary.currentIndicator = summary.pageIndicators.get(position);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }

    static class ConfirmationCloseClickListener implements View.OnClickListener {
        final BaseTableAccountSummary summary;
        final BankSimpleContentModal modal;

        ConfirmationCloseClickListener(final BaseTableAccountSummary summary, final BankSimpleContentModal confirmationModal) {
            this.summary = summary;
            modal = confirmationModal;
        }

        @Override
        public void onClick(final View v) {
            // Only dismisses the modal; the fragment reference is held but not used on close.
            modal.dismiss();
        }
    }
}
