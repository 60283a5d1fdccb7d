/*
 * Lets a user build a transaction search from a keyword, a date filter, an amount filter, a
 * category and optional tags, then sends it and hands any results to a result fragment.
 * onCreateView binds the views and refills the form from a saved search. onResume loads the
 * categories, and a successful category load starts the tag load unless the tag row is hidden. A
 * single serviceType field records which request was sent last, and onSuccess, OnError and the
 * strong-auth retry handler all branch on it. The form is saved through SearchTransactionUtil
 * before leaving for results or tag selection, and the saved search is cleared on back press.
 */
package com.talrolio.mobile.card.account.searchtransaction.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belneza.CaldroidFragment;
import com.belneza.CaldroidListener;
import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.searchtransaction.beans.Category;
import com.talrolio.mobile.card.account.searchtransaction.beans.OtherCategory;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchCategory;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.account.searchtransaction.services.SearchTransactionServiceClass;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionConstants;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionUtil;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.CustomCalendarFragment;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.uiwidget.PaymentEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagSelectionFragment;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagListItemProperty;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosted inside a BaseMasterFragment that is found by tag; the master sets the title and
 * shows the follow-on fragments. This fragment is also the listener for every service call it
 * makes, so each reply arrives through onSuccess or OnError.
 */
@SuppressLint("SimpleDateFormat")
public class SearchTransactionLandingFragment extends Fragment implements View.OnClickListener, CardEventListener, IFragmentOnBackPressed{

    /**
     * Host activity captured in onCreateView. It supplies resources and saved-search storage, and
     * the calendar dialogs cast it to CardDrawerActivity to get its fragment manager.
     */
    private Activity activity;

    private TalkBackTextView dateFromText;

    private TalkBackTextView amountFromText;

    private ImageButton dateAllButton;

    private ImageButton dateSpecificButton;

    private ImageButton dateRangeButton;

    private ImageButton amountAllButton;

    private ImageButton amountSpecificButton;

    private ImageButton amountRangeButton;

    private PaymentEditText amountFromEdit;

    private PaymentEditText amountToEdit;

    private NonEmptyEditText keywordEdit;

    private Spinner categorySpinner;

    private LinearLayout startDateLayout;

    /**
     * Holds the end-date field. It is visible only in range mode, and it stays at 0.4 alpha until
     * enableEndDate raises it to 1.0.
     */
    LinearLayout endDateLayout;

    private LinearLayout amountFromLayout;

    private LinearLayout amountToLayout;

    private LinearLayout startDateRow;

    private LinearLayout endDateRow;

    private LinearLayout dateLayout;

    private LinearLayout amountRow;

    /**
     * The start and end date fields show either the search_date_formate placeholder or a date in
     * MM/dd/yyyy. readInputs and both pickers treat the placeholder, compared ignoring case, as
     * "no date".
     */
    TextView startDateText;

    TextView endDateText;

    private LinearLayout allDateLayout;

    private LinearLayout specificDateLayout;

    private LinearLayout rangeDateLayout;

    private LinearLayout allAmountLayout;

    private LinearLayout specificAmountLayout;

    private LinearLayout rangeAmountLayout;

    private Button searchButton;

    private String keyword;

    /**
     * Date filter mode: null means all dates, "one" means a single date and "range" means a
     * from/to pair. amountType uses the same three values, both are compared ignoring case, and
     * both are sent to the search service as they are.
     */
    private String dateType;

    /**
     * Search values derived by readInputs just before a search or a save. Each one is null when
     * its input is empty or still shows the date placeholder.
     */
    private String fromDate;

    private String toDate;

    private String amountType;

    private String fromAmount;

    private String toAmount;

    /**
     * Maps category code to description and is filled from each category reply. readInputs looks
     * up a code by its description, so the spinner's selected text must match a stored
     * description, ignoring case.
     */
    private final HashMap<String, String> categoryMap = new HashMap<String, String>();

    /**
     * Code sent to the search service. It is null for "All Categories", which is never put in
     * categoryMap.
     */
    private String categoryId;

    /**
     * Pattern for the text written into the date fields after a pick. TfUtil.parseDate later reads
     * the same text back, and readInputs sends it as fromDate or toDate.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    CaldroidFragment startDateDialog;

    CaldroidFragment endDateDialog;

    Date startDate, endDate;

    /**
     * Lower bound for the start-date picker, set to two years before the moment the picker opens.
     */
    private Calendar minCalendar;

    EnhancedContentModal errorModal;

    /**
     * Records which request was issued last: CATEGORY, TAGS or SEARCH. It is set right before each
     * call and read when the answer comes back, so a reply is routed by the most recent value.
     */
    SearchTransactionConstants.ServiceType serviceType;

    Calendar startCalendar, endCalendar;

    /**
     * Tag used to find the master fragment. It is replaced by the value under
     * Constants.currentMasterFragmentKey when arguments are present, and it is passed on to the
     * result and tag-selection fragments.
     */
    private String fragmentTag = SerachTransactionMasterFragment.class.getSimpleName();

    private BaseMasterFragment masterFragment;

    /**
     * Ids of the selected tags joined with ':', so ids 4 and 9 become "4:9". It is null when no
     * tag is selected.
     */
    private String tagIds = null;

    /**
     * Description text of the chosen category. It is set by the spinner listener or restored from
     * a saved search, and it is used to re-select the spinner after the categories load.
     */
    String category = null;

    /**
     * Reused across saves; saveState overwrites every key before handing the bundle to
     * SearchTransactionUtil.saveSearch.
     */
    private Bundle searchState = new Bundle();

