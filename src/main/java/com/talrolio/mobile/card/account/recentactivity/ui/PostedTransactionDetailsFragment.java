/*
 * Shows the details of one card transaction, posted or pending, and starts the actions offered
 * from it. The constructor flag isPosted picks the template. onCreateView reads the Details and
 * transaction beans from the arguments, then bindViews fills in merchant, amount, dates, map
 * image, supplement rows, dispute link and tags, and createListeners builds the network callbacks.
 * Clicks lead to a dispute redirect (after which onResume fetches the details again), to a tag
 * selection or tag landing screen, or, through a location-permission check, to a map screen. The
 * static latitude and longitude written by geocodeAddress are read by loadMapImage and
 * showMapFragment.
 */
package com.talrolio.mobile.card.account.recentactivity.ui;

import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.PendingTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionDetails;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;
import com.talrolio.mobile.card.account.recentactivity.components.CustomTransactionTagsView;
import com.talrolio.mobile.card.account.recentactivity.components.SupplimentItem;
import com.talrolio.mobile.card.account.recentactivity.services.RecentActivityServiceClass;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionUtil;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.smc.beans.Category;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.card.smc.beans.Subject;
import com.talrolio.mobile.card.smc.compose.ComposeFragment;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.ui.SelectedTransactionTag;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagSelectionFragment;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagsLandingFragment;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagListItemProperty;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader.CardImageDownloaderCallback;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to show the posted transaction details in expenditure section.
 * This class is also used for showing pending transaction details
 */
