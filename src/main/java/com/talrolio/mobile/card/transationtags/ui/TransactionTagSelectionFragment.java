/*
 * Shows a checkable list of transaction tags in one of two modes chosen by the arguments: picking
 * tags to filter a search, or assigning tags to one posted transaction. In search mode the tags
 * come from the arguments, tapping the first row toggles every tag, and Apply stores the picked
 * tags and goes back. In tagging mode the list holds the selected tags, then the remaining ones,
 * between a create-tag row and a learn-how row; it is fetched from the service when both argument
 * lists are empty, and Apply sends the chosen tag ids for the transaction. Each request sets
 * serviceType first, and the shared success, error, dialog and strong-auth callbacks branch on it
 * to pick the next step. The privacy and feedback content is either pinned below the list or added
 * as its last row, depending on whether the list overflows the screen.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionDetails;
import com.talrolio.mobile.card.account.recentactivity.ui.PostedTransactionDetailsFragment;
import com.talrolio.mobile.card.account.searchtransaction.utils.SearchTransactionUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.transationtags.adapters.TransactionTagSelectionAdapter;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagCreateUpdateModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.card.transationtags.services.TransactionTagDialogListener;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagListItemProperty;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for showing transaction tags selection screen
 */
public class TransactionTagSelectionFragment extends BaseChildFragment implements View.OnClickListener,
        CardEventListener, TransactionTagDialogListener {

    /**
     * tags is the whole list from the arguments in search mode, and the fetched list in tagging
     * mode; selectedTags and remainingTags are only filled in tagging mode.
     */
    private List<TransactionTagModel> tags, remainingTags, selectedTags;
    /**
     * Rows the adapter shows in tagging mode. It is cleared and refilled in place, so the adapter
     * can keep the same list object.
     */
    private List<TransactionTagModel> displayList = new ArrayList<TransactionTagModel>();
    private CardDrawerActivity drawerActivity;
    /**
     * Taken from the arguments in tagging mode and sent unchanged with the tagging request.
     */
    private String statementDate, transactionId;
    private TextView privacyTerms;
    private TextView provideFeedbackButton;
    TransactionTagSelectionAdapter adapter;
    private String fragmentTag;
    /**
     * True means search-filter mode and false means tagging mode. The default of true applies when
     * the fragment has no arguments.
     */
    boolean selectTags = true;
    private BaseMasterFragment parentFragment;
    private View rootView;
    ListView listView;
    View footerView;
    RelativeLayout privacyAndFeedbackLayout;
    /**
     * Set from whether the arguments contain the key at all; the key's value is never read. It
     * decides how back navigation is reset in onDetach.
     */
    private boolean selectedTagScreen = false;
    /**
     * The kind of the last request started. The success, error and strong-auth handlers all branch
     * on it, so it must be set before each request is sent.
     */
    TransactionTagsConstants.ServiceType serviceType;
    /**
     * Kept in a field so the dismiss action, which reads the field when it runs, closes the modal
     * that is currently shown.
     */
    EnhancedContentModal errorModal;
   

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a CardDrawerActivity host is stored; for any other host an exception is created and
        // caught just to print its stack trace, and drawerActivity is not assigned.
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
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing flag reads as false, which selects tagging mode.
            selectTags = bundle.getBoolean("selectTags");
            if (selectTags) {
                hideKeyboard(getActivity());
                tags = bundle.getParcelableArrayList("selectionList");
                // Keeps the keyboard closed while the search selection screen is showing.
                getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                selectedTags = bundle.getParcelableArrayList("selectionList");
                remainingTags = bundle.getParcelableArrayList("tagsRemainingList");
                statementDate = bundle.getString("StatementDate");
                transactionId = bundle.getString("TransactionId");
            }
            if (bundle.containsKey("SelectedTagScreen")) {
                selectedTagScreen = true;
            } else {
                selectedTagScreen = false;
            }
            // Names the master fragment whose action bar title is set and which handles back
            // navigation in search mode.
            fragmentTag = bundle.getString(Constants.currentMasterFragmentKey);

        }
        parentFragment = ((BaseMasterFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(fragmentTag));
        parentFragment.setActionBarTitle(R.string.sub_section_title_transaction_tags);
        // Inflated without a parent because the fragment returns this view and lets the framework
        // attach it.
        rootView = inflater.inflate(R.layout.transaction_tags_selection_list, null);
        initViews();
        if (!selectTags) {
            // Both lists empty means nothing came in the arguments, so the list is loaded from the
            // service and built in refreshTagList on success.
            if (selectedTags.size() == 0 && remainingTags.size() == 0) {
                fetchTagList();
            } else {
                if (displayList != null) {
                    displayList.clear();
                }
                // Selected tags are sorted on their own and put first, so they stay above the
                // rest. For example, selected [B] and remaining [C, A] become [Create, B, A, C,
                // Learn] once the two extra rows are added.
                Collections.sort(selectedTags);
                Collections.sort(remainingTags);
                displayList.addAll(selectedTags);
                displayList.addAll(remainingTags);

                /*For displaying create tag button in list*/
                TransactionTagModel createButtonList = new TransactionTagModel();
                createButtonList.setTagName(getString(R.string.list_create_tag));
                // The create row is marked not enabled, so the deselect branch of the item click
                // listener never clears it.
                createButtonList.getListItemProperty().setEnabled(false);
                displayList.add(0, createButtonList);
                /*For displaying 'Learn how to tag' button in list */
                TransactionTagModel learnHowLink = new TransactionTagModel();
                learnHowLink.setTagName(getString(R.string.transaction_tag_learn_to_how));
                displayList.add(learnHowLink);
                if (listView.getAdapter() != null && adapter != null) {
                    adapter.setTags(displayList);
                    adapter.notifyDataSetChanged();

                } else {

                    // Adding the footer before setAdapter and removing it right after lets
                    // postFooterUpdate add it again later; older ListView versions only take
                    // footers added before the adapter is set.
                    adapter = new TransactionTagSelectionAdapter(drawerActivity, displayList,
                            selectTags);
                    listView.addFooterView(footerView);
                    listView.setAdapter(adapter);
                    listView.removeFooterView(footerView);
                }
                TrackingHelper.trackPageView(
                        "tag-transaction-pg");
                // Runs after layout, once it is known whether the rows overflow the list.
                postFooterUpdate();
            }
        } else {
            TrackingHelper.trackPageView(
                    "tag-searchtransaction-selection-pg");
            adapter = new TransactionTagSelectionAdapter(drawerActivity, tags, selectTags);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);
            postFooterUpdate();
        }
        return rootView;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Initialize the UI elements here
     */
    private void initViews() {
        // Called again from onConfigurationChanged on a newly inflated layout, so every view field
        // and listener is bound again here.
        privacyAndFeedbackLayout = (RelativeLayout) rootView
                .findViewById(R.id.privacy_and_feedback_id);
        listView = (ListView) rootView.findViewById(R.id.transaction_selection_list);
        privacyTerms = (TextView) rootView.findViewById(R.id.privacy_terms);
        provideFeedbackButton = (TextView) rootView.findViewById(R.id.provide_feedback_button);
        // A second copy of the privacy and feedback content, used as the last list row when the
        // list overflows.
        footerView = drawerActivity.getLayoutInflater().inflate(R.layout.card_fragment_footer,
                null);
        ((TextView) rootView.findViewById(R.id.cancelText)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.applyButton)).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // In tagging mode position 0 is the create-tag row; in search mode it is the row
                // that toggles all tags.
                final TransactionTagModel item = adapter.getTagModel(position);
                if (!selectTags && position == 0) {
                    startCreateTag();
                } else if (selectTags && position == 0) {
                    toggleSelectAll(item, view);

                } else if (item.getListItemProperty().getSelected()) {
                    item.getListItemProperty().setSelected(false);
                    // Unchecking any tag also unchecks the row at position 0, but only when that
                    // row is enabled and checked. In tagging mode that row is the create row,
                    // which is not enabled, so it is left alone.
                    TransactionTagModel allItem = adapter.getTagModel(0);
                    TransactionTagListItemProperty allItemProperty = allItem.getListItemProperty();
                    if (allItemProperty.getEnabled() && allItemProperty.getSelected()) {
                        allItemProperty.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    item.getListItemProperty().setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        privacyAndFeedbackLayout.setVisibility(View.VISIBLE);
        // The same footer setup is applied to the pinned layout and to the list-row copy, so both
        // show the same content.
        Utils.setupFooter(rootView, getActivity());
        Utils.setupFooter(footerView, getActivity());

    }

    final void toggleSelectAll(final TransactionTagModel item, final View view) {
        // Every tag takes the opposite of the tapped row's current state: if it was checked, all
        // tags are unchecked, otherwise all are checked. It loops over tags, the list the
        // search-mode adapter is built on.
        final boolean select = !item.getListItemProperty().getSelected();
        for (TransactionTagModel tag : tags) {
            if (select) {
                tag.getListItemProperty().setSelected(true);
            } else {
                tag.getListItemProperty().setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.applyButton) {
            // This local list shadows the selectedTags field; the field is not changed here.
            final ArrayList<TransactionTagModel> selectedTags = adapter.getSelectedTags();
            if (selectTags) {
                final HashMap<String, Object> map = new HashMap<String, Object>();
                // For example, tags named Food and Travel are sent as "Tags:Food,Tags:Travel".
                map.put("my.list1", joinTagNames(selectedTags));
                map.put("my.prop1",
                        "SEARCHTRAN_TRANTAG_APPLY_TXT");
                map.put("pev1",
                        "SEARCHTRAN_TRANTAG_APPLY_TXT");
                map.put("pev",
                        "lnk_o");
                TrackingHelper.trackAction(null, map);
                map.clear();
                final Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectionList", selectedTags);
                // The picked tags are handed back through SearchTransactionUtil before leaving,
                // not through a fragment result.
                SearchTransactionUtil.saveTags(getActivity(), bundle);
                parentFragment.navigateBack();

            } else {
                final HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("my.list1",
                        joinTagNames(selectedTags));
                map.put("my.prop1", "TAGTRAN_APPLY_TXT");
                map.put("pev1", "TAGTRAN_APPLY_TXT");
                map.put("pev",
                        "lnk_o");
                map.put("my.events",
                        "event9");
                TrackingHelper.trackAction(null, map);
                map.clear();
                // Navigation in tagging mode waits for the service result; onSuccess leaves the
                // screen only after the tags are saved.
                applyTagTransaction();
            }
        } else if (view.getId() == R.id.cancelText) {
            // Pops every back stack entry up to and including the one recorded under this class's
            // simple name, so the fragment must have been added with that name.
            getFragmentManager().popBackStack(
                    TransactionTagSelectionFragment.class.getSimpleName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onConfigurationChanged(android.content
     * .res.Configuration)
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read before the views are replaced, since the new list starts at the top.
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        ViewGroup vg = (ViewGroup) getView();
        // The fragment's own root is kept and its content swapped for a fresh inflate, so the
        // layout matching the new configuration is used.
        vg.removeAllViews();
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.transaction_tags_selection_list, null);
        vg.addView(rootView);
        initViews();
        if (!selectTags) {

            // The adapter is rebuilt on the data already held, so nothing is fetched again and the
            // check states kept in the models survive.
            adapter = new TransactionTagSelectionAdapter(drawerActivity, displayList, selectTags);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);
            postFooterUpdate();
        } else {
            adapter = new TransactionTagSelectionAdapter(drawerActivity, tags, selectTags);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);
            postFooterUpdate();
        }
        restoreScrollPosition(firstVisiblePosition);
    }

    /**
     * Restores the previous scroll position to the acquired position index
     * @param index
     *            The position the views position will be restored to
     */
    private void restoreScrollPosition(final int index) {
        // Posted so it runs after the new list has been laid out and has children.
        listView.post(new Runnable() { // Post in a runnable to the list to
            // update it's view
            @Override
            public void run() { // Restore the first index and it's location
                View firstChild = listView.getChildAt(0);
                // The offset of the current first child, minus the list's top padding, is used as
                // the distance from the top; with no child the row is placed at the top.
                int top = firstChild != null ? firstChild.getTop()
                        - listView.getPaddingTop() : 0;
                listView.setSelectionFromTop(index, top);
            }
        });
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm(final Object cbObj) {
        // The create-tag dialog reports its result here. startCreateTag has already set
        // serviceType to CREATETAG, so onSuccess treats cbObj as the created tag.
        onSuccess(cbObj);
    }

    @Override
    public void onUpdate(final Object cbObj) {
        // Dialog errors go through the same error handling as service errors.
        OnError(cbObj);

    }

    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.common.CardEventListener#OnError(java.lang
     * .Object)
     */
    @Override
    public void OnError(final Object cbObj) {
        // Only ErrorBean results are handled; any other object is ignored.
        if (cbObj instanceof ErrorBean) {
                final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
                    (ErrorBean) cbObj);
            switch (serviceType) {
            case CREATETAG:

                // Errors from creating a tag go to the generic handler with the strong-auth
                // handler, which starts tag creation again if strong auth then succeeds.
                final CardErrorHandlerImpl createTagsErrorHandler = new CardErrorHandlerImpl(
                        new TransactionTagsSAHandler(this));
                createTagsErrorHandler
                        .handleError(getActivity(),
                                (ErrorBean) cbObj);
                break;

            case GETTAGLIST:
                // This one code gets its own modal with a close button and no help footer; every
                // other code goes to the generic handler.
                if (errorCode.equalsIgnoreCase("4031318")) {
                    final Runnable dismissAction = new Runnable() {
                        @Override
                        public void run() {
                            // Closes whichever modal the field holds when the button is pressed.
                            errorModal.dismiss();
                        }
                    };
                    String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(
                            getActivity(), errorCode);
                    errorModal = new EnhancedContentModal(getActivity(),
                            R.string.E_T_4031318, R.string.E_4031318,
                            R.string.transaction_tags_close, dismissAction,
                            dismissAction);

                    errorModal.setTitleText(getActivity().getString(R.string.we_are_sorry));
                    errorModal.setContent(errorMessage, false);
                    errorModal.hideNeedHelpFooter();
                    errorModal.show();

                } else {
                    // Retry hides the progress dialog and fetches the tag list again. Cancel only
                    // hides the progress dialog.
                    final CardErrorHandlerImpl transactionListErrorHandler = new CardErrorHandlerImpl(
                            new TransactionTagsSAHandler(this), new CardErrorCallbackListener() {
                                @Override
                                public void onRetry() {
                                    Utils.hideSpinner();
                                    fetchTagList();

                                }

                                @Override
                                public void onCancel() {
                                    Utils.hideSpinner();
                                }
                            });
                    transactionListErrorHandler.handleError(getActivity(),
                            (ErrorBean) cbObj);
                }
                break;

            case TAG_TRANSACTION:
                if (errorCode.equalsIgnoreCase("4031318")) {
                    final Runnable dismissAction = new Runnable() {
                        @Override
                        public void run() {
                            errorModal.dismiss();
                        }
                    };
                    String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(
                            getActivity(), errorCode);
                    errorModal = new EnhancedContentModal(getActivity(),
                            R.string.E_T_4031318, R.string.E_4031318,
                            R.string.transaction_tags_close, dismissAction,
                            dismissAction);

                    errorModal.setTitleText(getActivity().getString(R.string.we_are_sorry));
                    errorModal.setContent(errorMessage, false);
                    errorModal.hideNeedHelpFooter();
                    errorModal.show();

                } else {
                    // Unlike the tag list case, no retry or cancel callback is given, so only the
                    // default handling and the strong-auth retry apply.
                    final CardErrorHandlerImpl getTagListErrorHandler = new CardErrorHandlerImpl(
                            new TransactionTagsSAHandler(this));
                    getTagListErrorHandler
                            .handleError(getActivity(),
                                    (ErrorBean) cbObj);
                }
                break;

            default:
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.common.CardEventListener#onSuccess(java.lang
     * .Object)
     */
    @Override
    public void onSuccess(final Object cbObj) {
        switch (serviceType) {
        case CREATETAG:
            // Add the newly created tag to the selected tags, then fetch the
            // tag list again
            if (selectedTags != null) {
                // A new tag is added to selectedTags as enabled and checked with a zero
                // transaction count. The refetched list then shows it in the selected group;
                // refreshTagList removes it from the fetched tags using the model's equals.
                TransactionTagCreateUpdateModel createdItem = (TransactionTagCreateUpdateModel) cbObj;
                TransactionTagModel item = new TransactionTagModel();
                TransactionTagListItemProperty listItemProperty = new TransactionTagListItemProperty();
                listItemProperty.setEnabled(true);
                listItemProperty.setSelected(true);
                item.setListItemProperty(listItemProperty);
                item.setTagId(createdItem.getTagId());
                item.setTagName(createdItem.getTagName());
                item.setTransactionCount((long) 0);
                selectedTags.add(item);
            }

            // Runs even when selectedTags is null, which is the case in search mode.
            fetchTagList();
            break;
        case GETTAGLIST:
            // replace the tags with the fetched list
            if (cbObj instanceof TransactionTagsListModel) {
                // The fetched list replaces tags entirely, and the check states in selectedTags
                // are carried over by refreshTagList.
                tags = ((TransactionTagsListModel) cbObj).getTags();
                refreshTagList();
            }
            break;
        case TAG_TRANSACTION:
            final PostedTransactionDetailsFragment pdpFragment = (PostedTransactionDetailsFragment) getFragmentManager()
                    .findFragmentByTag(PostedTransactionDetailsFragment.class.getSimpleName());
            // The first entry of the transaction detail screen gets the selected tags, so that
            // screen shows them without another request. That screen must still be in the fragment
            // manager under its class's simple name.
            final PostedTransactionDetails ptd = pdpFragment.details
                    .getDetails().get(0);
            ptd.setTags(adapter.getSelectedPostedTags());

            getFragmentManager().popBackStack(
                    TransactionTagSelectionFragment.class.getSimpleName(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            break;
        default:
            break;
        }
    }

    private void refreshTagList() {
        // With selectedTags null, as in search mode, nothing is rebuilt.
        if (tags != null && selectedTags != null) {
            if (displayList != null) {
                displayList.clear();
            }
            // Removes the selected tags from the fetched list so none appears twice. For example,
            // fetched [A, B, C] with selected [B] leaves [A, C], and the display becomes [Create,
            // B, A, C, Learn].
            tags.removeAll(selectedTags);
            Collections.sort(selectedTags);
            Collections.sort(tags);
            displayList.addAll(selectedTags);
            displayList.addAll(tags);
            if (!selectTags) {
                /*For displaying create tag button in list */
                TransactionTagModel createButtonList = new TransactionTagModel();
                createButtonList.setTagName(getString(R.string.list_create_tag));
                createButtonList.getListItemProperty().setEnabled(false);
                displayList.add(0, createButtonList);
                /*For displaying 'Learn how to tag' button in list */
                TransactionTagModel learnHowLink = new TransactionTagModel();
                learnHowLink.setTagName(getString(R.string.transaction_tag_learn_to_how));
                displayList.add(learnHowLink);
            }
            // Reuses the adapter when the list already has one, keeping the scroll position;
            // otherwise a new one is set with the same footer step as in onCreateView.
            if (listView.getAdapter() != null && adapter != null) {
                adapter.setTags(displayList);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new TransactionTagSelectionAdapter(drawerActivity, displayList,
                        selectTags);
                listView.addFooterView(footerView);
                listView.setAdapter(adapter);
                listView.removeFooterView(footerView);
            }
            postFooterUpdate();
        }

    }

    /**
     * Enables or disables the footer dividers based upon the list and the
     * visible items on screen; returns whether the footer should be shown
     */

    final boolean updateFooterVisibility() {
        // Footer dividers are turned off and false is returned only when the last visible row fits
        // inside the list and is the adapter's last item, meaning all rows fit on screen. For
        // example, with 5 rows and the last visible position 4, the list fits if that row's bottom
        // is within the list height.
        final int lastItem = listView.getLastVisiblePosition();
        boolean footerVisible = false;
        // With no child at that position, for example before layout, the result stays false.
        if (listView.getChildAt(lastItem - listView.getFirstVisiblePosition()) != null) {
            // adapter.getCount() counts only the tag rows, not the footer.
            if ((listView.getChildAt(lastItem - listView.getFirstVisiblePosition()).getBottom() <= listView.getHeight())
                    && ((adapter.getCount() - 1) <= lastItem)) {
                listView.setFooterDividersEnabled(false);
            } else {
                listView.setFooterDividersEnabled(true);
                footerVisible = true;
            }
        }
        return footerVisible;
    }

    /*
     * Post a runnable to update the footer, using post delays execution
     * till pending layout events have been handled
     */
    private void postFooterUpdate() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // When the rows overflow, the footer copy is added as the list's last row and the
                // pinned layout is hidden. When they fit, the pinned layout is shown and any
                // footer row is removed, so the content never shows twice.
                if (updateFooterVisibility()) {
                    listView.removeFooterView(footerView);
                    // The padding is in pixels and is set again each time the footer is re-added.
                    footerView.setPadding(15, 15, 15, 15);
                    listView.addFooterView(footerView);
                    privacyAndFeedbackLayout.setVisibility(View.GONE);
                } else {
                    privacyAndFeedbackLayout.setVisibility(View.VISIBLE);
                    if (listView.getFooterViewsCount() != 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    final void fetchTagList() {
        // Set before the request so the shared callbacks treat the result as the tag list.
        serviceType = TransactionTagsConstants.ServiceType.GETTAGLIST;
        final TransactionTagsServiceClass obj = new TransactionTagsServiceClass(getActivity());
        obj.fetchTransactionTagsList(this);
    }

    final void startCreateTag() {

        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("my.prop1", "TAGTRAN_CREATE_TXT");
        map.put("pev1", "TAGTRAN_CREATE_TXT");
        map.put("pev", "lnk_o");
        TrackingHelper.trackAction(null, map);
        // Set before the dialog opens, since the dialog's result comes back through onConfirm and
        // onUpdate, which branch on serviceType.
        serviceType = TransactionTagsConstants.ServiceType.CREATETAG;
        final TransactionTagCreateTag createTagDialog = new TransactionTagCreateTag(getActivity(),
                this);
        createTagDialog.showDialog();
    }

    final void applyTagTransaction() {
        serviceType = TransactionTagsConstants.ServiceType.TAG_TRANSACTION;
        final TransactionTagsServiceClass obj = new TransactionTagsServiceClass(getActivity());
        // Sends the ids of the checked rows from the adapter; the reply reaches onSuccess or
        // OnError as TAG_TRANSACTION.
        obj.tagTransactions(statementDate, transactionId, adapter.getSelectedTagIds(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The selected-tag screen clears the back action outright; any other entry point restores
        // the drawer's default back navigation.
        if (selectedTagScreen) {
            drawerActivity.setBackNavigationAction(null);
        } else {
            drawerActivity.resetBackNavigation();
        }
    }

    /**
     * Hides the soft keyboard if a view currently has focus
     *  @param context
     *  a component from which we can get references our activity
     */
    private void hideKeyboard(final Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The context must be an Activity, since it is cast to one to find the focused view.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private String joinTagNames(final List<TransactionTagModel> tagModelList) {
        final StringBuilder b = new StringBuilder();
        for (TransactionTagModel tag : tagModelList) {
            // Each name is prefixed with "Tags:" and followed by a comma.
            b.append("Tags:" + tag.getTagName() + ",");
        }
        String messageName = b.toString();
        // Drops the trailing comma; an empty list returns an empty string.
        if (messageName.length() > 0 && messageName.charAt(messageName.length() - 1) == ',') {
            messageName = messageName.substring(0, messageName.length() - 1);
        }
        return messageName;
    }

    /**
     * Handles strong-auth results for the fragment's requests, and on success runs again the step
     * named by the fragment's current serviceType.
     */
    class TransactionTagsSAHandler extends StrongAuthDefaultResponseHandler {
        final TransactionTagSelectionFragment fragment;

        TransactionTagsSAHandler(final TransactionTagSelectionFragment frag) {
            fragment = frag;
        }

        @Override
        public void onSuccess(final Object cbObj) {
            switch (fragment.serviceType) {
            case CREATETAG:
                fragment.startCreateTag();
                break;
            case GETTAGLIST:
                fragment.fetchTagList();
                break;
            case TAG_TRANSACTION:
                fragment.applyTagTransaction();
                break;
            default:
                break;
            }
        }

        @Override
        public void onStrongAuthFailure(Object cbObj) {
            // Hides the progress spinner before the default failure handling, since the request it
            // was waiting for will not finish.
            Utils.hideSpinner();
            super.onStrongAuthFailure(cbObj);
        }

    }
}
