/*
 * Drives the selected-tag screens. It searches transactions for one tag, fetches the details of a
 * posted transaction and loads further results, and two private listeners open the matching
 * fragment when a response arrives. Each request first shows the shared spinner, and the listener
 * or callback hides it when the response or error comes back. The listeners look up the host
 * fragment by the fragmentTag passed in, through the activity's support FragmentManager, so the
 * context must be the card drawer activity. groupByDate is a separate helper that buckets
 * transactions under formatted date headers.
 */
package com.talrolio.mobile.card.transationtags.services;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;
import com.talrolio.mobile.card.account.recentactivity.services.RecentActivityServiceClass;
import com.talrolio.mobile.card.account.recentactivity.ui.PostedTransactionDetailsFragment;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.account.searchtransaction.services.SearchTransactionServiceClass;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.transationtags.ui.SelectedTransactionTag;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectedTagServiceClass {

    /**
     * Created lazily on the first getInstance call; the same object is returned to every later
     * caller.
     */
    private static SelectedTagServiceClass instance = null;

    private SelectedTagServiceClass() {

    }

    public static SelectedTagServiceClass getInstance() {
        if (null == instance) {
            instance = new SelectedTagServiceClass();
        }
        return instance;
    }

    /**
     * This method is responsible for loading the selected tag
     * transactions from the Selected Transaction Tag screen.
     *
     * @param context
     */
    public void loadTagTransactions(Context context, String fragmentTag, String tagName, String mTagId) {
        // The spinner shown here is hidden by SelectedTagListener on both success and error.
        Utils.showSpinner(context);
        SearchTransactionServiceClass searchTransactionServiceClass = new SearchTransactionServiceClass(context);

        // Long.valueOf throws NumberFormatException if mTagId is null or not a decimal long. The
        // tag id is the only search criterion set (the tenth argument); every other one is null.
        searchTransactionServiceClass.search(new SelectedTagListener(context, fragmentTag, tagName, Long.valueOf(mTagId)),
               null, null, null, null, null, null, null, null, mTagId, null);
        // Analytics payload for the page view: a single entry whose value is "Tags:" followed by
        // the tag name, so a tag named Food gives "Tags:Food".
        final Map<String, String> systemTraceMap = new HashMap<String, String>();
        systemTraceMap.put("my.list1","Tags" + ":" + tagName);
        TrackingHelper.trackPageView(
                "tag-selected-tag-pg",systemTraceMap);
        systemTraceMap.clear();
    }

    /**
     * This method is responsible for loading the Transaction details
     *
     * @param ctx
     * @param fragmentTag
     * @param transaction
     */

    public void showTransactionDetails(final Context ctx,String fragmentTag,final PostedTransactions transaction){

        Utils.showSpinner(ctx);

        // The details service takes a list of requests. This screen always sends exactly one,
        // built from the transaction's statement date, id and supplement-data flag.
        ArrayList<TransactionDetailsRequest> listOfRequest = new ArrayList<TransactionDetailsRequest>();

        listOfRequest.add(new TransactionDetailsRequest(transaction.getStmtDate(),
                transaction.getTransId(), transaction.getIsSupplementDataAvail()));

        RecentActivityServiceClass recentActivityServiceClass = new RecentActivityServiceClass(ctx);

        try {
            // The listener keeps this same transaction object and rewrites its date before showing
            // the details.
            recentActivityServiceClass.fetchTransactionDetails(new PostedTransactionDetailsListener(ctx,fragmentTag,transaction),listOfRequest);
        }

        catch (JSONException e) {
            // The listener normally hides the spinner, but it is not reached on this path, so the
            // spinner is hidden here instead.
            e.printStackTrace();
            Utils.hideSpinner();
        }
    }

    /**
     * This method is responsible for loading more transactions
     *
     * @param ctx
     * @param url
     * @param cardEventListener
     */
    public void loadMoreTransactions(final Context ctx, final String url, final CardEventListener cardEventListener) {

        Utils.showSpinner(ctx);

        AdapterProvider mAdapterProvider;
        mAdapterProvider = new CardAdapterProvider(ctx, null,
                new CardRequestInterceptor(null, ctx));
        mAdapterProvider.buildAdapter();

        TransactionTagsServiceInterface service =  ServiceGenerator.createService(TransactionTagsServiceInterface.class, mAdapterProvider);
        // The url is passed to getMoreTransactions unchanged, and a successful result reaches the
        // caller's listener as a SearchTransactionResponse.
        service.getMoreTransactions(url, new retrofit.Callback<SearchTransactionResponse>() {
            @Override
            public void success(SearchTransactionResponse result, Response response) {
                // The caller's listener runs before the spinner is hidden, in both the success and
                // failure callbacks.
                cardEventListener.onSuccess(result);
                Utils.hideSpinner();
            }

            @Override
            public void failure(RetrofitError error) {
                // Errors reach the caller as an ErrorBean built by GenericErrorResponseParser, not
                // as the raw RetrofitError.
                GenericErrorResponseParser errorParser = new GenericErrorResponseParser(ctx, error, null);
                ErrorBean errorBean = errorParser.parse();
                cardEventListener.OnError(errorBean);
                Utils.hideSpinner();
            }
        });
    }

    /**
     * Opens the selected tag screen with the search response.
     */
    private class SelectedTagListener implements CardEventListener{

        /**
         * State captured when the search is started and used only when its response arrives.
         */
        private Context context;
        private String fragmentTag, tagName;
        private Long tagId;

        public SelectedTagListener(Context context,String fragmentTag, String tagName, Long mTagId){
            this.context = context;
            this.fragmentTag = fragmentTag;
            this.tagName = tagName;
            this.tagId = mTagId;
        }

        @Override
        public void OnError(Object errorObject) {
            // On error only the spinner is hidden: no message is shown and no screen opens.
            Utils.hideSpinner();
        }

        @Override
        public void onSuccess(Object response) {
            Utils.hideSpinner();
            // Unchecked cast, so the search service must deliver a SearchTransactionResponse.
            SearchTransactionResponse searchTransactionResponse = (SearchTransactionResponse) response;
            // Casting context to CardDrawerActivity means loadTagTransactions must be called with
            // that activity. The fragment found under fragmentTag is the one that opens the tag
            // screen.
            final BaseMasterFragment frag = (BaseMasterFragment) ((com.talrolio.mobile.card.navigation.CardDrawerActivity) context).getSupportFragmentManager().findFragmentByTag(fragmentTag);

            // An empty result opens nothing and shows a short toast. A non-empty result with no
            // fragment under fragmentTag does nothing at all.
            if(searchTransactionResponse.getPostedTransactions().size()>0){
                if (null != frag) {
                    final Bundle args = new Bundle();
                    // The current screen's action-bar title is passed on as the previous screen's
                    // title.
                    args.putString("prev_screen_title", context.getString(frag.getActionBarTitle()));
                    args.putString("tagName",tagName);
                    args.putString(Constants.currentMasterFragmentKey, fragmentTag);
                    // Unboxing is safe because tagId came from Long.valueOf, which never returns
                    // null.
                    args.putLong("tagId",tagId);

                    args.putSerializable("selectedTagResponse",searchTransactionResponse);
                    final SelectedTransactionTag selectedTransactionTag = new SelectedTransactionTag();
                    selectedTransactionTag.setArguments(args);
                    SearchTransactionUtil.setActive(false);
                    frag.showFragment(selectedTransactionTag, true);
                    // This runs only when the tag screen actually opens; the empty-result and
                    // missing-fragment paths keep the cache entry.
                    CardShareDataStore.getInstance(context).removeValue("RecentActivityServiceCalledCache");
                }
            }else{
                Toast.makeText(context, "No posted Transactions from service", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Opens the posted-transaction details screen from the details response, after rewriting the
     * transaction's date.
     */
    private class PostedTransactionDetailsListener implements CardEventListener {

        private Context context;

        private PostedTransactions transaction;

        private String fragmentTag;

        public PostedTransactionDetailsListener(Context context,String fragmentTag,PostedTransactions transaction){

            this.context = context;

            this.fragmentTag = fragmentTag;

            this.transaction = transaction;

        }


        @Override
        public void OnError(final Object errorObject) {

            Utils.hideSpinner();

        }

        @Override
        public void onSuccess(final Object response) {

            Utils.hideSpinner();

            // A null response only hides the spinner.
            if (null != response) {

                final Details details = (Details) response;

                // Same precondition as SelectedTagListener: context must be the
                // CardDrawerActivity.
                final BaseMasterFragment frag = (BaseMasterFragment) ((com.talrolio.mobile.card.navigation.CardDrawerActivity) context).getSupportFragmentManager().findFragmentByTag(fragmentTag);

                if (null != frag) {

                    final PostedTransactionDetailsFragment postedTransactionDetailsFragment = new PostedTransactionDetailsFragment(true);

                    final Bundle args = new Bundle();

                    args.putSerializable("DETAILS",details);
                    // Tells the details screen, by simple class name, that it was opened from
                    // SelectedTransactionTag.
                    args.putString("SelectedTagScreen",SelectedTransactionTag.class.getSimpleName());

                    try{
                        // Converts the list date format (abbreviated English month, unpadded day,
                        // four-digit year) into MM/dd/yyyy, with a two-digit month and day.
                        final SimpleDateFormat postedTransactionDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                        Date postedDate = null;
                        try {
                            // If parsing fails, postedDate stays null and format then throws. The
                            // outer catch then leaves txnDate as it was.
                            postedDate = postedTransactionDateFormat.parse(transaction.gettxnDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Changes the caller's transaction object in place. The output format uses
                        // the device's default locale, unlike the US-locale parser above.
                        transaction.settxnDate(new SimpleDateFormat("MM/dd/yyyy").format(postedDate));
                    }catch (Exception e){

                    }

                    // Stored after the rewrite, so the details screen sees the MM/dd/yyyy date
                    // whenever parsing succeeded.
                    args.putSerializable("POSTED_TRANS_DETAILS",transaction);
                    args.putString(Constants.currentMasterFragmentKey, fragmentTag);
                    postedTransactionDetailsFragment.setArguments(args);
                    frag.makeFragmentVisible(postedTransactionDetailsFragment);
                }
            }
        }
    }


    /**
     * Buckets transactions by formatted date header into mapOfTransactions, keeping each header's
     * transactions in input order. The map is not cleared first, so lists already under a header
     * are appended to. A LinkedHashMap keeps headers in the order they were first seen: headers A,
     * B, A for t1, t2, t3 give {A=[t1, t3], B=[t2]}.
     */
    public void groupByDate(final List<PostedTransactions> mTransactions,final LinkedHashMap<String, List<PostedTransactions>> mapOfTransactions){

        for (PostedTransactions transactions : mTransactions) {
            // The first pass stores a header on every transaction, upper-cased with the US locale
            // so the keys do not depend on the device language.
            transactions.setGroupHeaderFormattedDate(Utils.formatGroupHeaderDate(transactions.gettxnDate()).toUpperCase(
                    Locale.US));
        }

        for (PostedTransactions transactions : mTransactions) {
            List<PostedTransactions> monthlyTransactionList;

            // Reuses the list already under this header or starts a new one. Putting to an
            // existing key keeps that header's original position in the LinkedHashMap.
            if (mapOfTransactions.containsKey(transactions.getGroupHeaderFormattedDate())) {

                monthlyTransactionList = mapOfTransactions.get(transactions
                        .getGroupHeaderFormattedDate());
            } else {
                monthlyTransactionList = new ArrayList<PostedTransactions>();
            }

            monthlyTransactionList.add(transactions);
            mapOfTransactions.put(transactions.getGroupHeaderFormattedDate(),
                    monthlyTransactionList);
        }
        for (Map.Entry<String, List<PostedTransactions>> entry : mapOfTransactions.entrySet()) {
        }

    }
}