@SuppressLint("ValidFragment")
public class PostedTransactionDetailsFragment extends Fragment implements
        View.OnClickListener, PermissionListener {

    /**
     * When the compose content arrives, the text of shopNameText, transactionDateText and
     * amountText is copied into ComposeFragment's arguments; telephoneNumberText supplies the
     * number to dial on tablets.
     */
    TalkBackTextView transactionDateText, amountText, shopNameText, telephoneNumberText;

    private TalkBackTextView tagTransactionText, pendingTagText, disputeChargeText,
            shopAddressText, postDayOfWeekText, transactionDayOfWeekText, postDateText;
    private TalkBackTextView disputeStartedDateText, disputeStatusText;
    private TextView provideFeedbackButton;
    private TextView privacyTermsLink;
    /**
     * Tag chip view; bindViews fills it through updateTagSection, and onConfigurationChanged lays
     * it out again when the first entry has tags.
     */
    CustomTransactionTagsView transactionTagsView;

    private LinearLayout tagsContainer;

    private LinearLayout tagViewLayout, moreDetailsLayout;
    /**
     * disputeLinkLayout and line4 are also shown by GetTransactionResponseHandler after a
     * refreshed details response.
     */
    LinearLayout postAndTransactionHolder, disputeLinkLayout;
    private View line3, tagLineDivider, moreDetailsDivider;
    View tagViewTopSeparator, line4;
    private View tagListSeparator;
    private TalkBackTextView tagListErrorText;

    ImageView disputeChargeImage;
    private ImageView moreDetailsImage, telephoneImage, mapView;
    private TextView moreDetailsLabel;
    private RelativeLayout shopLayout;
    private LinearLayout dateStatusLayout;
    private LinearLayout supplementDetailsLayout;
    private LinearLayout additionalSupplementLayout;
    private CardEventListener tagsListener;
    /**
     * subjectCode, categoryCode and composeUrl are filled by categoryListener from the category
     * matching billingCategoryName and its subject matching disputeSubjectName; compose content is
     * requested only when all three are non-null. They are never cleared, so values from an
     * earlier load carry over.
     */
    String subjectCode;
    String categoryCode;
    String composeUrl;
    /**
     * Compared case-insensitively with category and subject descriptions from the category
     * response.
     */
    private final String billingCategoryName = "Billing and Statements";
    private final String disputeSubjectName = "Dispute a Charge";
    /**
     * Bundle keys under which the compose view and the category and subject codes reach
     * ComposeFragment.
     */
    private final String composeViewKey = "ComposeView";
    private final String subjectIdKey = "subjectID";
    private final String categoryIdKey = "categoryID";

    /**
     * Static, so every instance shares one pair and the values outlive this screen. geocodeAddress
     * first resets both to 0.0 and then fills them. loadMapImage builds no map unless both are
     * non-zero, while showMapFragment passes them on as they are.
     */
    private static double longitude = 0.0;
    private static double latitude = 0.0;

    /**
     * Server details for this transaction, of which only the first entry is used. It is taken from
     * the DETAILS argument only while still null, and GetTransactionResponseHandler replaces it
     * after a dispute refresh.
     */
    public Details details = null;

    /**
     * true selects the posted template and POSTED_TRANS_DETAILS; false selects the pending
     * template and PENDING_TRANS_DETAILS.
     */
    Boolean isPosted = false;

    /**
     * Set in onCreateView when the arguments contain a SelectedTagScreen key; onDetach uses it to
     * choose between clearing the back action and resetting back navigation.
     */
    private boolean fromSelectedTagScreen = false;
    /**
     * Set just before the dispute redirect starts; onResume clears it and sends one details
     * request.
     */
    private boolean needsDetailsRefresh = false;

    /**
     * Every tag returned by the tag-list request; openTagSelection and openTagsLanding remove this
     * transaction's own tags from it before passing it on.
     */
    ArrayList<TransactionTagModel> remainingTags;

    /** Cached account details */
    private AccountDetails accountDetails;

    /**
     * Re-assigned from the fragment manager under masterFragmentTag each time a screen is pushed.
     */
    private BaseMasterFragment masterFragment;
    private CardDrawerActivity drawerActivity;

    /**
     * Fragment-manager tag of the master fragment that hosts this screen and receives pushed
     * screens. Any arguments bundle overwrites it, and a bundle without the key sets it to null,
     * because Bundle.getString returns null for a missing key.
     */
    String masterFragmentTag = RecentActivityMasterFragment.class.getSimpleName();
    /**
     * Map images for the two orientations: loadMapImage downloads them and updateMapImage picks
     * one. Both stay null when no coordinates were found.
     */
    private Bitmap portraitMapBitmap = null, landscapeMapBitmap = null;
    private CardImageDownloader imageDownloader;

    private PostedTransactions postedTransactions = null;
    PostedTransactionDetails postedDetails;
    private PendingTransactions pendingTransactions = null;

    /**
     * Dismissed by the PostedTransactionDetailsFragment$13 Runnable.
     */
    EnhancedCustomContentModal contentModal = null;

    public static boolean enabled = false;

    /**
     * Key looked up in InfoMessageUtils for the message shown with the location permission
     * request.
     */
    String locationPermissionMsgKey = "request_permission_transaction_location_msg";

    /**
     * isPosted is not read from the arguments, so the template has to be chosen here, before
     * onCreateView and bindViews branch on it.
     */
    public PostedTransactionDetailsFragment(final Boolean isPosted) {
        super();
        this.isPosted = isPosted;
    }

    /**
     * Leaves isPosted false, so the pending template is used and PENDING_TRANS_DETAILS must be
     * present in the arguments.
     */
    public PostedTransactionDetailsFragment() {
        super();

    }

    @Override
    public void onAttach(Activity activity) {

        // drawerActivity is kept for onDetach. Any other host only prints a stack trace and leaves
        // drawerActivity null.
        super.onAttach(activity);
        if (activity instanceof CardDrawerActivity) {
            drawerActivity = (CardDrawerActivity) activity;
        } else {
            try {
                throw new IllegalAccessException("Incorrect root activity");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // With no arguments, details, both transaction beans and masterFragmentTag keep their
        // current values.
        final Bundle fragmentsArgs = getArguments();
        if (fragmentsArgs != null) {
            // Replaced even when the key is missing, in which case the tag becomes null.
            masterFragmentTag = fragmentsArgs.getString(Constants.currentMasterFragmentKey);

            // A details object already present is kept, so when the view is created again it is
            // not overwritten by the original argument.
            if (details == null) {
                details = (Details) fragmentsArgs.getSerializable("DETAILS");
            }

            // Only whether the key is present matters; its value is not read.
            if (fragmentsArgs.containsKey("SelectedTagScreen")) {
                fromSelectedTagScreen = true;
            } else {
                fromSelectedTagScreen = false;
            }
            // Only the bean for the chosen template is read; the other field stays null, and
            // bindViews reads just the one matching isPosted.
            if (isPosted) {
                postedTransactions = (PostedTransactions) fragmentsArgs
                        .getSerializable("POSTED_TRANS_DETAILS");
            } else {
                pendingTransactions = (PendingTransactions) fragmentsArgs
                        .getSerializable("PENDING_TRANS_DETAILS");
            }
        }

        /** Set the Title bar. */
        final BaseMasterFragment rootMF = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                masterFragmentTag);
        // The master fragment found under masterFragmentTag must exist for the title call to work.
        rootMF.setActionBarTitle(R.string.sub_section_title_recent_activity);

        // getting the account details.
        accountDetails = (AccountDetails) CardShareDataStore.getInstance(getActivity()).getValue(
                getResources().getString(R.string.account_details));

        // Removes every StrictMode check for this thread, so the synchronous geocoding and
        // map-image downloads that bindViews makes are not stopped by network-on-main-thread
        // detection.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so no layout parameters from container are applied to the
        // root view.
        final View v = inflater.inflate(
                R.layout.recent_activity_expenditure_details, null);
        // bindViews needs details and the matching transaction bean set above. createListeners
        // comes after it; its listeners are used only by later clicks and callbacks.
        bindViews(v);

        createListeners();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Tobin", "onResume");
        // True only after the dispute redirect was started from onClick, so an ordinary resume
        // sends no request.
        if (needsDetailsRefresh) {
            needsDetailsRefresh = false;
            ArrayList<TransactionDetailsRequest> transList = new ArrayList<TransactionDetailsRequest>();
            // The request is built from the first entry's statement date, its transaction id and
            // its supplement-data flag as text, e.g. "true" or "false".
            TransactionDetailsRequest transRequest = new TransactionDetailsRequest(
                    details.getDetails().get(0).getStmtDate(),
                    details.getDetails().get(0).getTransId(),
                    String.valueOf(details.getDetails().get(0).getIsSupplementDataAvail()));
            transList.add(transRequest);
            fetchTransactionDetails(transList);
        }
    }

    /**
     * A JSONException while building the request is logged and hides the spinner, so no refresh
     * happens and no callback fires.
     */
    private void fetchTransactionDetails(ArrayList<TransactionDetailsRequest> transList) {
        // The result goes to a new GetTransactionResponseHandler, which replaces postedDetails and
        // updates the dispute section.
        RecentActivityServiceClass recentActivityServiceClass = new RecentActivityServiceClass(getActivity());
        try {
            recentActivityServiceClass.fetchTransactionDetails(new PostedTransactionDetailsFragment$GetTransactionResponseHandler(this), transList);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideSpinner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the category and subject list; on success it finds the dispute compose URL and then
     * chains into loadComposeConfiguration.
     */
    private CardEventListener categoryListener;
    /**
     * Receives the compose content and pushes a filled ComposeFragment onto the master fragment
     * tagged SMCMasterFragment.
     */
    private CardEventListener newMessageListener;
    /**
     * Builds the three network callbacks. loadSMCCategories, loadComposeConfiguration and
     * loadTransactionTags pass these fields on, so this must have run before any of them is
     * called.
     */
    private void createListeners(){
        categoryListener = new CardEventListener() {
            @Override
            public void onSuccess(Object responseObject) {
                // The spinner is hidden first, whether or not the compose content is requested
                // afterwards.
                Utils.hideSpinner();
                ComposeMessageHomeConfigutrion composeMessageHomeConfigutrion = (ComposeMessageHomeConfigutrion) responseObject;
                List<Category> categories = composeMessageHomeConfigutrion.getCategory();
                // Every category is scanned with no early exit, so when several categories or
                // subjects match, the codes of the last match are kept. For example, a "Billing
                // and Statements" category holding a "Dispute a Charge" subject sets all three
                // fields.
                for (Category cat : categories) {
                    if (cat.getDescription().equalsIgnoreCase(billingCategoryName)) {
                        categoryCode = cat.getCategoryCode();

                        for (Subject sub : cat.getSubjects()) {
                            if (sub.getDescription().equalsIgnoreCase(disputeSubjectName)) {
                                subjectCode = sub.getSubjectCode();
                                composeUrl = sub.getComposeConfigurationURL();
                            }
                        }
                    }
                }
                // If any of the three is still null, nothing further happens and no screen opens.
                if (categoryCode != null && subjectCode != null && composeUrl != null) {
                    loadComposeConfiguration();
                }
            }

            @Override
            public void OnError(Object errorResponse) {
                Utils.hideSpinner();
                if (errorResponse instanceof ErrorBean) {
                    // After authentication succeeds, this handler calls loadSMCCategories, which
                    // repeats this request.
                    final PostedTransactionDetailsFragment$SMCCategoryAndSubjectSAHandler saHandler = new PostedTransactionDetailsFragment$SMCCategoryAndSubjectSAHandler(PostedTransactionDetailsFragment.this);
                    new CardErrorHandlerImpl(saHandler, new CardErrorCallbackListener() {
                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }
                    }).handleError(getActivity(), (ErrorBean) errorResponse);
                }
            }
        };

        this.newMessageListener = new CardEventListener() {

            @Override
            public void onSuccess(Object responseObject) {
                // The compose screen receives the category and subject codes stored by
                // categoryListener, the fixed origin "Recent Activity Detail", and the merchant,
                // date and amount as they are displayed.
                Utils.hideSpinner();
                ComposeView composeView = (ComposeView) responseObject;
                Bundle args = new Bundle();
                args.putSerializable(composeViewKey, composeView);
                args.putString(categoryIdKey, categoryCode);
                args.putString(subjectIdKey, subjectCode);
                args.putString("navigatedFrom", "Recent Activity Detail");
                args.putString("MERCHANT_NAME", shopNameText.getText().toString());
                args.putString("TRANSACTION_DATE", transactionDateText.getText().toString());
                args.putString("TRANSACTION_AMOUNT", amountText.getText().toString());
                ComposeFragment smcComposeDetailsFragment = new ComposeFragment();
                smcComposeDetailsFragment.setArguments(args);
                // Looked up under the fixed tag SMCMasterFragment rather than masterFragmentTag,
                // so that master fragment must be present in the fragment manager.
                SMCMasterFragment masterFragment = (SMCMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("SMCMasterFragment");
                masterFragment.pushFragment(smcComposeDetailsFragment);
            }

            @Override
            public void OnError(Object errorResponse) {
                Utils.hideSpinner();
                if (errorResponse instanceof ErrorBean) {
                    // After authentication succeeds, this handler sends the compose-content
                    // request again with the current composeUrl.
                    final PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler saHandler = new PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler(PostedTransactionDetailsFragment.this);
                    new CardErrorHandlerImpl(saHandler, new CardErrorCallbackListener() {
                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }
                    }).handleError(getActivity(), (ErrorBean) errorResponse);
                }
            }
        };

        tagsListener = new CardEventListener() {
            @Override
            public void onSuccess(Object response) {
                Utils.hideSpinner();
                TransactionTagsListModel transactionTagsListModel = (TransactionTagsListModel) response;
                remainingTags = transactionTagsListModel.getTags();
                // An empty tag list opens the landing screen and any other list opens the
                // selection screen; getTags must be non-null.
                if (remainingTags.size() == 0) {
                    openTagsLanding();
                } else {
                    openTagSelection();
                }

            }

            @Override
            public void OnError(Object errorResponse) {
                Utils.hideSpinner();
                if (errorResponse instanceof ErrorBean) {
                    // This handler's success callback calls loadComposeConfiguration. This
                    // CardErrorHandlerImpl is built without a retry or cancel listener.
                    final PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler saHandler = new PostedTransactionDetailsFragment$SMCNewMessageContentSAHandler(PostedTransactionDetailsFragment.this);
                    new CardErrorHandlerImpl(saHandler).handleError(getActivity(), (ErrorBean) errorResponse);
                }
            }
        };
    }

    /**
     * Sends the category-and-subject request to categoryListener, whose success may continue into
     * loadComposeConfiguration. Also called by the $14 Runnable and by the category strong-auth
     * handler.
     */
    final void loadSMCCategories() {
        new RecentActivityServiceClass(getActivity()).fetchCategoryAndSubject(categoryListener);
    }

    /**
     * Requests the compose content from composeUrl, which holds whatever categoryListener last
     * stored, and delivers it to newMessageListener.
     */
    final void loadComposeConfiguration() {
        new RecentActivityServiceClass(getActivity()).fetchNewMessageContent(composeUrl, newMessageListener);
    }

    // @formatter:off
    private void bindViews(final View v) {

        // Every view is looked up and wired before the posted or pending branch, because both
        // branches and updateTagSection write to these fields.
        provideFeedbackButton = (TextView) v.findViewById(R.id.provide_feedback_button);
        privacyTermsLink = (TextView) v.findViewById(R.id.privacy_terms);
        // Casts the host to CardDrawerActivity, as onAttach expects.
        privacyTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardDrawerActivity cardDrawerActivity = (CardDrawerActivity) getActivity();
                cardDrawerActivity.makeFragmentVisible(new PrivacyTermsMasterFragment());
            }
        });
        provideFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens feedback with a fixed page name.
                Utils.openFeedback(getActivity(), "cardHome-pg");
            }
        });

        /**Holder layout for post date and transaction date*/
        postAndTransactionHolder = (LinearLayout) v.findViewById(R.id.post_and_transaction_holder);
        postAndTransactionHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap sends a focus accessibility event, so TalkBack reads the content
                // description set from both dates further down.
                postAndTransactionHolder.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

            }
        });

        /**ImageView to show location of transaction on Map*/
        mapView = (ImageView) v
                .findViewById(R.id.recent_activity_map_view);

        /**Holder layout for Shop name, address and Telephone icon+details*/
        shopLayout = (RelativeLayout) v
                .findViewById(R.id.recent_activity_shop_layout);

        /**TextView for the pending transaction tag*/
        pendingTagText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_pending_transaction_tag);

        /**TextView for address of shop/merchant*/
        shopAddressText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_shop_address);

        /**TextView for name of shop/merchant name*/
        shopNameText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_shop_name);

        /**TextView for transaction amount*/
        amountText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_transaction_amount_value);

        /**TextView to display transaction date*/
        transactionDateText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_transaction_date_value);

        /**TextView to display transaction posting date*/
        postDateText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_transaction_post_date_value);

        /**TextView for Dispute label*/
        disputeChargeText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_dispute_charge_tag);

        disputeLinkLayout = (LinearLayout) v.findViewById(R.id.disputeLinkLayoutParent);
        // Clicks on disputeLinkLayout and disputeChargeText both go to onClick, which starts the
        // dispute redirect.
        disputeLinkLayout.setOnClickListener(this);

        dateStatusLayout = (LinearLayout) v.findViewById(R.id.date_status_parent);

        disputeStartedDateText = (TalkBackTextView) v.findViewById(R.id.dispute_started_date_label_value);
        disputeStatusText = (TalkBackTextView) v.findViewById(R.id.dispute_status_value);


        /**TextView for Tag Transaction Label*/
        tagTransactionText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_tag_transaction);

        /**ImageView for the dispute link icon*/
        disputeChargeImage = (ImageView) v
                .findViewById(R.id.recent_activity_dispute_charges_imageView);

        /**LinearLayout which holds the Tag Transaction label and image*/
        tagViewLayout = (LinearLayout) v
                .findViewById(R.id.tagView_layout);

        /**ImageView with the expand/collapse image*/
        moreDetailsImage = (ImageView) v
                .findViewById(R.id.recent_activity_more_details_imageView);

        /**TextView with label More Details*/
        moreDetailsLabel = (TextView) v
                .findViewById(R.id.recent_activity_more_details_tag);

        /**LinearLayout which holds moreDetailsImage and moreDetailsLabel*/
        moreDetailsLayout = (LinearLayout) v.findViewById(R.id.moreDetailsLayout);
        moreDetailsLayout.setOnClickListener(this);
        // The tag holds the drawable id of the current state: atm_expand_icon means collapsed and
        // collapse_icon means expanded. The toggle listeners read it, and expandDetails and
        // collapseDetails switch it.
        moreDetailsLayout.setTag(R.drawable.atm_expand_icon);

        /**ImageView holding telephone icon for merchant/shop*/
        telephoneImage = (ImageView) v
                .findViewById(R.id.recent_activity_telephone_imageView);

        /**TextView with the phone number text*/
        telephoneNumberText = (TalkBackTextView) v
                .findViewById(R.id.recent_activity_telephone_number);

        /** View third line*/
        line3 = v.findViewById(R.id.recent_activity_line3);

        /** View fourth line*/
        line4 = v.findViewById(R.id.recent_activity_line4);

        disputeChargeText.setOnClickListener(this);

        // Hidden by default; only the pending template shows the pending label.
        pendingTagText.setVisibility(View.GONE);

        postDayOfWeekText = (TalkBackTextView) v.findViewById(R.id.post_day_of_week);

        transactionDayOfWeekText = (TalkBackTextView) v.findViewById(R.id.transaction_day_of_week);

        // The image carries the same state tag as moreDetailsLayout, so a tap on either one
        // toggles the state.
        moreDetailsImage.setTag(R.drawable.atm_expand_icon);

        // Both go to onClick, which records analytics and requests the tag list.
        tagViewLayout.setOnClickListener(this);
        tagTransactionText.setOnClickListener(this);
        tagViewTopSeparator = v.findViewById(R.id.tagView_layout_top_seperator);
        tagLineDivider = v.findViewById(R.id.recent_activity_line_tag);
        transactionTagsView = (CustomTransactionTagsView) v.findViewById(R.id.recent_activity_tag_list);
        tagListSeparator = v.findViewById(R.id.recent_activity_tag_list_seperator);
        tagListErrorText = (TalkBackTextView) v.findViewById(R.id.recent_activity_tag_list_error_view);
        tagsContainer = (LinearLayout) v.findViewById(R.id.recent_activity_tags_view_container);
        transactionTagsView.setOnTagTextClickListener(new CustomTransactionTagsView.OnTagTextClickListener() {
            @Override
            public void onTagTextClick(PostedTransactionsTags postedTransactionsTags, int index) {
                HashMap<String,Object> values = new HashMap<String,Object>();
                values.put("my.prop1","TRANDETAIL_TRANTAG_TXT");
                values.put("pev1","TRANDETAIL_TRANTAG_TXT");
                values.put("my.list1","Tags:" + postedTransactionsTags.getTagName());
                values.put("pev","lnk_o");
                TrackingHelper.trackData(null,values);
                SelectedTagServiceClass.getInstance().loadTagTransactions(getActivity(), masterFragmentTag,postedTransactionsTags.getTagName(),String.valueOf(postedTransactionsTags.getTagId()));
            }
        });
        moreDetailsDivider = v.findViewById(R.id.more_details_divider);

        /**Assign LisTner to moreDetailsImage*/
        moreDetailsImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (v.getId() == R.id.recent_activity_more_details_imageView) {
                    // Unboxes the state tag: atm_expand_icon expands and collapse_icon collapses;
                    // any other value does nothing.
                    if ((Integer) v.getTag() == R.drawable.atm_expand_icon) {
                        expandDetails();
                    } else if ((Integer) v.getTag() == R.drawable.collapse_icon) {
                        collapseDetails();
                    }
                }
            }
        });

        // Replaces the listener set on this layout above, so a tap on the whole row toggles the
        // details the same way the image does.
        moreDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) v.getTag() == R.drawable.atm_expand_icon) {
                    expandDetails();
                } else if ((Integer) v.getTag() == R.drawable.collapse_icon) {
                    collapseDetails();
                }
            }
        });

        supplementDetailsLayout = (LinearLayout) v.findViewById(R.id.supplimentDetailsLayout);

        additionalSupplementLayout = (LinearLayout) v.findViewById(R.id.additionalSupplimentDetailsLayout);

        // Posted template: details must have at least one entry, and postedTransactions must come
        // from the arguments.
        if (isPosted) { // template for posted transactions
            // postedDetails is the first entry; showDisputeStatus, setTagSectionVisible and
            // GetTransactionResponseHandler read or replace it later.
            postedDetails = details.getDetails().get(0);
            // The description is shown only when it is non-null, not the literal text "null" and
            // not empty; in that case the address line is hidden.
            if (postedTransactions.getTxnDesc() != null && !postedTransactions.getTxnDesc().equalsIgnoreCase("null")
                    && postedTransactions.getTxnDesc().length() > 0) {
                shopNameText.setText(postedTransactions.getTxnDesc().toString());
                showViews(shopLayout);
                shopNameText.setVisibility(View.VISIBLE);
                shopAddressText.setVisibility(View.GONE);
            } else {
                shopNameText.setVisibility(View.GONE);

            }

            // A map is loaded only when the entry is map-eligible and the map feature switch is
            // on. loadMapImage geocodes and downloads on this thread.
            if (postedDetails.getIsMapEligible() && (Utils.isFeatureEnabled(R.string.google_map_kill_switch))) {
                TrackingHelper.trackData("MerchantMapView", null);
                loadMapImage(postedDetails.getDisplayMerchantAddress(), mapView);
            }
            disputeChargeText.setTalkBackText(postedDetails.getLinkText());
            // With supplement rows present, the name, address and phone come from postedDetails
            // and overwrite the description set above.
            if (postedDetails.getIsSupplementDataAvail() && postedDetails.getSupplementDetails() != null && postedDetails.getSupplementDetails().size() > 0) {
                String address = postedDetails.getDisplayMerchantAddress();
                String phone = postedDetails.getMerchantPhoneNumber();
                String merchantName = postedDetails.getMerchantName();
                shopNameText.setText(merchantName);
                shopAddressText.setText(address);
                // Only null hides the phone; an empty string still shows the icon and an empty
                // number.
                if (phone == null) {
                    telephoneImage.setVisibility(View.GONE);
                    telephoneNumberText.setVisibility(View.GONE);
                } else {
                    telephoneNumberText.setText(phone);
                    telephoneImage.setVisibility(View.VISIBLE);
                    telephoneNumberText.setVisibility(View.VISIBLE);
                }

                // The address counts as present under the same rule as the description: non-null,
                // not "null" and not empty.
                if (address != null && !address.equalsIgnoreCase("null") && address.length() > 0) {
                    showViews(shopLayout,shopAddressText);
                } else {
                    shopAddressText.setVisibility(View.GONE);
                    // When neither an address nor a phone is shown and only the name is visible,
                    // 15 px of bottom padding is added under the name.
                    if (telephoneNumberText.getVisibility() == View.GONE
                            && shopNameText.getVisibility() == View.VISIBLE) {
                        shopNameText.setPadding(0, 0, 0, 15);
                    }
                }


                // The dispute link appears only when the link text is not blank and the dispute
                // feature is on. "View Disputes" also switches the icon and fills the status row
                // through showDisputeStatus.
                if (!com.talrolio.mobile.common.Utils.isBlank(postedDetails.getLinkText()) && Utils.isFeatureEnabled(R.string.dispute_transaction)) {
                    if (postedDetails.getLinkText().equalsIgnoreCase("View Disputes")) {
                        disputeChargeImage.setImageResource(R.drawable.dispute_view_ic);
                        showDisputeStatus();
                    }
                    showViews(disputeLinkLayout, line4);

                } else {
                    line4.setVisibility(View.GONE);
                    disputeLinkLayout.setVisibility(View.GONE);
                }


                // Each key and value in each map becomes one SupplimentItem row, in iteration
                // order; for example, two maps with 2 and 1 entries add three rows. Each row is
                // tagged with its key.
                ArrayList<LinkedHashMap<String, String>> supplementDetailsList = postedDetails.getSupplementDetails();
                if (supplementDetailsList != null && supplementDetailsList.size() > 0) {
                    supplementDetailsLayout.setVisibility(View.VISIBLE);
                    for (LinkedHashMap<String, String> detailsItem : supplementDetailsList) {
                        Iterator<Map.Entry<String, String>> mapIterator = detailsItem.entrySet().iterator();
                        while (mapIterator.hasNext()) {
                            Map.Entry<String, String> mapEntry = mapIterator.next();
                            String key = mapEntry.getKey();
                            String value = mapEntry.getValue();
                            SupplimentItem supplimentItem = new SupplimentItem(getActivity());
                            supplimentItem.bindItem(key, value);
                            supplimentItem.setTag("Layout for Suppliment Item: " + key);
                            supplementDetailsLayout.addView(supplimentItem);
                        }
                    }
                }


                // These rows fill additionalSupplementLayout, which expandDetails shows and
                // collapseDetails hides; here only the More Details row and its divider are made
                // visible.
                ArrayList<LinkedHashMap<String, String>> additionalSupplementDetailsList = postedDetails.getAdditionalSupplementDetails();
                if (additionalSupplementDetailsList != null && additionalSupplementDetailsList.size() > 0) {
                    showViews(moreDetailsLayout, moreDetailsDivider);
                    for (LinkedHashMap<String, String> detailsItem : additionalSupplementDetailsList) {
                        Iterator<Map.Entry<String, String>> mapIterator = detailsItem.entrySet().iterator();
                        while (mapIterator.hasNext()) {
                            Map.Entry<String, String> mapEntry = mapIterator.next();
                            String key = mapEntry.getKey();
                            String value = mapEntry.getValue();
                            SupplimentItem supplimentItem = new SupplimentItem(getActivity());
                            supplimentItem.bindItem(key, value);
                            supplimentItem.setTag("Layout for Suppliment Item: " + key);
                            additionalSupplementLayout.addView(supplimentItem);
                        }
                    }

                }

                // The weekday is derived from the already formatted date, not from the raw value.
                String postDate = Utils.formatDate(postedTransactions.getTxnPostDt());
                postDateText.setText(postDate);
                String postDay = Utils.getDayOfWeek(postDate);
                postDayOfWeekText.setText(postDay);
                postDayOfWeekText.setVisibility(View.VISIBLE);

                amountText.setText(postedTransactions.gettxnAmt());
                String feesAndInterestFormattedTransDate1 = Utils
                        .formatDate(postedTransactions.gettxnDate());
                String transDay1 = Utils.getDayOfWeek(feesAndInterestFormattedTransDate1);
                transactionDateText.setText(feesAndInterestFormattedTransDate1);
                transactionDayOfWeekText.setVisibility(View.VISIBLE);
                transactionDayOfWeekText.setText(transDay1);
                // One spoken text covers both dates: the post-date label, date and weekday, then
                // the transaction-date label, date and weekday.
                String announcementText = getString(R.string.post_date) + postDate + " " + postDay + " " + getString(R.string.trans_date) +
                        " " + feesAndInterestFormattedTransDate1 + " " + transDay1;
                postAndTransactionHolder.setContentDescription(announcementText);
            } else {

                // Without supplement rows, the description-based merchant line stays, and only
                // dates, amount and the dispute link are filled.
                String postDate = Utils.formatDate(postedTransactions.getTxnPostDt());
                postDateText.setText(postDate);
                String postDay = Utils.getDayOfWeek(postDate);
                //Setting the day of week text view and onTalkBack setting Post date with Day of week.
                postDayOfWeekText.setText(postDay);
                postDayOfWeekText.setVisibility(View.VISIBLE);

                amountText.setText(postedTransactions.gettxnAmt());
                String transactionDate = Utils.formatDate(postedTransactions.gettxnDate());
                String transactionDateAddDayOfWeek = Utils.getDayOfWeek(transactionDate);
                transactionDateText.setText(transactionDate);
                //Setting the day of week text view and onTalkBack setting Tranaction date with Day of week.
                transactionDayOfWeekText.setVisibility(View.VISIBLE);
                transactionDayOfWeekText.setText(transactionDateAddDayOfWeek);
                // line4 is shown here first and hidden again below when no dispute link applies.
                showViews(line4);
                if (!com.talrolio.mobile.common.Utils.isBlank(postedDetails.getLinkText()) && Utils.isFeatureEnabled(R.string.dispute_transaction)) {
                    if (postedDetails.getLinkText().equalsIgnoreCase("View Disputes")) {
                        disputeChargeImage.setImageResource(R.drawable.dispute_view_ic);
                        showDisputeStatus();
                    }
                    showViews(disputeLinkLayout, line4);

                } else {
                    line4.setVisibility(View.GONE);
                    disputeLinkLayout.setVisibility(View.GONE);
                }

                String announcementText = getString(R.string.post_date) + postDate + " " + postDay + " " + getString(R.string.trans_date) +
                        " " + transactionDate + " " + transactionDateAddDayOfWeek;
                postAndTransactionHolder.setContentDescription(announcementText);
            }

        } else { // pending transaction template is used

            // The pending template uses the merchant address from the pending bean. mapView is
            // made visible even when geocoding found no coordinates and no bitmap was set.
            if (pendingTransactions.isMapEligible() && Utils.isFeatureEnabled(R.string.google_map_kill_switch)) {
                loadMapImage(pendingTransactions.getMerchantAddress(), mapView);
                mapView.setVisibility(View.VISIBLE);
            }

            shopLayout.setVisibility(View.VISIBLE);
            // Both values may be null; the checks below also handle the literal "null" and empty
            // strings.
            shopNameText.setText(pendingTransactions.getTxnDesc());
            // Both texts are set before their visibility is decided.
            shopAddressText.setText(pendingTransactions.getMerchantAddress());
            if (pendingTransactions.getMerchantAddress() != null && !pendingTransactions.getMerchantAddress().equalsIgnoreCase("null") && pendingTransactions.getMerchantAddress().length() > 0) {
                shopAddressText.setVisibility(View.VISIBLE);
            } else {
                shopAddressText.setVisibility(View.GONE);
            }

            if (pendingTransactions.getTxnDesc() != null && !pendingTransactions.getTxnDesc().equalsIgnoreCase("null") && pendingTransactions.getTxnDesc().length() > 0) {
                shopNameText.setVisibility(View.VISIBLE);
            } else {
                shopNameText.setVisibility(View.GONE);
            }

            // The post-date slot shows the fixed text PENDING in gray, the amount is also gray,
            // and no post weekday is set.
            postDateText.setTextColor(Color.GRAY);
            postDateText.setText("PENDING");
            String transactionDate = Utils.formatDate(pendingTransactions.gettxnDate());
            transactionDayOfWeekText.setVisibility(View.VISIBLE);
            String transactionDateAddDayOfWeek = Utils.getDayOfWeek(transactionDate);
            transactionDayOfWeekText.setText(transactionDateAddDayOfWeek);

            amountText.setTextColor(Color.GRAY);
            amountText.setText(pendingTransactions.gettxnAmt());
            transactionDateText.setText(transactionDate);
            // The pending label and line3 appear only in this template.
            pendingTagText.setVisibility(View.VISIBLE);
            showViews(line3);
            // The spoken text uses PENDING in place of the post date and its weekday.
            String announcementText = getString(R.string.post_date) + "PENDING" + " " + getString(R.string.trans_date) +
                    " " + transactionDate + " " + transactionDateAddDayOfWeek;
            postAndTransactionHolder.setContentDescription(announcementText);
        }

        // A tap asks the host, which must be a DiscoverBaseActivity, for location permission. The
        // answer comes back through onPermissionGranted or onPermissionDenied, and both open the
        // map screen.
        mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DiscoverBaseActivity) getActivity()).checkPermission(PermissionConstant.Permissions.LOCATION, InfoMessageUtils.getInstance().getMessage(locationPermissionMsgKey), PostedTransactionDetailsFragment.this);
            }
        });

        // Runs after both templates; for pending transactions it hides the whole tag section.
        updateTagSection();

        // Only on tablets does tapping the phone number start dialing.
        if (com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
            telephoneNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dialNumber(telephoneNumberText.getText().toString(), getActivity());
                }
            });
        }

    }
    // @formatter:on

    private void showMapFragment(boolean hasLocationPermission) {

        // Passes the static coordinates from the last geocode, which may both be 0.0, and whether
        // location permission was granted, which decides whether the map toolbar is shown.
        final Bundle arguments = new Bundle();
        arguments.putDouble("lat", latitude);
        arguments.putDouble("long", longitude);
        arguments.putBoolean("show_map_toolbar", hasLocationPermission);

        final PTMapdetailsFragment mapPopup = new PTMapdetailsFragment();
        mapPopup.setArguments(arguments);

        // The master fragment is looked up again under masterFragmentTag, stored in
        // masterFragment, and must exist.
        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                masterFragmentTag);
        masterFragment.setActionBarTitle(R.string.sub_section_title_recent_activity);
        masterFragment.pushFragment(mapPopup);

        TrackingHelper.trackData("MerchantMapView", null);
    }

    /**
     * Shows the started date and case status only when both are non-blank in postedDetails;
     * otherwise the whole status row is hidden. Called from bindViews and from
     * GetTransactionResponseHandler after postedDetails is replaced.
     */
    final void showDisputeStatus() {
        if (com.talrolio.mobile.common.Utils.isBlank(postedDetails.getCaseStatus()) || com.talrolio.mobile.common.Utils.isBlank(postedDetails.getDateInitiated())) {
            dateStatusLayout.setVisibility(View.GONE);
        } else {
            dateStatusLayout.setVisibility(View.VISIBLE);
            disputeChargeText.setTalkBackText(postedDetails.getLinkText());
            disputeStartedDateText.setText(postedDetails.getDateInitiated());
            disputeStatusText.setText(postedDetails.getCaseStatus());
        }
    }

    private void loadMapImage(String address, ImageView imageview) {

        // geocodeAddress resets the coordinates before encoding, so if the encoding fails they
        // stay 0.0 and no map is built.
        try {
            geocodeAddress(address);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = "";

        // The portrait request width is the screen width in pixels. Its height is 240 dp on
        // tablets or 392 dp on phones, converted to pixels; for example, 392 dp at density 2.0
        // gives 784 px.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int width = size.x;

        int height;

        if (com.talrolio.mobile.common.Utils.isTablet(getActivity()))
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        else
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 392, getResources().getDisplayMetrics());
        // Both coordinates must be non-zero, so a result lying exactly on the equator or prime
        // meridian is treated as not found.
        if (latitude != 0.0 && longitude != 0.0) {
            url = "https://maps.google.com/maps/api/staticmap?center=" + latitude
                    + "," + longitude + "&zoom=18&size=" + width + "x" + height
                    + "&maptype=roadmap&sensor=false"
                    + "&markers=scale=2|size:large|color:red|" + latitude
                    + ",%20" + longitude;

            // The landscape request uses the screen height (size.y) as its width and 88 dp on
            // tablets or 196 dp on phones as its height; for example, a 1080x1920 screen asks for
            // an image 1920 pixels wide.
            int heightDS = 0;
            if (com.talrolio.mobile.common.Utils.isTablet(getActivity()))
                heightDS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, getResources().getDisplayMetrics());
            else
                heightDS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 196, getResources().getDisplayMetrics());
            final String urlDS = "https://maps.google.com/maps/api/staticmap?center="
                    + latitude + "," + longitude + "&zoom=18&size=" + size.y + "x" + heightDS
                    + "&maptype=roadmap&sensor=false"
                    + "&markers=scale=2|size:large|color:red|" + latitude
                    + ",%20" + longitude;

            // The map view is made visible before the downloads, so it stays visible even if they
            // fail.
            imageview.setVisibility(View.VISIBLE);
            // The callbacks only log; the bitmaps come from the return values of the fetchBitmap
            // calls below.
            imageDownloader = new CardImageDownloader(getActivity(),
                    new CardImageDownloader.CardImageDownloaderCallback() {
                        @Override
                        public void onSuccess() {
                            Utils.log("", "--Image download Success--");
                        }

                        @Override
                        public void onError() {
                            Utils.log("", "--Image download Error--");

                        }
                    });

            // Landscape is fetched first. An exception from either download is only logged and
            // skips updateMapImage, so the bitmaps already shown stay in place.
            try {
                landscapeMapBitmap = imageDownloader.fetchBitmap(urlDS);
                portraitMapBitmap = imageDownloader.fetchBitmap(url);
                updateMapImage();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(final View v) {

        // Dispute label or layout: it acts only when the first entry has a non-blank dispute URL;
        // otherwise the tap does nothing.
        if (v.getId() == R.id.recent_activity_dispute_charge_tag || v.getId() == R.id.disputeLinkLayoutParent) {

            if (details.getDetails().get(0) != null &&
                    !com.talrolio.mobile.common.Utils.isBlank(details.getDetails().get(0).getDisputeUrl())) {
                // Set before the redirect starts, so that onResume sends one details request when
                // this screen comes back.
                needsDetailsRefresh = true;
                Intent redirectIntent = new Intent(getContext(), BBRedirectFrame.class);
                redirectIntent.putExtra(getString(R.string.bb_redirect_deeplink), details.getDetails().get(0).getDisputeUrl());
                // Request code 0. The refresh is driven by onResume, not by the activity result.
                startActivityForResult(redirectIntent, 0);
            }
        } else if (v.getId() == R.id.tagView_layout || v.getId() == R.id.recent_activity_tag_transaction) {
            // Tag row or label: analytics values are recorded, then the full tag list is requested
            // into tagsListener.
            HashMap<String, Object> values1 = new HashMap<String, Object>();
            values1.put("my.prop1", "TRANDETAIL_TAGTRAN_TXT");
            values1.put("pev1", "TRANDETAIL_TAGTRAN_TXT");
            values1.put("my.prop5", "Transaction Detail:Tag Transaction");
            values1.put("my.eVar5", "Transaction Detail:Tag Transaction");
            values1.put("my.events", "event22");
            values1.put("pev", "lnk_o");
            TrackingHelper.trackData(null, values1);
            loadTransactionTags();
        }

    }

    void showViews(View... views) {
        // Only ever sets views to VISIBLE, so callers hide views themselves; an empty call does
        // nothing.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands all the supplimentary hidden rows
     */
    final void expandDetails() {

        moreDetailsLabel.setVisibility(View.VISIBLE);
        // The image and layout tags both switch to collapse_icon, so the next tap on either one
        // collapses.
        moreDetailsImage.setImageResource(R.drawable.collapse_icon);
        moreDetailsImage.setTag(R.drawable.collapse_icon);
        moreDetailsLabel.setText("Less Details");
        additionalSupplementLayout.setVisibility(View.VISIBLE);
        // The divider is hidden while the extra rows are shown and comes back when they are
        // collapsed.
        moreDetailsDivider.setVisibility(View.GONE);
        moreDetailsLayout.setTag(R.drawable.collapse_icon);
    }

    /**
     * Collapses all the supplimentary hidden rows
     */
    final void collapseDetails() {

        moreDetailsLabel.setText("More Details");
        moreDetailsLabel.setVisibility(View.VISIBLE);
        moreDetailsImage.setImageResource(R.drawable.atm_expand_icon);
        // The image and layout tags both go back to atm_expand_icon, so the next tap on either one
        // expands.
        moreDetailsImage.setTag(R.drawable.atm_expand_icon);
        additionalSupplementLayout.setVisibility(View.GONE);
        moreDetailsDivider.setVisibility(View.VISIBLE);
        moreDetailsLayout.setTag(R.drawable.atm_expand_icon);
    }

    final void openTagSelection() {
        // The transaction's own tags are split off from all tags, both lists are sorted, and
        // TransactionTagSelectionFragment is pushed with them, the statement date and the
        // transaction id. Called by tagsListener when the tag list is not empty.
        ArrayList<TransactionTagModel> selectedTags = buildSelectedTags();
        // removeAll relies on TransactionTagModel.equals; for example, all tags A, B, C with own
        // tag B leave A and C as remaining.
        remainingTags.removeAll(selectedTags);

        // Both lists use TransactionTagModel's natural order.
        Collections.sort(selectedTags);
        Collections.sort(remainingTags);

        PostedTransactionDetails postedTransactionDetails = details.getDetails().get(0);

        TransactionTagSelectionFragment selectedTransactionTag = new TransactionTagSelectionFragment();
        Bundle args = new Bundle();
        args.putString("SelectedTagScreen", SelectedTransactionTag.class.getSimpleName());
        args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
        args.putParcelableArrayList("selectionList", selectedTags);
        args.putParcelableArrayList("tagsRemainingList", remainingTags);
        args.putBoolean("selectTags", false);
        args.putString("StatementDate",postedTransactionDetails.getStmtDate());
        args.putString("TransactionId",postedTransactionDetails.getTransId());
        selectedTransactionTag.setArguments(args);

        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(masterFragmentTag);
        // If the master fragment is not found, nothing opens.
        if(masterFragment != null) {
            masterFragment.pushFragment(selectedTransactionTag);
        }
    }


    final void openTagsLanding() {
        // Same arguments as openTagSelection, but it pushes TransactionTagsLandingFragment. It is
        // reached when the tag list was empty, so remainingTags stays empty.
        ArrayList<TransactionTagModel> selectedTags = buildSelectedTags();
        remainingTags.removeAll(selectedTags);

        Collections.sort(selectedTags);
        Collections.sort(remainingTags);

        PostedTransactionDetails postedTransactionDetails = details.getDetails().get(0);

        TransactionTagsLandingFragment selectedTransactionTag = new TransactionTagsLandingFragment();
        Bundle args = new Bundle();
        args.putString("SelectedTagScreen", SelectedTransactionTag.class.getSimpleName());
        args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
        args.putParcelableArrayList("selectionList", selectedTags);
        args.putParcelableArrayList("tagsRemainingList", remainingTags);
        args.putBoolean("selectTags", false);
        args.putString("StatementDate",postedTransactionDetails.getStmtDate());
        args.putString("TransactionId",postedTransactionDetails.getTransId());
        selectedTransactionTag.setArguments(args);

        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(masterFragmentTag);
        masterFragment.pushFragment(selectedTransactionTag);
    }

    private ArrayList<TransactionTagModel> buildSelectedTags() {
        // Each tag on the first entry becomes a TransactionTagModel marked selected and enabled,
        // with 0L as its third constructor value; getTags must be non-null.
        PostedTransactionDetails postedTransactionDetails = details.getDetails().get(0);
        List<PostedTransactionsTags> tags = postedTransactionDetails.getTags();
        ArrayList<TransactionTagModel> selectedTags = new ArrayList<TransactionTagModel>();
        for (PostedTransactionsTags postedTag : tags) {
            TransactionTagModel model = new TransactionTagModel(postedTag.getTagName(), postedTag.getTagId(), 0L);
            TransactionTagListItemProperty itemProperty = new TransactionTagListItemProperty();
            itemProperty.setSelected(true);
            itemProperty.setEnabled(true);
            model.setListItemProperty(itemProperty);
            selectedTags.add(model);
        }
        return selectedTags;
    }

    private void setTagSectionVisible(boolean visible) {
        // The top separator and the tag container follow the flag directly; the list separator
        // follows its own rule below.
        int visibility = visible ? View.VISIBLE : View.GONE;
        tagViewTopSeparator.setVisibility(visibility);

        tagsContainer.setVisibility(visibility);
        // && binds tighter than ||, so the separator shows when the container is visible and the
        // supplement layout is not, or whenever postedDetails has non-blank link text. For
        // example, a hidden container with link text still shows it.
        if (tagsContainer.getVisibility() == View.VISIBLE && supplementDetailsLayout.getVisibility() != View.VISIBLE || (postedDetails != null && !com.talrolio.mobile.common.Utils.isBlank(postedDetails.getLinkText()))) {
            tagListSeparator.setVisibility(View.VISIBLE);
        } else {
            tagListSeparator.setVisibility(View.GONE);
        }
    }

    private void setTagLayoutVisible(boolean visible) {
        // The Tag Transaction row and its divider are always shown or hidden together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        tagLineDivider.setVisibility(visibility);
        tagViewLayout.setVisibility(visibility);
    }

    private void updateTagSection() {
        // Pending transactions, or details with tagging disabled, hide both the section and the
        // row. Because || short-circuits, getTaggingDisabled is only read for posted transactions.
        if (!isPosted || details.getTaggingDisabled()) {
            setTagSectionVisible(false);
            setTagLayoutVisible(false);
        } else {
            setTagSectionVisible(true);
            // The row shown here is set again right after from getTaggingEligible.
            setTagLayoutVisible(true);
            PostedTransactionDetails postedTransactionDetails = details.getDetails().get(0);
            // Eligibility controls only the Tag Transaction row; existing tags below are still
            // shown when it is false.
            if (postedTransactionDetails.getTaggingEligible()) {
                setTagLayoutVisible(true);
            } else {
                setTagLayoutVisible(false);
            }
            // When the tags could not be retrieved, the error text replaces the tag view and the
            // section stays visible.
            if (postedTransactionDetails.getErrorRetrievingTags()) {
                //Tags unavailable Case
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("my.list1", "Tags:Unavailable");
                values.put("my.prop10", "Transaction Detail:Tags Unavailable");
                TrackingHelper.trackData("PostedTransactionDetails-pg",values);
                values.clear();
                tagListErrorText.setVisibility(View.VISIBLE);
                transactionTagsView.setVisibility(View.GONE);
            } else {
                tagListErrorText.setVisibility(View.GONE);
                transactionTagsView.setVisibility(View.VISIBLE);
                setTagsClickable(true);
                List<PostedTransactionsTags> tags = postedTransactionDetails.getTags();
                // No tags hides the section again, while the Tag Transaction row keeps the state
                // eligibility gave it.
                if (tags == null || tags.isEmpty()) { // No Tags...
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    values.put("my.list1", "Tags:No Tags");
                    TrackingHelper.trackData("PostedTransactionDetails-pg",values);
                    values.clear();
                    setTagSectionVisible(false);
                } else {
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    // The analytics value lists every tag; for example, tags Food and Travel give
                    // "Tags:Food,Tags:Travel".
                    values.put("my.list1", joinTagNames(tags));
                    TrackingHelper.trackData("PostedTransactionDetails-pg",values);
                    values.clear();
                    setTagSectionVisible(true);
                    // The tags are handed over before layoutTags arranges them.
                    transactionTagsView.setTags(tags);
                    transactionTagsView.layoutTags();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted on the tag view with a 100 ms delay. Tags are laid out again only when details
        // and the first entry's tags are present, but the bitmap for the new orientation is
        // applied in every case.
        transactionTagsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (details != null &&
                        details.getDetails().get(0).getTags() != null &&
                        !details.getDetails().get(0).getTags().isEmpty()) {
                    transactionTagsView.layoutTags();
                }
                updateMapImage();
            }
        }, 100);
    }

    void loadTransactionTags() {
        // Requests every available tag. tagsListener then opens the selection or landing screen,
        // or handles the error.
        new TransactionTagsServiceClass(getActivity()).fetchTransactionTagsList(tagsListener);
    }

    private void setTagsClickable(boolean b) {
        // Both the label and the row get the same clickable state.
        tagTransactionText.setClickable(b);
        tagViewLayout.setClickable(b);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Opened from a selected-tag screen, the back action is cleared; otherwise the drawer's
        // default back navigation is restored. drawerActivity must have been set in onAttach.
        if (fromSelectedTagScreen) {
            drawerActivity.setBackNavigationAction(null);
        } else {
            drawerActivity.resetBackNavigation();
        }
        // Search-transaction is marked active on every detach.
        SearchTransactionUtil.setActive(true);
    }

    /**
     * Google geocoding endpoint used to look up the merchant address.
     */
    private static final String GMAP_API = "https://maps.google.com/maps/api/geocode/json?address=";

    /**
     * Geocodes the given address and stores its latitude and longitude.
     */
    public static void geocodeAddress(final String address) throws UnsupportedEncodingException {
        // The first geocoding result's location is used. An I/O error, an empty response, missing
        // fields or an empty results array are only logged, and the static coordinates stay at
        // 0.0.
        latitude = 0.0;
        longitude = 0.0;
        // The address is URL-encoded as UTF-8, so spaces become "+" and commas "%2C".
        final String requestURL = GMAP_API + URLEncoder.encode(address, "utf-8")
                + "&sensor=false";
        JSONObject jsonObj = null;
        String httpResponse = null;

        try {
            httpResponse = fetchUrl(requestURL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        jsonObj = new JSONObject();

        //GeoCodes the address by creating JsonObject.

        try {
            if (!CommonUtils.isNullOrEmpty(httpResponse)) {
                jsonObj = new JSONObject(httpResponse);
                // Both coordinates come from results[0].geometry.location of the same parsed
                // response.
                longitude = ((JSONArray) jsonObj.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");

                latitude = ((JSONArray) jsonObj.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");
                Log.d("latitude", "new" + latitude);
                Log.d("longitude", "new" + longitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Getting a web response from a URL.
     *
     * @param location the URL to request
     * @return the response body
     * @throws IOException
     */
    public static String fetchUrl(String location) throws IOException {

        // Runs synchronously on the calling thread and returns the whole body as a single string.
        InputStream inputStream = null;

        try {

            //Opening a connection with URL.
            URL url = new URL(location);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Read timeout 10 s and connect timeout 15 s; a timeout reaches the caller as an
            // IOException.
            urlConnection.setReadTimeout(10000 /* milliseconds */);
            urlConnection.setConnectTimeout(15000 /* milliseconds */);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            //Receiving the JSONobject response as a string.

            urlConnection.connect();
            // HttpURLConnection.getInputStream throws an IOException for 4xx and 5xx statuses
            // (FileNotFoundException for 404), and it propagates to the caller.
            urlConnection.getResponseCode();
            inputStream = urlConnection.getInputStream();
            String content = readStream(inputStream, 500);
            return content;

        } finally {
            // The stream is closed on success and on failure once it has been opened.
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Reads the whole stream into a string; maxLength is not applied.
     */
    public static String readStream(InputStream is, int maxLength) {

        BufferedReader reader = null;
        StringBuilder st = new StringBuilder();
        try {

            // InputStreamReader with no charset uses the platform default (UTF-8 on Android). Line
            // breaks are dropped, so a multi-line body is joined into one line, which JSON parsing
            // accepts.
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;

            //Iterating the reader to get the JSONObject values from buffer.
            while ((line = reader.readLine()) != null) {
                st.append(line);
            }

        } catch (IOException e) {
            // A read error is logged, and the text read up to that point is returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return st.toString();
    }

    public void updateMapImage() {
        // Picks the bitmap for the current orientation and sets mapView's height: landscape 100 dp
        // on tablets and 330 dp on phones, portrait 240 dp on tablets and 392 dp on phones. A null
        // bitmap clears the image.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
                mapView.setImageBitmap(landscapeMapBitmap);
                int mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.height = mapHeight;
            }
            else{
                int mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.height = mapHeight;

                mapView.requestLayout();
                mapView.setImageBitmap(landscapeMapBitmap);
            }

        } else { // portrait
            if(com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
                mapView.setImageBitmap(portraitMapBitmap);
                int mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.height = mapHeight;
            }else{
                int mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 392, getResources().getDisplayMetrics());
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.height = mapHeight;

                mapView.requestLayout();
                mapView.setImageBitmap(portraitMapBitmap);
            }
        }
    }

    /**
     * Builds "Tags:name," for each tag and strips the one trailing comma; an empty list gives an
     * empty string.
     */
    private String joinTagNames(List<PostedTransactionsTags> tags) {
        StringBuilder sb = new StringBuilder();
        for (PostedTransactionsTags tag : tags) {
            sb.append("Tags:" + tag.getTagName() + ",");
        }
        String result = sb.toString();
        // The length check keeps charAt from running on an empty string.
        if (result.length() > 0 && result.charAt(result.length() - 1) == ',') {
            result = result.substring(0, result.length() - 1);
        }
        return result.toString();
    }

    @Override
    public void onPermissionGranted(PermissionConstant.Permissions permission) {
        // Both permission outcomes open the map; the answer only decides whether the map toolbar
        // is shown.
        showMapFragment(true);
    }

    @Override
    public void onPermissionDenied(PermissionConstant.Permissions permission) {
        showMapFragment(false);
    }

}