    private TalkBackTextView tagValueText;

    private ImageView tagImage;
    /**
     * Tags last chosen on the tag-selection screen, read back through
     * SearchTransactionUtil.getTagSelection. tagList holds the full list from the tags service,
     * and openTagSelection removes the chosen tags from it.
     */
    private List<TransactionTagModel> selectedTags = null;
    private List<TransactionTagModel> tagList;

    private AccountDetails accountDetails;
    private String productGroupCode;
    private RelativeLayout tagLayout;
    /**
     * Pieces of the analytics summary string built in performSearch; they are reset to empty right
     * after the summary is sent.
     */
    private String trackKeyword = "";
    private String trackDate = "";
    private String trackAmount = "";
    private String trackCategory = "";
    private String trackTag = "";

    private TalkBackTextView resultTagText;
    private TalkBackTextView resultNoteText;
    private Context context;

    /**
     * Keeps the attach context, which fetchTags passes to the tags service instead of
     * getActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentTag = bundle.getString(Constants.currentMasterFragmentKey);
        }

        View rootLayout = inflater.inflate(R.layout.search_transaction_landing, null);
        // The master fragment must already be registered in the activity's fragment manager under
        // fragmentTag. It is used right away to set the title, with no null check here.
        masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);

        masterFragment.setActionBarTitle(R.string.sub_section_title_search_transaction);
        // Reads the account details stored earlier in CardShareDataStore. The product group code
        // taken from them decides whether the tag row is shown.
        accountDetails = ((AccountDetails) CardShareDataStore.getInstance(
                getActivity()).getValue(
                getActivity().getString(R.string.account_details)));

        productGroupCode = accountDetails.cardProductGroupCode;

        // Views are bound before restoreState because restoreState writes into them.
        bindViews(rootLayout);

        // checks if any previously saved searched exits
        Bundle savedBundle = SearchTransactionUtil.getSavedSearch(activity);
        if (savedBundle != null) {
            restoreState(savedBundle);
        }

        // Set after the restore so that the first reply, which comes from the category request in
        // onResume, is handled as a category response.
        serviceType = SearchTransactionConstants.ServiceType.CATEGORY;
        return rootLayout;

    }

    /**
     * Removes the saved search so the next visit starts with an empty form; a null context is
     * ignored.
     */
    public void clearSavedSearch(Context activity) {
        if (activity != null) {
            SearchTransactionUtil.clearSavedSearch(activity);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up every view once. Both "all" radio images, for date and for amount, start selected.
     * The tag row is hidden for the "DBC" product group or when the transaction tags feature is
     * off.
     */
    private void bindViews(View rootLayout) {
        resultNoteText = (TalkBackTextView) rootLayout.findViewById(R.id.search_transaction_search_result_note);
        resultTagText = (TalkBackTextView) rootLayout.findViewById(R.id.search_transaction_search_result_tag);
        keywordEdit = (NonEmptyEditText) rootLayout.findViewById(R.id.search_transaction_keywords_edittext);
        startDateText = (TextView) rootLayout.findViewById(R.id.search_transaction_start_date_edittext);
        endDateText = (TextView) rootLayout.findViewById(R.id.search_transaction_end_date_edittext);
        amountFromEdit = (PaymentEditText) rootLayout.findViewById(R.id.search_transaction_amount_from);
        amountToEdit = (PaymentEditText) rootLayout.findViewById(R.id.search_transaction_amount_to);
        startDateLayout = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_start_date_ll);
        endDateLayout = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_end_date_ll);
        amountFromLayout = (LinearLayout) rootLayout.findViewById(R.id.search_amount_from_layout);
        amountToLayout = (LinearLayout) rootLayout.findViewById(R.id.search_amount_to_layout);
        categorySpinner = (Spinner) rootLayout.findViewById(R.id.search_transaction_category_spinner);
        searchButton = (Button) rootLayout.findViewById(R.id.search_transaction_search_button);
        dateFromText = (TalkBackTextView) rootLayout.findViewById(R.id.search_transaction_date_from_tv);
        amountFromText = (TalkBackTextView) rootLayout.findViewById(R.id.search_transaction_amount_from_tv);
        startDateRow = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_start_date_layout);
        endDateRow = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_end_date_layout);
        dateLayout = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_date_layout);
        amountRow = (LinearLayout) rootLayout.findViewById(R.id.search_transaction_amountlayout);
        dateAllButton = (ImageButton) rootLayout.findViewById(R.id.search_date_all_rd_btn);
        amountAllButton = (ImageButton) rootLayout.findViewById(R.id.search_amount_all_rd_btn);
        dateAllButton.setImageDrawable(rootLayout.getResources().getDrawable(R.drawable.card_button_radio_selected));
        amountAllButton.setImageDrawable(rootLayout.getResources().getDrawable(R.drawable.card_button_radio_selected));
        dateSpecificButton = (ImageButton) rootLayout.findViewById(R.id.search_date_specific_rd_btn);
        amountSpecificButton = (ImageButton) rootLayout.findViewById(R.id.search_amount_specific_rd_btn);
        dateRangeButton = (ImageButton) rootLayout.findViewById(R.id.search_date_range_rd_btn);
        amountRangeButton = (ImageButton) rootLayout.findViewById(R.id.search_amount_range_rd_btn);
        allDateLayout = (LinearLayout) rootLayout.findViewById(R.id.all_date_layout);
        specificDateLayout = (LinearLayout) rootLayout.findViewById(R.id.specific_date_layout);
        rangeDateLayout = (LinearLayout) rootLayout.findViewById(R.id.range_date_layout);
        allAmountLayout = (LinearLayout) rootLayout.findViewById(R.id.all_amount_layout);
        specificAmountLayout = (LinearLayout) rootLayout.findViewById(R.id.specific_amount_layout);
        rangeAmountLayout = (LinearLayout) rootLayout.findViewById(R.id.range_amount_layout);

        tagValueText = (TalkBackTextView) rootLayout.findViewById(R.id.search_transaction_tag_value);
        tagImage = (ImageView) rootLayout.findViewById(R.id.search_transaction_tag_imageview);
        tagLayout = (RelativeLayout) rootLayout.findViewById(R.id.search_transaction_tag_layout);

        if (productGroupCode != null && productGroupCode.equals("DBC")) {
            tagLayout.setVisibility(View.GONE);
        }

        if (!Utils.isFeatureEnabled(R.string.sub_section_title_transaction_tags)) {
            tagLayout.setVisibility(View.GONE);
        }

        Utils.setupView(rootLayout, getActivity());
    }

    /**
     * Refills the form from a bundle whose keys match those written by saveState. For "one" only
     * the start field is shown; for "range" both fields are shown. The fromDate and toDate fields
     * decide between the placeholder and the saved text, and enableEndDate is called when fromDate
     * is set. A missing key leaves that part of the form at its defaults.
     */
    private void restoreState(Bundle savedBundle) {
        if (savedBundle.getString("keyword") != null) {
            keywordEdit.setText(savedBundle.getString("keyword"));
        }

        if (savedBundle.getString("dateType") != null) {
            dateType = savedBundle.getString("dateType");
            if (dateType.equalsIgnoreCase("one")) {
                if (fromDate == null) {
                    startDateText.setText(activity.getResources().getString(R.string.search_date_formate));
                } else {
                    startDateText.setText(savedBundle.getString("fromDate"));
                }

                dateAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                dateSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
                dateRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                startDateLayout.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);

            } else if (dateType.equalsIgnoreCase("range")) {
                if (fromDate == null) {
                    startDateText.setText(activity.getResources().getString(R.string.search_date_formate));
                    endDateLayout.setAlpha(0.4f);
                } else {
                    enableEndDate();
                    startDateText.setText(savedBundle.getString("fromDate"));
                }
                if (toDate == null) {
                    endDateText.setText(activity.getResources().getString(R.string.search_date_formate));
                } else {
                    endDateText.setText(savedBundle.getString("toDate"));

                }

                dateAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                dateSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                dateRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
                endDateLayout.setVisibility(View.VISIBLE);
                startDateLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);

            }
        }

        // Saved amounts are copied back into the edit fields for "one" and "range", and the
        // matching radio image is selected.
        if (savedBundle.getString("amountType") != null) {
            amountType = savedBundle.getString("amountType");
            if (amountType.equalsIgnoreCase("one")) {
                amountFromEdit.setText(savedBundle.getString("fromAmount"));
                amountAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                amountSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
                amountRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                amountRow.setVisibility(View.VISIBLE);
                amountFromLayout.setVisibility(View.VISIBLE);
                amountToLayout.setVisibility(View.GONE);
            } else if (amountType.equalsIgnoreCase("range")) {
                amountFromEdit.setText(savedBundle.getString("fromAmount"));
                amountToEdit.setText(savedBundle.getString("toAmount"));
                amountAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                amountSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
                amountRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
                amountRow.setVisibility(View.VISIBLE);
                amountFromLayout.setVisibility(View.VISIBLE);
                amountToLayout.setVisibility(View.VISIBLE);
            }
        }
        // Only the category text is kept here; setCategoryAdapter applies it to the spinner once
        // the categories load.
        if (savedBundle.getString("category") != null) {
            category = savedBundle.getString("category");
        }

        if (savedBundle.getString("tag") != null) {
        }

    }

    /**
     * Attaches the click handlers. This runs at the end of every onSuccess, so the form ignores
     * taps until a first reply arrives. The end-date row is not attached here; enableEndDate
     * attaches it.
     */
    private void setClickListeners() {

        startDateRow.setOnClickListener(this);
        dateAllButton.setOnClickListener(this);
        amountAllButton.setOnClickListener(this);
        dateSpecificButton.setOnClickListener(this);
        amountSpecificButton.setOnClickListener(this);
        dateRangeButton.setOnClickListener(this);
        amountRangeButton.setOnClickListener(this);
        allDateLayout.setOnClickListener(this);
        specificDateLayout.setOnClickListener(this);
        rangeDateLayout.setOnClickListener(this);
        allAmountLayout.setOnClickListener(this);
        specificAmountLayout.setOnClickListener(this);
        rangeAmountLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        setSpinnerListener();
    }

    @Override
    public void onResume() {
        // Categories are reloaded on every resume, and that reload leads to a tags reload, so
        // returning from the tag or result screen refreshes both.
        serviceType = SearchTransactionConstants.ServiceType.CATEGORY;
        fetchCategories();
        // Picks up any tag selection made on the tag-selection screen before the view is shown
        // again.
        updateTagSelection();


        if (masterFragment != null) {
            masterFragment.setActionBarTitle(R.string.sub_section_title_search_transaction);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Routes taps by view id. Each radio choice has two ids, its row and its image button, and
     * both are handled the same way. Switching date mode resets the dates, and switching amount
     * mode clears both amount fields, so values typed under one mode do not carry into another.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.search_transaction_start_date_layout) {
            showStartDatePicker();
        } else if (v.getId() == R.id.search_transaction_end_date_layout) {
            showEndDatePicker();
        } else if (v.getId() == R.id.search_transaction_search_button) {
            performSearch();
        } else if (v.getId() == R.id.search_transaction_tag_layout) {
            openTagSelection();
        } else if (v.getId() == R.id.all_date_layout || v.getId() == R.id.search_date_all_rd_btn) {
            // Choosing all dates hides the whole date area and leaves the end field dimmed for a
            // later switch to range.
            dateType = null;
            resetStartDate();
            resetEndDate();
            dateLayout.setVisibility(View.GONE);
            startDateLayout.setVisibility(View.GONE);
            endDateLayout.setVisibility(View.GONE);
            endDateLayout.setAlpha(0.4f);
            dateAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
            dateSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            dateRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
        } else if (v.getId() == R.id.specific_date_layout || v.getId() == R.id.search_date_specific_rd_btn) {
            // Single-date mode resets only the start date, shows only the start field and relabels
            // it. resetStartDate also detaches the end row's click listener.
            dateType = "one";
            resetStartDate();
            endDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            dateFromText.setText("Enter Date");
            dateLayout.setVisibility(View.VISIBLE);
            startDateLayout.setVisibility(View.VISIBLE);
            endDateLayout.setVisibility(View.GONE);
            endDateLayout.setAlpha(0.4f);
            dateAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            dateSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
            dateRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
        } else if (v.getId() == R.id.range_date_layout || v.getId() == R.id.search_date_range_rd_btn) {
            // Range mode resets both dates. The end field stays unclickable until a start date is
            // picked, because resetStartDate removed its listener.
            dateType = "range";
            resetStartDate();
            resetEndDate();
            dateFromText.setText("From");
            dateLayout.setVisibility(View.VISIBLE);
            endDateLayout.setVisibility(View.VISIBLE);
            startDateLayout.setVisibility(View.VISIBLE);
            dateAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            dateSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            dateRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
        } else if (v.getId() == R.id.all_amount_layout || v.getId() == R.id.search_amount_all_rd_btn) {
            // clearAmountInputs also hides the soft keyboard before the amount area is collapsed.
            clearAmountInputs();
            amountRow.setVisibility(View.GONE);
            amountFromLayout.setVisibility(View.GONE);
            amountToLayout.setVisibility(View.GONE);
            amountType = null;
            amountAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
            amountSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            amountRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
        } else if (v.getId() == R.id.specific_amount_layout || v.getId() == R.id.search_amount_specific_rd_btn) {
            amountType = "one";
            clearAmountInputs();
            amountFromEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            amountRow.setVisibility(View.VISIBLE);
            amountFromLayout.setVisibility(View.VISIBLE);
            amountToLayout.setVisibility(View.GONE);
            amountFromText.setText("Enter Amount");
            amountAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            amountSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));
            amountRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));

        } else if (v.getId() == R.id.range_amount_layout
                || v.getId() == R.id.search_amount_range_rd_btn) {
            amountType = "range";
            clearAmountInputs();
            amountRow.setVisibility(View.VISIBLE);
            amountToLayout.setVisibility(View.VISIBLE);
            amountFromLayout.setVisibility(View.VISIBLE);
            amountFromText.setText("From");
            amountAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            amountSpecificButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_normal));
            amountRangeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.card_button_radio_selected));

        }
    }

    /**
     * Stores the selected item's text, not its position; readInputs later maps that text to a
     * code.
     */
    private void setSpinnerListener() {
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Object item = parent.getItemAtPosition(position);
                category = item.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens a calendar for the start date and gives it a lower bound of two years ago. If the
     * field already holds a date, the date is parsed back and highlighted, and the dialog opens on
     * its month and year. Otherwise the dialog opens on the current month.
     */
    private void showStartDatePicker() {

        startDateDialog = new CustomCalendarFragment();
        startCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();

        Bundle args = new Bundle();

        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Picking a new start date drops any chosen end date, so the end date is always
                // chosen after the current start.
                if (endDate != null) {
                    endDateText.setText(getActivity().getResources().getString(R.string.search_date_formate));
                    endCalendar = null;
                    endDate = null;
                }

                startCalendar.setTime(date);
                startDate = date;
                startDateText.setText(dateFormat.format(date));
                startDateDialog.dismiss();
                // In range mode the end field is enabled and its picker is opened straight away,
                // chaining the two picks.
                if (endDateLayout.getVisibility() == View.VISIBLE) {
                    enableEndDate();
                    showEndDatePicker();
                }
            }
        };

        String currentStartDate = startDateText.getText().toString();

        // Computed each time the picker opens, so the two-year bound moves with the current date.
        minCalendar.add(Calendar.YEAR, -2);

        if (!currentStartDate.equalsIgnoreCase(activity
                .getString(R.string.search_date_formate))) {
            // Reads back the MM/dd/yyyy text that the listener wrote earlier.
            startDate = TfUtil
                    .parseDate(startDateText.getText().toString());
            startCalendar.setTime(startDate);

        }

        args.putString("dialogTitle", "Select Start Date");

        args.putBoolean("fitAllMonths", false);

        final Date minimumDate = minCalendar.getTime();
        startDateDialog.d(minimumDate);
        startDateDialog.e(Calendar.getInstance().getTime());
        if (startCalendar != null) {
            args.putInt("month", startCalendar.get(Calendar.MONTH));
            args.putInt("year", startCalendar.get(Calendar.YEAR));
            args.putSerializable("highlightedDate", startCalendar);
        }

        startDateDialog.setArguments(args);
        startDateDialog.a(listener);
        startDateDialog.show(((CardDrawerActivity) activity).getSupportFragmentManager(), "CALENDER_SEARCH_TRANSACTION");

    }

    /**
     * Makes the end field look active and clickable; until this runs, the field stays at 0.4 alpha
     * and ignores taps.
     */
    final void enableEndDate() {

        endDateLayout.setAlpha(1.0f);
        endDateRow.setOnClickListener(this);

    }

    /**
     * Opens a calendar for the end date. startDate and the current time are passed to the dialog
     * before it is shown. An existing end date is parsed back, and its month and year are used.
     * Without one, the month and year come from startCalendar, which the start picker sets.
     */
    final void showEndDatePicker() {

        endDateDialog = new CustomCalendarFragment();
        endCalendar = Calendar.getInstance();

        Bundle args = new Bundle();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {

                endCalendar.setTime(date);
                endDate = date;
                endDateText.setText(dateFormat.format(date));
                endDateDialog.dismiss();

            }

        };

        args.putString("dialogTitle", "Select End Date");
        args.putBoolean("fitAllMonths", false);
        String currentEndDate = endDateText.getText().toString();
        if (!currentEndDate.equalsIgnoreCase(activity
                .getString(R.string.search_date_formate))) {
            endDate = TfUtil
                    .parseDate(endDateText.getText().toString());
            endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
        }

        endDateDialog.d(startDate);
        endDateDialog.e(Calendar.getInstance().getTime());

        if (endDate != null && endCalendar != null) {
            endDateDialog.a(startDate, endDate);
            args.putInt("month", endCalendar.get(Calendar.MONTH));
            args.putInt("year", endCalendar.get(Calendar.YEAR));
        } else {
            args.putInt("month", startCalendar.get(Calendar.MONTH));
            args.putInt("year", startCalendar.get(Calendar.YEAR));
        }

        endDateDialog.setArguments(args);

        endDateDialog.a(listener);
        endDateDialog.show(((CardDrawerActivity) activity).getSupportFragmentManager(), "CALENDER_SEARCH_TRANSACTION");

    }

    /**
     * Requests the category list with this fragment as listener. The reply is handled under
     * whatever serviceType the caller set beforehand.
     */
    final void fetchCategories() {
        new SearchTransactionServiceClass(getActivity())
                .loadCategories(SearchTransactionLandingFragment.this);

    }

    /**
     * Reads the form into the search fields and sends one analytics action describing which
     * filters were used. It then switches serviceType to SEARCH and calls the search service with
     * every value, null ones included.
     */
    final void performSearch() {
        readInputs();
        final HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("my.prop1", "SEARCH_TRAN_SEARCH_BTN");
        contextData.put("pev1", "SEARCH_TRAN_SEARCH_BTN");
        contextData.put("pev", "lnk_o");
        contextData.put("my.events", "event21");

        // The summary is built from fixed prefixes. An empty keyword, all dates, an amount range,
        // all categories and no tags give
        // "TranSearch:Keyword=none:Date=All:Amount=Range:Category=All Categories:Tag=Without
        // Tags".
        trackKeyword = "TranSearch:Keyword=";
        trackDate = ":Date=";
        trackAmount = ":Amount=";
        trackCategory = ":Category=";
        trackTag = ":Tag=";

        if (dateType == null) {
            trackDate += "All";
        } else if (dateType.equalsIgnoreCase("one")) {
            trackDate += "Specific";
        } else if (dateType.equalsIgnoreCase("range")) {
            trackDate += "Range";
        }

        if (amountType == null) {
            trackAmount += "All";
        } else if (amountType.equalsIgnoreCase("one")) {
            trackAmount += "Specific";
        } else if (amountType.equalsIgnoreCase("range")) {
            trackAmount += "Range";
        }

        if (keywordEdit.getText().toString() != null && !keywordEdit.getText().toString().isEmpty()) {
            trackKeyword += keywordEdit.getText().toString();
            contextData.put("my.eVar3", keywordEdit.getText().toString());
            contextData.put("my.prop3", keywordEdit.getText().toString());
        } else {
            trackKeyword += "none";
            contextData.put("my.eVar3", "none");
            contextData.put("my.prop3", "none");
        }

        // Tag status is read from the label text. Empty text or "No Tags to Select" means no tags
        // exist, text containing "Select Tag" means none is checked, and anything else is a list
        // of chosen names.
        if (tagValueText.getText().toString().isEmpty() || tagValueText.getText().toString().equalsIgnoreCase("No Tags to Select")) {
            trackTag += "Without Tags";
        } else if (tagValueText.getText().toString().contains("Select Tag")) {
            trackTag += "No Tags Checked";
        } else {
            trackTag += "Selected Tags";
        }

        // A category reply puts "All Categories" into the spinner first, and the search button
        // only gets its listener from onSuccess.
        if (categorySpinner.getSelectedItem().toString().contains("All")) {
            trackCategory += "All Categories";
        } else {
            trackCategory += "Selected Categories";
        }

        contextData.put("my.list1", trackKeyword + trackDate + trackAmount + trackCategory + trackTag);

        TrackingHelper.trackAction(null, contextData);

        // Cleared so the next search starts from fresh prefixes.
        trackKeyword = "";
        trackDate = "";
        trackAmount = "";
        trackCategory = "";
        trackTag = "";
        contextData.clear();

        // Set before the call so the reply, and any strong-auth retry, are handled as a search.
        serviceType = SearchTransactionConstants.ServiceType.SEARCH;

        new SearchTransactionServiceClass(getActivity())
                .search(SearchTransactionLandingFragment.this, keyword,
                        dateType, fromDate, toDate, amountType, fromAmount,
                        toAmount, categoryId, tagIds, null);
    }

    /**
     * Handles a failed request according to serviceType. A search error whose built code is in
     * getIgnoredErrorCodes shows a non-cancelable modal with the mapped message; other search
     * errors go to the default handler with strong-auth retry. A failed tag load disables the tag
     * row. Every other failure, which is the category load, goes to the default handler.
     */
    @Override
    public void OnError(Object response) {
        switch (serviceType) {
            case SEARCH:
                String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) response);
                final String errorTitle = ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(), errorCode);

                // Known error codes are shown in a modal instead of the default error handling
                if (getIgnoredErrorCodes().contains(errorCode)) {

                    // The close action only dismisses the modal. errorModal is read when the
                    // action runs, and by then it holds the modal built below.
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            errorModal.dismiss();
                        }
                    };
                    errorModal = new EnhancedContentModal(activity, R.string.E_1301, R.string.E_1301, R.string.payment_close, r);
                    errorModal.setTitleText(activity.getString(R.string.we_are_sorry));
                    errorModal.setContentText(errorTitle);
                    errorModal.hideNeedHelpFooter();
                    errorModal.setCancelable(false);
                    errorModal.show();
                    break;
                } else {
                    new CardErrorHandlerImpl(new SearchTransactionErrorHandler()).handleError(getActivity(), (ErrorBean) response);
                }
                break;

            case TAGS:
                tagValueText.setText("No Tags to Select");
                tagImage.setVisibility(View.GONE);
                tagLayout.setEnabled(false);
                break;
            // Retry and cancel both only hide the spinner. Neither one sends the
            // category request again.
            default:
                new CardErrorHandlerImpl(new SearchTransactionErrorHandler(), new CardErrorCallbackListener() {

                    @Override
                    public void onRetry() {
                        Utils.hideSpinner();
                    }

                    @Override
                    public void onCancel() {
                        Utils.hideSpinner();

                    }
                }).handleError(getActivity(), (ErrorBean) response);
        }

    }

    /**
     * Switches serviceType to TAGS and asks the tags service for the list; the reply comes back
     * through onSuccess or OnError.
     */
    final void fetchTags() {
        serviceType = SearchTransactionConstants.ServiceType.TAGS;
        new TransactionTagsServiceClass(context).fetchTransactionTagsList(SearchTransactionLandingFragment.this);
    }

    /**
     * Handles a successful reply for the last requested service. A search reply either shows the
     * empty-result notes or opens the result screen. A tag reply sets the tag label. A category
     * reply fills the spinner and then starts the tag request when tags are enabled.
     */
    @Override
    public void onSuccess(Object response) {
        switch (serviceType) {
            case SEARCH:

                if (response instanceof SearchTransactionResponse) {
                    final SearchTransactionResponse searchResponse = (SearchTransactionResponse) response;

                    // No posted transactions means no results. The notes are shown and the loading
                    // spinner is hidden here, since no result screen opens.
                    if (searchResponse == null || searchResponse.getPostedTransactions().size() == 0) {
                        if (null != searchResponse) {
                            (resultNoteText).setVisibility(View.VISIBLE);
                            (resultTagText).setVisibility(View.VISIBLE);
                        }
                        Utils.hideSpinner();
                    } else {
                        resultNoteText.setVisibility(View.GONE);
                        resultTagText.setVisibility(View.GONE);
                        showSearchResults(searchResponse);
                    }
                }
                break;
            case TAGS:
                if( response instanceof TransactionTagsListModel ) {
                    final TransactionTagsListModel models = (TransactionTagsListModel) response;

                    tagList = models.getTags();

                    Bundle data =
                            SearchTransactionUtil.getTagSelection(activity);

                    // A saved selection takes precedence, and the label is only set here when that
                    // selection is empty; otherwise updateTagSelection has already written the
                    // chosen names. Without a saved selection, the row is disabled when the
                    // service returned no tags.
                    if( data != null && data.containsKey("selectionList")) {
                        selectedTags = data.getParcelableArrayList("selectionList");
                        if( selectedTags == null || selectedTags.isEmpty()) {
                            tagValueText.setText("Select Tags");
                            tagImage.setVisibility(View.VISIBLE);

                        }
                    } else if( tagList == null || tagList.isEmpty() ) {
                        tagValueText.setText("No Tags to Select");
                        tagImage.setVisibility(View.GONE);
                        tagLayout.setEnabled(false);

                    } else {
                        tagValueText.setText("Select Tags");
                        tagImage.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case CATEGORY:
                if (response instanceof SearchCategory) {
                    // Position 0 is "All Categories". It has no entry in categoryMap, which makes
                    // readInputs send a null categoryId.
                    final ArrayList<String> categoryList = new ArrayList<String>();
                    categoryList.add("All Categories");

                    final SearchCategory searchCategory = (SearchCategory) response;

                    // Regular and other categories are merged into one list in response order. A
                    // repeated code overwrites the earlier description in categoryMap, but both
                    // descriptions stay in the list.
                    for (final Category category : searchCategory.getCategory()) {
                        categoryMap.put(category.getCategoryCode(),
                                category.getCategoryDesc());
                        categoryList.add(category.getCategoryDesc());
                    }

                    for (final OtherCategory otherCategory : searchCategory
                            .getOtherCategory()) {
                        categoryMap.put(otherCategory.getCategoryCode(),
                                otherCategory.getCategoryDesc());
                        categoryList.add(otherCategory.getCategoryDesc());
                    }
                    setCategoryAdapter(categoryList);


                    // Same rule as in bindViews: the tags request and the page view are sent only
                    // when the tag row is shown.
                    if (productGroupCode != null && productGroupCode.equals("DBC") || !Utils.isFeatureEnabled(R.string.sub_section_title_transaction_tags)) {
                    } else {
                        fetchTags();
                        TrackingHelper.trackPageView("searchtransaction-pg");
                    }

                }
                break;
        }
        setClickListeners();
    }

    /**
     * Builds the spinner adapter with a custom drop-down layout, then re-selects the saved
     * category text, if any, by its position in the list.
     */
    private void setCategoryAdapter(ArrayList<String> categoryList) {
        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
                activity, R.layout.search_category_spinner_item, categoryList) {

            @Override
            public View getDropDownView(final int position, final View convertView,
                                        final ViewGroup parent) {
                final View dropDownView = super.getDropDownView(position, convertView,
                        parent);

                // Let long category names wrap onto several lines
                dropDownView.post(new Runnable() {
                    @Override
                    public void run() {

                        final TextView tv = (TextView) dropDownView
                                .findViewById(R.id.search_category_spinner_text_dropdown);

                        tv.setSingleLine(false);

                    }
                });

                dropDownView.setTag("Category data position: " + position);
                return dropDownView;
            }
        };
        categoryAdapter
                .setDropDownViewResource(R.layout.search_category_dropdown);
        categorySpinner.setAdapter(categoryAdapter);

        if( category != null ) {
            // getPosition matches by equals, so the saved text must match a description exactly.
            final int position = categoryAdapter.getPosition(category);
            categorySpinner.setSelection(position);
        }
    }

    /**
     * Saves the form first so it can be restored when the user comes back. It then opens the
     * result fragment with the whole response and the master fragment's tag.
     */
    private void showSearchResults(SearchTransactionResponse searchResponse) {
        saveState();
        SearchTransactionUtil.setSearchFlag(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchResponse", searchResponse);
        bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);
        TrackingHelper.trackPageView("searchtransaction-results-pg");
        Fragment searchResultFragment = new SearchTransactionResultFragment();
        searchResultFragment.setArguments(bundle);
        masterFragment
                .showFragment(searchResultFragment);
    }

    /**
     * Hides the soft keyboard, empties both amount fields and removes their compound drawables. It
     * needs the fragment's view to exist for the window token.
     */
    private void clearAmountInputs() {

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        amountFromEdit.getText().clear();
        amountFromEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        amountToEdit.getText().clear();
        amountToEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    }

    /**
     * Error codes that get the dedicated modal in OnError instead of the default error handling; a
     * new list is built on each call.
     */
    private ArrayList<String> getIgnoredErrorCodes() {

        final List<String> ignoredCodes = new ArrayList<String>();
        ignoredCodes.add("4031301");
        ignoredCodes.add("403102");
        ignoredCodes.add("4031303");
        ignoredCodes.add("4031304");
        ignoredCodes.add("4031305");
        ignoredCodes.add("4031316");
        return (ArrayList<String>) ignoredCodes;
    }

    /**
     * Keeps the default strong-auth handling and, once strong authentication succeeds, re-sends
     * the request named by serviceType. The loading spinner is hidden in both outcomes.
     */
    class SearchTransactionErrorHandler extends StrongAuthDefaultResponseHandler {

        @Override
        public void onStrongAuthSuccess(Object successResult) {
            Utils.hideSpinner();
            switch (serviceType) {
                case SEARCH:
                    performSearch();
                    break;
                case TAGS:
                    fetchTags();
                    break;
                case CATEGORY:
                    fetchCategories();
                    break;
            }

        }

        @Override
        public void onStrongAuthFailure(Object errorResult) {
            Utils.hideSpinner();
            super.onStrongAuthFailure(errorResult);
        }
    }

    /**
     * Puts the end field back to the placeholder and clears the end date. It also clears fromDate
     * and toDate, which readInputs recomputes before any search.
     */
    private void resetEndDate() {
        endDateText.setText(getActivity().getResources().getString(R.string.search_date_formate));
        endCalendar = null;
        endDate = null;
        fromDate = null;
        toDate = null;

    }

    /**
     * Resets the start field and detaches the end row's click listener, so no end date can be
     * picked until a new start date is chosen and enableEndDate runs again.
     */
    private void resetStartDate() {
        startDateText.setText(getActivity().getResources().getString(R.string.search_date_formate));
        startCalendar = null;
        startDate = null;
        endDateRow.setOnClickListener(null);
        fromDate = null;
        toDate = null;
    }

    /**
     * Copies the form into the fields that performSearch sends and saveState stores; empty text
     * and the date placeholder become null. The category text is mapped back to its code by
     * scanning categoryMap, and with duplicate descriptions the last match in HashMap iteration
     * order wins. A null category leaves categoryId unchanged.
     */
    private void readInputs() {
        if (!TextUtils.isEmpty(keywordEdit.getText())) {
            keyword = keywordEdit.getText().toString();
        } else {
            keyword = null;
        }

        if (!startDateText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.search_date_formate))) {
            fromDate = startDateText.getText().toString();
        } else {
            fromDate = null;
        }

        if (!endDateText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.search_date_formate))) {
            toDate = endDateText.getText().toString();
        } else {
            toDate = null;
        }

        if (!TextUtils.isEmpty(amountFromEdit.getText())) {
            fromAmount = amountFromEdit.getText().toString();
        } else {
            fromAmount = null;
        }

        if (!TextUtils.isEmpty(amountToEdit.getText())) {
            toAmount = amountToEdit.getText().toString();
        } else {
            toAmount = null;
        }

        if (category != null) {
            if (categoryMap.containsValue(category)) {
                for (final Map.Entry<String, String> map : categoryMap.entrySet()) {
                    if (category.equalsIgnoreCase(map.getValue())) {
                        categoryId = map.getKey();
                    }
                }
            } else {
                categoryId = null;
            }
        }

    }

    /**
     * Writes every search value under fixed keys that restoreState reads back, with tagIds under
     * "tag". Callers run readInputs first so the values match the form.
     */
    private void saveState() {
        searchState.putString("keyword", keyword);
        searchState.putString("dateType", dateType);
        searchState.putString("fromDate", fromDate);
        searchState.putString("toDate", toDate);
        searchState.putString("amountType", amountType);
        searchState.putString("fromAmount", fromAmount);
        searchState.putString("toAmount", toAmount);
        searchState.putString("category", category);
        searchState.putString("categoryId", categoryId);
        searchState.putString("tag", tagIds);
        SearchTransactionUtil.saveSearch(getActivity(), searchState);
    }

    /**
     * Rebuilds the tag label and tagIds from the selection stored by the tag screen, in the order
     * Collections.sort gives. Sorted tags A with id 9 and then B with id 4 give the label "A, B"
     * and tagIds "9:4". Without a stored selection, both are cleared and the label keeps its text.
     */
    private void updateTagSelection() {
        Bundle data =
                SearchTransactionUtil.getTagSelection(activity);

        String tags = null;

        if(data != null && data.containsKey("selectionList")) {
            selectedTags = data.getParcelableArrayList("selectionList");
            tagIds = null;
            if (selectedTags != null && !selectedTags.isEmpty()) {
                Collections.sort(selectedTags);
                for (final TransactionTagModel tag : selectedTags) {
                    if (tags == null) {
                        tags = tag.getTagName();
                    } else {
                        tags = tags + ", " + tag.getTagName();
                    }

                    if (tagIds == null) {
                        tagIds = "" + tag.getTagId();
                    } else {
                        tagIds = tagIds + ":" + tag.getTagId();
                    }

                }
            }
        } else {
            tagIds = null;
            tags = null;
        }

        if( tags != null ) {
            tagValueText.setText(tags);
            tagImage.setVisibility(View.VISIBLE);
        }

        // An empty stored selection, or a label that still reads "select tags" in any case, sends
        // no tag filter.
        if((selectedTags != null && selectedTags.size() == 0) || tagValueText.getText().toString().equalsIgnoreCase("select tags") ) {
            tagIds = null;
        }
    }

    /**
     * Leaving this screen with back drops the saved search, so the next visit starts with an empty
     * form.
     */
    @Override
    public boolean onBackPressed() {
        clearSavedSearch(activity);
        return true;
    }

    /**
     * Opens the tag-selection screen with a select-all row first, then the saved selections marked
     * selected, then the remaining tags, each group sorted. Nothing happens until the tags service
     * has returned a list. The form is read and saved afterwards so onCreateView can refill it on
     * return.
     */
    private void openTagSelection() {
        if (tagList == null) {
            return;
        }
        Bundle data =
                SearchTransactionUtil.getTagSelection(activity);

        if(data != null && data.containsKey("selectionList")) {
            selectedTags = data.getParcelableArrayList("selectionList");
        }

        ArrayList<TransactionTagModel> tagsForSelection = new ArrayList<TransactionTagModel>();

        if( selectedTags != null ) {

            Collections.sort(selectedTags);

            for(TransactionTagModel model : selectedTags) {
                model.getListItemProperty().setSelected(true);
            }

            // Removes the chosen tags from tagList, matched by equals, so none is listed twice;
            // this changes tagList itself.
            tagList.removeAll(selectedTags);
        }

        Collections.sort(tagList);

        if(selectedTags != null )
            tagsForSelection.addAll(selectedTags);

        tagsForSelection.addAll(tagList);

        TransactionTagModel selectAllModel = new TransactionTagModel();
        selectAllModel.setTagName(getString(R.string.list_select_all_tag));

        // Computed before the select-all row is inserted, so that row does not count toward its
        // own state.
        boolean allSelected = allTagsSelected(tagsForSelection);

        TransactionTagListItemProperty property = new TransactionTagListItemProperty();
        property.setSelected(allSelected);
        property.setEnabled(true);

        selectAllModel.setListItemProperty(property);

        tagsForSelection.add(0, selectAllModel);

        Fragment transTagSelFrag = new TransactionTagSelectionFragment();
        Bundle args = new Bundle();
        args.putString( Constants.currentMasterFragmentKey, fragmentTag );
        args.putParcelableArrayList("selectionList", tagsForSelection);
        args.putBoolean("selectTags", true);
        transTagSelFrag.setArguments( args );

        masterFragment.showFragment(transTagSelFrag);

        readInputs();
        saveState();

    }

    /**
     * Returns true when every tag is both enabled and selected. The loop stops at the first tag
     * that is not, so the count equals the size only when no tag fails. For three tags with the
     * third unselected, the count stops at 2 and the result is false. An empty list gives true.
     */
    private boolean allTagsSelected(final List<TransactionTagModel> tags) {
        boolean allSelected = false;

        int selectCount = 0;

        for(TransactionTagModel tag: tags) {
            if( tag.getListItemProperty().getEnabled() && tag.getListItemProperty().getSelected() ) {
                selectCount++;
            } else {
                break;
            }
        }

        if( tags.size() == selectCount )
            allSelected = true;

        return allSelected;

    }
}
