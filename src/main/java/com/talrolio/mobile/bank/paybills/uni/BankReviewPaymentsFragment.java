/*
 * Shows bill payments in a RecyclerView split into three tabs (0 scheduled, 1 completed, any other
 * value cancelled), with a ReviewPaymentsHeader to switch tabs, sticky date headers and paging.
 * Each tab keeps its data in its own ListPaymentDetail field. A tab is shown from that field, else
 * from the BankUser cache, else by starting a GetPaymentsServiceCallRetro whose result bundle
 * carries the tab index. handleReceivedData reads the same "category-selected" and "loading" keys
 * these requests put into their bundles, then replaces or appends to the tab's detail and calls
 * showPayments. Scrolling to the end follows the current tab's "next" link through loadPage.
 * getSavedState and restoreState carry all three details across recreation.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;
import com.talrolio.mobile.bank.paybills.uni.services.payment.GetPaymentsServiceCallRetro;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.recyclerviewstickyheader.StickyHeadersCreator;
import com.talrolio.mobile.bank.ui.recyclerviewstickyheader.StickyHeadersItemDecorator;
import com.talrolio.mobile.bank.ui.table.uni.BaseTableReview;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.uiwidget.CmnTableHeaderButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BankReviewPaymentsFragment extends BaseTableReview implements OnClickListener, DynamicDataFragment {

    private View rootView = null;
    RecyclerReviewPaymentsAdapter adapter;
    /**
     * Gets the deliver-by date for each adapter position from deliverByDates; setupFooter creates
     * it together with the adapter.
     */
    private StickyHeaderAdapterImpl stickyHeaderAdapter;
    private StickyHeadersItemDecorator stickyDecorator;
    /**
     * Runs parallel to the payments shown: entry i is the deliverBy of payment i, rebuilt on every
     * non-empty showPayments.
     */
    private List<String> deliverByDates = new ArrayList<String>();

    /**
     * Holds one detail per tab; null means the tab has nothing loaded yet, so showScheduled,
     * showCompleted and showCancelled fall back to the cache or a request.
     */
    private ListPaymentDetail completedDetail;
    private ListPaymentDetail scheduledDetail;
    private ListPaymentDetail cancelledDetail;

    /**
     * Holds the current tab index (0, 1 or 2), which drives which detail field handleReceivedData,
     * getNextLink, getEmptyMessage and getSavedState use.
     */
    private ReviewPaymentsHeader header;

    /** Map of parameters to pass as part of the request to load an additional page from the response. */
    private LinkedHashMap<String, String> queryParams;
    
    /** Relative path of the last requested page. */
    private String path;
    
    /** Signals if we need to reload the payments. */
    public static boolean reloadRequired = false;
    
    /**
     * Runs on every layout pass of the list. When the list overflows the screen, saveState returns
     * true: the adapter shows its own footer and the separate footer view is hidden. When all rows
     * fit, the footer view is shown instead.
     */
    private final OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final boolean footerShown = saveState();
            if(adapter!=null){
                adapter.setFooterShown(footerShown);
            }
            if(getFooter() != null){
               if(footerShown){
                   getFooter().setVisibility(View.GONE);
               }
               else
                   getFooter().setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Needs the recyclerView created by super.onCreateView, so it must stay after that call.
        // The listener is removed again in onDestroyView.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        
        return rootView;
    }

    /**
     * Processes received data from the payment service. The payment(s) are added to the list and
     * pagination links are set up.
     */
    @Override
    public void handleReceivedData(Bundle data) {
        // Clears the loading flag first, so the scroll listener can ask for the next page once
        // this one is handled.
        setLoadingMore(false);

        if (adapter.getFooter() != null) {
            adapter.getFooter().hideLoading();
        }

        // Tab 0 is the default when the bundle has no index. loadPage sends -1 so that a page
        // lands in whatever tab is current.
        int tab = data.getInt("category-selected", 0);
        final boolean loading = data.getBoolean("loading");

        // -1 keeps the currently selected tab
        if (-1 == tab) {
            tab = header.getCurrentCategory();
        } else {
            header.setCurrentCategory(tab);
        }

        // After a delete, the scheduled and cancelled lists are reset and replaced by the fresh
        // response. Completed is left as it is.
        final boolean fromDelete = data.getBoolean("delete");

        final Serializable reviewPaymentsDetail = data.getSerializable("data1");
        // The cast fails if "data1" holds anything other than a ListPaymentDetail. A missing entry
        // becomes an empty detail, so showPayments shows the empty message rather than crashing.
        ListPaymentDetail detail = (ListPaymentDetail) reviewPaymentsDetail;

        if (detail == null) {
            detail = new ListPaymentDetail();
            detail.payments = new ArrayList<>();
            detail.links = new HashMap<String, ReceivedUrl>();
        }

        //we've deleted a payment. We need to reload everything again
        if (fromDelete) {
            cancelledDetail = null;
            scheduledDetail = null;
        }
        
        // Appends only for a paging response ("loading" true) to a tab that already has data and
        // is not after a delete. Every other case replaces the tab's detail outright. Example:
        // scheduled has 20 rows and loadPage brings 20 more, so the result is 40 rows.
        if (0 == tab) {
            if (null != scheduledDetail && !fromDelete && loading) {
                scheduledDetail = mergePayments(scheduledDetail, detail);
            } else {
                scheduledDetail = detail;
            }
            
            showPayments(scheduledDetail);
        } else if (1 == tab) {
            if (null != completedDetail && !fromDelete && loading) {
                completedDetail = mergePayments(completedDetail, detail);
            } else {
                completedDetail = detail;
            }
            
            showPayments(completedDetail);
        } else {
            if (null != cancelledDetail && !fromDelete && loading) {
                cancelledDetail = mergePayments(cancelledDetail, detail);
            } else {
                cancelledDetail = detail;
            }
            
            showPayments(cancelledDetail);
        }

        if (fromDelete) {
            // Posting defers the banner until after the current UI work. The parent fragment must
            // be a BankReviewPaymentsMasterFragment, or the cast fails.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    Utils.showInfoBanner(getActivity(), ((BankReviewPaymentsMasterFragment) getParentFragment()).getParentView(), getResources().getString(R.string.review_payments_scheduled_deleted_message));
                }
            });
            refreshAdapter();
        }
    }

    /**
     * Mutates and returns originalPayments rather than building a new object. The links are
     * replaced, not merged. Example: next=page2 plus a page whose links hold next=page3 gives only
     * next=page3. A last page with no "next" leaves links empty, so getNextLink returns null and
     * paging stops.
     */
    public ListPaymentDetail mergePayments(final ListPaymentDetail originalPayments, final ListPaymentDetail newPayments) {

        // Append the new page and keep only its links
        originalPayments.payments.addAll(newPayments.payments);
        originalPayments.links.clear();
        originalPayments.links.putAll(newPayments.links);

        return originalPayments;
    }

    @Override
    public void setupFooter() {
        // createAdapter returns this instance, so it stays null until setupFooter has run.
        adapter = new RecyclerReviewPaymentsAdapter();
        stickyHeaderAdapter = new StickyHeaderAdapterImpl();
        // Builds the sticky-header decoration from the adapter, this RecyclerView and the date
        // adapter, then attaches it so that date headers draw over the rows.
        stickyDecorator = new StickyHeadersCreator().setAdapter(adapter).setRecyclerView(recyclerView).setHeaderAdapter(stickyHeaderAdapter).build();
        recyclerView.addItemDecoration(stickyDecorator);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                final int visibleItemCount = layoutManager.getChildCount();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Skips while a page is in flight, which stops repeated scroll events from sending
                // the same request twice.
                if (!getIsLoadingMore()) {
                    // Fires when the visible window reaches the end. Example: first visible 10
                    // plus 5 visible is 15, which is at least 15 items, so the next page is
                    // requested.
                    if ((firstVisibleItem + visibleItemCount) >= layoutManager.getItemCount()) {
                        addHeaderView();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerReviewPaymentsAdapter createAdapter() {
        return adapter;
    }

    /**
     * Despite its name, loads the next page. With no "next" link it only hides the footer spinner;
     * otherwise it shows the spinner and calls loadPage.
     */
    public void addHeaderView() {
        final ReceivedUrl nextLink = getNextLink();

        if (nextLink == null) {
            if (adapter.getFooter() != null) {
                adapter.getFooter().hideLoading();
            }
        } else {
            adapter.getFooter().showLoading();
            loadPage(nextLink.url);
        }
    }

    /**
     * Looks up the detail that matches the current tab and returns its "next" link, or null when
     * that link is absent.
     */
    private ReceivedUrl getNextLink() {
        final int currentCategory = header.getCurrentCategory();

        ReceivedUrl nextLink = null;
        if (currentCategory == 0 && scheduledDetail != null) {
            nextLink = scheduledDetail.links.get("next");
        } else if (currentCategory == 1 && completedDetail != null) {
            nextLink = completedDetail.links.get("next");
        } else {
            if (cancelledDetail != null) {
                nextLink = cancelledDetail.links.get("next");
            }
        }

        return nextLink;
    }

    /**
     * Sets the loading flag, which handleReceivedData clears, to guard against duplicate page
     * requests while one is outstanding.
     */
    public void loadPage(final String url) {
        setLoadingMore(true);

        final Bundle data = new Bundle();
        // The bundle keys tell handleReceivedData to keep the current tab and to append the page
        // rather than replace the list.
        data.putInt("category-selected", -1); //-1 == load last tab
        data.putBoolean("loading", true);

        final String svcPath = BankUrlManager.getLink("payments");
        // Fills the path and queryParams fields from the next link, and queryParams is then handed
        // to the request. The request path itself still comes from the "payments" link.
        parseQueryParams(url);
        
        GetPaymentsServiceCallRetro loadMorePayments = new GetPaymentsServiceCallRetro(DiscoverActivityManager.getActiveActivity(), svcPath, queryParams);
        loadMorePayments.getResultBundle().putAll(data);
        // Checks svcPath, like the first-page loaders, since svcPath is the request path.
        if(svcPath.startsWith("http"))
            loadMorePayments.setFullUrl(true);
        loadMorePayments.makeRequest();
    }
    
    private String parseQueryParams(final String url) {
        final Uri parsedUrl = Uri.parse(url);
        
        // Drops one leading slash so that the stored path is relative.
        path =  parsedUrl.getPath().startsWith("/") ? parsedUrl.getPath().substring(1) : parsedUrl.getPath();
        
        final Set<String> params = parsedUrl.getQueryParameterNames();
        final String responseBaseUrl = parsedUrl.getHost();
        queryParams = new LinkedHashMap<String, String>();
        for(final String name : params) {
            // For a name that repeats, getQueryParameter returns only its first value, so later
            // values are lost. The LinkedHashMap keeps names in the order they first appear.
            final String value = parsedUrl.getQueryParameter(name);
            queryParams.put(name, value);
        }

        return responseBaseUrl;
    }

    @Override
    public void setupViews() {
        // Builds the header in code with no attributes. It becomes the table header through
        // createHeaderView.
        header = new ReviewPaymentsHeader(getActivity(), null);

        // Gives each tab button a fixed id. onClick still matches buttons by their text, not by
        // these ids.
        header.getScheduled().setId(R.id.button_scheduled);
        header.getCompleted().setId(R.id.button_completed);
        header.getCanceled().setId(R.id.button_cancelled);
    }

    /** Shows a page of scheduled payments. */
    private void showScheduled() {
        // Checks three sources in order: the detail already in memory, then the BankUser cache
        // (copied into the field), then a network request. With the request, the tab index is set
        // only once handleReceivedData receives the response.
        if (null != scheduledDetail) { //already loaded
            header.setCurrentCategory(0);
            showPayments(scheduledDetail);
        } else if (null != BankUser.instance().getScheduled()) {
            header.setCurrentCategory(0);

            scheduledDetail = BankUser.instance().getScheduled();
            showPayments(scheduledDetail);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("category-selected", 0);

            // Request the first page of scheduled payments
            final String svcPath = BankUrlManager.getLink("payments");
            final GetPaymentsServiceCallRetro getScheduledPayments =
                    new GetPaymentsServiceCallRetro(DiscoverActivityManager.getActiveActivity(), svcPath, PaymentQueryType.SCHEDULED);
            // The tab index in the result bundle routes the response to the scheduled branch of
            // handleReceivedData.
            getScheduledPayments.getResultBundle().putAll(bundle);
            // An svcPath that already starts with "http" is treated as a complete URL instead of a
            // path.
            if(svcPath.startsWith("http"))
                getScheduledPayments.setFullUrl(true);
            getScheduledPayments.makeRequest();
        }
    }

    /** Loads a page of completed payments. */
    private void showCompleted() {
        // Uses the same three-source lookup as showScheduled, with index 1 and the completed
        // cache.
        if (null != completedDetail) {
            header.setCurrentCategory(1);
            showPayments(completedDetail);
        } else if (null != BankUser.instance().getCompleted()) {
            header.setCurrentCategory(1);

            completedDetail = BankUser.instance().getCompleted();
            showPayments(completedDetail);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("category-selected", 1);

            // Request the first page of completed payments
            final String svcPath = BankUrlManager.getLink("payments");
            final GetPaymentsServiceCallRetro getCompletedPayments =
                    new GetPaymentsServiceCallRetro(DiscoverActivityManager.getActiveActivity(), svcPath, PaymentQueryType.COMPLETED);
            getCompletedPayments.getResultBundle().putAll(bundle);
            if(svcPath.startsWith("http"))
                getCompletedPayments.setFullUrl(true);
            getCompletedPayments.makeRequest();
        }
    }

    /** Loads a page of cancelled payments. */
    private void showCancelled() {
        // Uses the same three-source lookup as showScheduled, with index 2 and the cancelled
        // cache.
        if (null != cancelledDetail) {
            header.setCurrentCategory(2);
            showPayments(cancelledDetail);
        } else if (null != BankUser.instance().getCancelled()) {
            header.setCurrentCategory(2);

            cancelledDetail = BankUser.instance().getCancelled();
            showPayments(cancelledDetail);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("category-selected", 2);

            // Request the first page of cancelled payments
            final String svcPath = BankUrlManager.getLink("payments");
            final GetPaymentsServiceCallRetro getCancelledPayments =
                    new GetPaymentsServiceCallRetro(DiscoverActivityManager.getActiveActivity(), svcPath, PaymentQueryType.CANCELLED);
            getCancelledPayments.getResultBundle().putAll(bundle);
            if(svcPath.startsWith("http"))
                getCancelledPayments.setFullUrl(true);
            getCancelledPayments.makeRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BankDrawerActivity) getActivity()).dismissCurrentDialog();
        // Registers this fragment as the header's observer and click listener. onPause removes the
        // observer again, so it is active only while the fragment is resumed.
        header.setGroupObserver(this);
        header.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "billpay_review");
    }

    @Override
    public void onPause() {
        super.onPause();
        header.removeGroupObserver();
    }

    @Override
    public View createHeaderView() {
        return header;
    }

    @Override
    public Bundle getSavedState() {
        final Bundle retState = new Bundle();

        // With no header, returns an empty bundle, and restoreState then falls back to tab 0.
        if(header != null){
           int currentState = header.getCurrentCategory();
           retState.putInt("category-selected", currentState);
           // The current tab's detail goes under "data1" and the others under fixed keys. Example:
           // on tab 1, completed is "data1", scheduled "data4" and cancelled "data3".
           retState.putSerializable(keyForScheduled(currentState), scheduledDetail);
           retState.putSerializable(keyForCompleted(currentState), completedDetail);
           retState.putSerializable(keyForCancelled(currentState), cancelledDetail);
        }

        return retState;
    }

    @Override
    public void restoreState(final Bundle savedState) {
        if (savedState != null) {
            // Keys are derived from the saved category with the same functions getSavedState used,
            // so each detail is read back from the key it was written under.
            final int category = savedState.getInt("category-selected", 0);
            header.setCurrentCategory(category);

            // Restore page data for different states
            scheduledDetail = (ListPaymentDetail) savedState.getSerializable(keyForScheduled(category));
            completedDetail = (ListPaymentDetail) savedState.getSerializable(keyForCompleted(category));
            cancelledDetail = (ListPaymentDetail) savedState.getSerializable(keyForCancelled(category));

            // Only the selected tab is drawn. The other details stay in their fields until their
            // tab is opened.
            if (0 == category && null != scheduledDetail) {
                showPayments(scheduledDetail);
            } else if (1 == category && null != completedDetail) {
                showPayments(completedDetail);
            } else if (null != cancelledDetail) {
                showPayments(cancelledDetail);
            }
        }
    }

    /**
     * Returns the key to be used for saving scheduled payments. The key is "data1" when
     * scheduled payments are the current view, otherwise "data4".
     *
     * @param currentState Current view.
     * @return Key to be used for saving scheduled payments.
     */
    private String keyForScheduled(final int currentState) {
        // For any state, no two of the three key functions return the same key. A state outside 0
        // to 2 puts nothing under "data1".
        return currentState == 0 ? "data1" : "data4";
    }

    /**
     * Returns the key to be used for saving completed payments. The key is "data1" when
     * completed payments are the current view, otherwise "data2".
     *
     * @param currentState Current view.
     * @return Key to be used for saving completed payments.
     */
    private String keyForCompleted(final int currentState) {
        return currentState == 1 ? "data1" : "data2";
    }

    /**
     * Returns the key to be used for saving cancelled payments. The key is "data1" when
     * cancelled payments are the current view, otherwise "data3".
     *
     * @param currentState Current view.
     * @return Key to be used for saving cancelled payments.
     */
    private String keyForCancelled(final int currentState) {
        return currentState == 2 ? "data1" : "data3";
    }
    
    public void showPayments(final ListPaymentDetail details) {
        // Replaces the adapter's rows with this detail's list.
        adapter.setPayments(details.payments);

        if (adapter.getItemCount() < 1) {
            // Detaching the adapter while the list is empty means that saveState sees no adapter
            // and the layout listener shows the footer view.
            recyclerView.setAdapter(null);
            showMessage(getEmptyMessage());
            recyclerView.setVisibility(View.GONE);
            getFooter().hideLoading();
        } else {
            hideMessage();
            recyclerView.setVisibility(View.VISIBLE);
            // Reattaches the adapter if an earlier empty result detached it.
            if(recyclerView.getAdapter() == null)
                recyclerView.setAdapter(adapter);
            deliverByDates.clear();

            for(int i = 0; i< details.payments.size(); i++){
               deliverByDates.add(details.payments.get(i).deliverBy);
            }

            // The sticky headers look up dates by position, so this list must stay aligned with
            // the adapter's payments.
            stickyHeaderAdapter.setItems(deliverByDates);
            getFooter().hideLoading();
        }

        getNextLink();
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite its name, saves nothing. Returns true when the list overflows the screen, and false
     * when it is empty, has no adapter, or shows every row. Example: 5 rows with first visible 0
     * and last visible 4 gives false.
     */
    public boolean saveState() {
        boolean saveState = false;
        if (recyclerView != null) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();

            if (layoutManager != null && recyclerAdapter != null &&
                    ((RecyclerReviewPaymentsAdapter) recyclerAdapter).getPayments() != null) {

                saveState = !(layoutManager.findLastVisibleItemPosition() == recyclerAdapter.getItemCount() - 1 && layoutManager
                        .findFirstVisibleItemPosition() == 0);
            }
        }
        return saveState;
    }

    public String getEmptyMessage() {
        final int currentCategory = header.getCurrentCategory();

        // Any category other than 0 or 1 gets the cancelled text, matching the tab rules
        // elsewhere.
        if (currentCategory == 0) {
            return getResources().getString(R.string.review_payments_scheduled_payments_empty);
        } else if (currentCategory == 1) {
            return getResources().getString(R.string.review_payments_completed_payments_empty);
        }

        return getResources().getString(R.string.review_payments_canceled_payments_empty);
    }

    @Override
    public void onClick(final View v) {
        // The cast means every click routed here must come from a CmnTableHeaderButton. Buttons
        // are matched by their label text, so two tabs with the same label would resolve to the
        // first match.
        final CmnTableHeaderButton button = (CmnTableHeaderButton) v;
        if (header.getScheduled().getText().equals(button.getText())) {
            showScheduled();

            BankTrackingHelper.trackPageById(R.string.bank_analytics_paybills_review_scheduled);
        } else if (header.getCompleted().getText().equals(button.getText())) {
            showCompleted();

            BankTrackingHelper.trackPageById(R.string.bank_analytics_paybills_review_completed);
        } else if (header.getCanceled().getText().equals(button.getText())) {
            showCancelled();

            BankTrackingHelper.trackPageById(R.string.bank_analytics_paybills_review_cancelled);
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        getSavedState();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        // removeOnGlobalLayoutListener only exists from API 16, so older devices use the earlier
        // method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();

        // The drawables are released after super.onDestroyView, and the root reference is then
        // dropped.
        unbindDrawables(rootView);
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the remaining fields so the fragment stops holding the list, the adapter and
        // payment data once it is destroyed.
        recyclerView.setOnScrollListener(null);
        recyclerView = null;
        adapter = null;
        stickyHeaderAdapter = null;
        stickyDecorator = null;
        deliverByDates = null;
        completedDetail = null;
        scheduledDetail = null;
        cancelledDetail = null;
        header = null;
        queryParams = null;
        path = null;
    }

    /**
     * Walks the view tree depth first, detaching background drawable callbacks and clearing
     * ImageView bitmaps. It empties every non-adapter ViewGroup once its children have been
     * processed.
     */
    private void unbindDrawables(final View view) {
        Log.v("Debug", "unbindDrawables-onDestroyView-ReviewPaymentsTable");

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                unbindDrawables(viewGroup.getChildAt(i));
            }
            // Never remove the views from an adapter view since they
            // will be re-used and can result in a null pointer exception
            if (!(view instanceof AdapterView<?>)) {
                viewGroup.removeAllViews();
            }
        }
    }

}
