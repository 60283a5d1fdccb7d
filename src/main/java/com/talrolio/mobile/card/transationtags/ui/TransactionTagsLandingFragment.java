/*
 * Shows the transaction tag landing screen. On each resume it fetches the tag list, then shows
 * either an empty-state panel or a list ending in a learn-how entry, and lets the user create or
 * edit tags. The serviceType field records which request is pending and is set before every
 * service call. The shared callbacks onSuccess and OnError, also reached through the dialog's
 * onConfirm and onUpdate, switch on it to decide what a result means. After a tag is created from
 * the recent-activity flow, the screen pops itself and opens a selection screen with the new tag
 * preselected.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.transationtags.adapters.TransactionTagListTagsAdapter;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagCreateUpdateModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.card.transationtags.services.TransactionTagDialogListener;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagListItemProperty;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants.ServiceType;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransactionTagsLandingFragment extends BaseChildFragment
        implements OnClickListener, CardEventListener, TransactionTagDialogListener {

    /**
     * Strong-auth callback used by both error paths. On success it reissues the request named by
     * the fragment's current serviceType, so that field must still name the failed call when
     * authentication finishes. Service types other than the two cases are ignored.
     */
    private static class TransactionTagsSAHandler extends
            StrongAuthDefaultResponseHandler {

        final TransactionTagsLandingFragment landingFragment;

        TransactionTagsSAHandler(TransactionTagsLandingFragment fragment) {
            landingFragment = fragment;
        }

        @Override
        public void onStrongAuthSuccess(Object response) {

            switch (landingFragment.serviceType) {
                case CREATETAG:
                    landingFragment.serviceType = ServiceType.CREATETAG;
                    landingFragment.startCreateTag();
                    break;
                case GETTAGLIST:
                    landingFragment.serviceType = ServiceType.GETTAGLIST;
                    landingFragment.requestTagList();
                    break;
            }

        }

        @Override
        public void onStrongAuthError(Object error) {
            // Hides the spinner shown for the original request before the default error handling
            // runs.
            Utils.hideSpinner();
            super.onStrongAuthError(error);
        }
    }

    /**
     * Starts as the master fragment's simple class name. onCreateView overwrites it from the
     * arguments whenever arguments exist. It is used to find the master fragment, and on create
     * success its value decides whether the selection screen opens.
     */
    private String masterFragmentTag = TransactionTagsMasterFragment.class
            .getSimpleName();
    private CardDrawerActivity drawerActivity;

    private BaseMasterFragment masterFragment;
    TransactionTagListTagsAdapter adapter;
    private TextView feedbackView;
    private TextView privacyTermsView;
    private Button createTagButton;
    private TalkBackTextView editTagView;
    private TextView learnHowView;
    private Button addTagButton;
    private FrameLayout parentLayout;
    private ViewGroup privacyTermsContainer;
    private ViewGroup noTagContainer;
    private ViewGroup listAllTagContainer;
    ListView listView;
    private View view;
    /**
     * Latest tag list from the service, or null until the first list response arrives. Once a
     * non-empty list is received, its last element is the added learn-how entry.
     */
    private ArrayList<TransactionTagModel> tags;
    /**
     * Pending request type. onSuccess, OnError and the strong-auth handler read it to route
     * results, so it must be assigned before each service call.
     */
    ServiceType serviceType;
    private Bundle arguments;
    private Activity activity;
    View footerView;
    EnhancedContentModal contentModal;
    /**
     * True when the arguments contain the SelectedTagScreen key. onDetach uses it to choose how
     * back navigation is restored.
     */
    private boolean fromSelectedTagScreen = false;
    private int selectedPosition = 0;
    private RelativeLayout privacyTermsLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a CardDrawerActivity host is stored. For any other host a stack trace is printed
        // and drawerActivity is left unset.
        if (activity instanceof CardDrawerActivity) {
            this.drawerActivity = (CardDrawerActivity) activity;
        } else {
            try {
                throw new IllegalAccessException("Incorrect root activity");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The same Bundle is reused later by openSelectionScreen, which adds the selection list to
        // it.
        arguments = getArguments();
        if (arguments != null) {
            masterFragmentTag = arguments
                    .getString(Constants.currentMasterFragmentKey);
            if (arguments.containsKey("SelectedTagScreen")) {
                fromSelectedTagScreen = true;
            } else {
                fromSelectedTagScreen = false;
            }
        }

        // Finds the owning master fragment by tag in the activity's fragment manager. The title is
        // set on it, and the edit and selection screens are later shown through it.
        masterFragment = ((BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(
                        masterFragmentTag));
        masterFragment.setActionBarTitle(R.string.sub_section_title_transaction_tags);
        // Inflated with no root, so the root element's layout parameters from the XML are not
        // applied.
        view = inflater.inflate(R.layout.transaction_tag_landing_fragment_layout,
                null);
        bindViews();

        return view;

    }

    /**
     * Decides the panel from tags alone: a null or empty list gives the empty state.
     */
    private void showTagsOrEmpty() {
        if (tags != null && !tags.isEmpty()) {
            // Show Available Tags
            showEmptyOrList(false);
        } else {
            // Show no Tags
            showEmptyOrList(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Check if user is visiting first time or not
        SharedPreferences pref = getActivity().getSharedPreferences(
                TransactionTagsConstants.prefName, Context.MODE_PRIVATE);
        // A missing key reads as false, so it counts as a first visit. The visited state is saved
        // before the tutorial opens, so the tutorial opens automatically only on the first visit.
        boolean visitedFirstTime = pref.getBoolean(
                TransactionTagsConstants.visitingStateKey, false);
        if (!visitedFirstTime) {
            // Show tutorial for new user and set prefs for user as visited now
            TransactionTagUtils.saveVisitingState(true);
            TransactionTagUtils.showTagTutorial(activity, masterFragmentTag);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the content for the new configuration. A freshly inflated layout replaces every
        // child of the fragment's root, views are rebound, and the current tags are redrawn
        // without a new request.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.transaction_tag_landing_fragment_layout, null);
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViews();
        vg.addView(view);
        bindViews();

        showTagsOrEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, including returns from the edit or selection
        // screens, so each return shows the current list.
        serviceType = ServiceType.GETTAGLIST;
        requestTagList();
    }

    @Override
    public void OnError(Object errorObj) {
        // Only ErrorBean errors are handled; any other object is ignored.
        if (errorObj instanceof ErrorBean) {
            String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
                    (ErrorBean) errorObj);
            switch (serviceType) {
            case CREATETAG:
                // Creation errors go to the card error handler with the strong-auth callback,
                // which reopens the create dialog if authentication succeeds.
                CardErrorHandlerImpl error = new CardErrorHandlerImpl(
                        new TransactionTagsSAHandler(this));
                error.handleError(getActivity(), (ErrorBean) errorObj);
                break;
            case GETTAGLIST:
                // This one code gets a modal in which both buttons dismiss it and close the error
                // flow. All other list errors use the generic handler, whose retry requests the
                // list again and whose cancel just closes the flow.
                if (errorCode.equalsIgnoreCase("4031318")) {
                    // Reads the contentModal field when it runs, and by then that field holds the
                    // modal built just below.
                    final Runnable closeFragmentFlowrunnable = new Runnable() {

                        @Override
                        public void run() {
                            contentModal.dismiss();
                            Utils.hideSpinner();
                        }
                    };
                    // The message looked up for the code replaces the modal's body text after
                    // construction.
                    String msg = ErrorUtilityImpl.getInstance().getErrorMessage(
                            getActivity(), errorCode);
                    contentModal = new EnhancedContentModal(getActivity(),
                            R.string.E_T_4031318, R.string.E_4031318, R.string.transaction_tags_close,
                            closeFragmentFlowrunnable, closeFragmentFlowrunnable);
                    contentModal.setTitleText(getActivity().getString(
                            R.string.we_are_sorry));
                    contentModal.setContent(msg, false);
                    contentModal.showErrorIcon();
                    contentModal.show();

                } else {
                    CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
                            new TransactionTagsSAHandler(this),
                            new CardErrorCallbackListener() {

                                @Override
                                public void onRetry() {
                                    Utils.hideSpinner();
                                    // Reset so the retried response is routed as a list result.
                                    serviceType = ServiceType.GETTAGLIST;
                                    requestTagList();
                                }

                                @Override
                                public void onCancel() {
                                    Utils.hideSpinner();
                                }
                            });
                    errorHandler.handleError(getActivity(), (ErrorBean) errorObj);
                }
                break;
            }
        }

    }

    @Override
    public void onSuccess(Object respObj) {
        // Routes the response by the request that was pending when it was sent.
        switch (serviceType) {
        case CREATETAG:
            // When opened from recent activity, a successful create ends this screen. The back
            // stack is popped through the entry named after this class, inclusive, and the new tag
            // is handed on preselected. From any other master fragment the list is simply
            // refetched.
            if (masterFragmentTag.equalsIgnoreCase("RecentActivityMasterFragment")) {

                getFragmentManager().popBackStack(
                        TransactionTagsLandingFragment.class.getSimpleName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // If the response is not a create model, the selection screen still opens, with an
                // empty list.
                ArrayList<TransactionTagModel> selectionList = new ArrayList<TransactionTagModel>();
                if (respObj instanceof TransactionTagCreateUpdateModel) {
                    TransactionTagCreateUpdateModel createModel = (TransactionTagCreateUpdateModel) respObj;
                    // The new tag is built from only the id and name in the response, and starts
                    // enabled, selected and with a count of zero.
                    TransactionTagModel model = new TransactionTagModel();
                    TransactionTagListItemProperty prop = new TransactionTagListItemProperty();
                    prop.setEnabled(true);
                    prop.setSelected(true);
                    model.setListItemProperty(prop);
                    model.setTagId(createModel.getTagId());
                    model.setTagName(createModel.getTagName());
                    model.setTransactionCount(0L);
                    selectionList.add(model);
                }
                openSelectionScreen(selectionList);
                Utils.hideSpinner();
            }
            else {
                serviceType = ServiceType.GETTAGLIST;
                requestTagList();
            }
            break;
        case GETTAGLIST:
            // Responses of any other type leave the screen unchanged.
            if (respObj instanceof TransactionTagsListModel) {
                TransactionTagsListModel transactionTagsListModel = (TransactionTagsListModel) respObj;
                tags = transactionTagsListModel.getTags();
                // The "learn how" entry is appended only when real tags exist, so an empty
                // response still shows the empty state. From here on, tags includes this entry as
                // its last item. The adapter and the edit screen see it; analytics skips it.
                if (tags != null && !tags.isEmpty()) {
                    // Add learn to how with tags
                    TransactionTagModel learnTagModel = new TransactionTagModel();
                    learnTagModel.setTagName(activity.getString(R.string.transaction_tag_learn_to_how));
                    tags.add(learnTagModel);
                }
                showTagsOrEmpty();
            }
            break;
        }
    }

    /**
     * Passes this fragment as the listener, so callers set serviceType to GETTAGLIST first and
     * onSuccess and OnError treat the reply as a list.
     */
    void requestTagList() {
        TransactionTagsServiceClass request = new TransactionTagsServiceClass(
                getActivity());
        request.fetchTransactionTagsList(this);
    }

    @Override
    public void onClick(View v) {

        // The empty-state add button and the list's create button both start creation. The edit
        // link also records an analytics event before opening the editor.
        int id = v.getId();
        if (id == R.id.transaction_tags_no_tag_add_tag_btn) {
            serviceType = ServiceType.CREATETAG;
            startCreateTag();
        } else if (id == R.id.transaction_tag_action_edit_tag) {
            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("my.prop1", "TAGMODULE_EDIT_TXT");
            contextData.put("pev1", "TAGMODULE_EDIT_TXT");
            contextData.put("pev", "lnk_o");
            TrackingHelper.trackPageView(null,contextData);
            openEditTags();
        } else if (id == R.id.transaction_tag_action_create_tag) {
            serviceType = ServiceType.CREATETAG;
            startCreateTag();
        } else if (id == R.id.transaction_tag_landing_page_parent_fl) {
            // Taps on the empty screen are ignored
        } else if (id == R.id.learnhow_to_tv) {
            // Tap Learn How to...
            TransactionTagUtils.showTagTutorial(activity, masterFragmentTag);
        }

    }

    /**
     * Records a creation page view and opens the create dialog with this fragment as its listener.
     * The dialog reports back through onConfirm, onUpdate and onDismiss.
     */
    final void startCreateTag() {
        TransactionTagCreateTag create = new TransactionTagCreateTag(getActivity(),
                this);
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("my.prop1", "TAGMODULE_CREATE_TXT");
        contextData.put("pev1", "TAGMODULE_CREATE_TXT");
        TrackingHelper.trackPageView(null,contextData);
        create.showDialog();
    }

    private void openEditTags() {
        // The editor opens only for a non-empty list. It receives that list as shown, learn-how
        // entry included, plus the master tag, and is shown through the master fragment.
        if (!tags.isEmpty()) {
            // Tag available
            TransactionTagsEditTagFragment editTagsFragment = new TransactionTagsEditTagFragment();
            final Bundle args = new Bundle();
            args.putParcelableArrayList("editable_tags", tags);
            args.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
            editTagsFragment.setArguments(args);
            masterFragment.showFragment(editTagsFragment);
        }
    }

    /**
     * Looks up the views in the current layout and attaches this fragment as the click listener
     * for the buttons and links. It runs after each inflation, so the view fields always point at
     * the newest layout. The footer view is inflated on its own and is only ever attached to the
     * list. setupFooter is applied to it and to the layout's two privacy containers.
     */
    private void bindViews() {
        listView = (ListView) view
                .findViewById(R.id.transaction_tag_listview);
        editTagView = (TalkBackTextView) view
                .findViewById(R.id.transaction_tag_action_edit_tag);
        createTagButton = (Button) view
                .findViewById(R.id.transaction_tag_action_create_tag);
        privacyTermsView = (TextView) view.findViewById(R.id.privacy_terms);
        feedbackView = (TextView) view.findViewById(R.id.provide_feedback_button);
        addTagButton = (Button) view
                .findViewById(R.id.transaction_tags_no_tag_add_tag_btn);
        addTagButton.setOnClickListener(this);
        editTagView.setClickable(true);
        createTagButton.setClickable(true);
        privacyTermsView.setClickable(true);
        feedbackView.setClickable(true);
        privacyTermsView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        noTagContainer = (ViewGroup) view
                .findViewById(R.id.include_transaction_tags_no_tag_available);
        listAllTagContainer = (ViewGroup) view
                .findViewById(R.id.include_transaction_tags_list_all_tag);
        parentLayout = (FrameLayout) view
                .findViewById(R.id.transaction_tag_landing_page_parent_fl);
        createTagButton.setOnClickListener(this);
        editTagView.setOnClickListener(this);
        learnHowView = (TextView) view.findViewById(R.id.learnhow_to_tv);
        learnHowView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        privacyTermsContainer = (ViewGroup) view
                .findViewById(R.id.privacy_terms_container_view_group);
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.card_fragment_footer, null);
        privacyTermsLayout = (RelativeLayout) view
                .findViewById(R.id.privacy_terms_container_rl);
        Utils.setupFooter(privacyTermsLayout, getActivity());
        Utils.setupFooter(footerView, getActivity());
        Utils.setupFooter(privacyTermsContainer, getActivity());

    }

    /**
     * Switches panels and sends one tag-module page view. The empty case reports a fixed no-tags
     * value, and the list case reports the tag names.
     */
    private void showEmptyOrList(boolean isEmpty) {
        if (isEmpty) {
            noTagContainer.setVisibility(View.VISIBLE);
            listAllTagContainer.setVisibility(View.GONE);
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("my.list1", "Tags:No Tags");
            TrackingHelper.trackPageView("tag-module-pg", data);
            data.clear();
        } else {
            noTagContainer.setVisibility(View.GONE);
            listAllTagContainer.setVisibility(View.VISIBLE);
            adapter = new TransactionTagListTagsAdapter(getActivity(),
                    R.drawable.forward_arrow, tags, masterFragmentTag, listView);
            HashMap<String, Object> data = new HashMap<String, Object>();
            // The sublist drops the last element, the learn-how entry, so tags A, B plus learn-how
            // report as Tags:A,Tags:B. This needs a non-empty list, which showTagsOrEmpty ensures
            // before calling with false.
            data.put("my.list1", joinTagNames(tags.subList(0, tags.size() - 1)));
            TrackingHelper.trackPageView("tag-module-pg", data);
            data.clear();
            // The footer is added before setAdapter and removed right after. On older Android
            // versions, doing this lets the list wrap its adapter so footers can be added later.
            // updateFooter then decides, after layout, whether the footer goes back.
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);
            updateFooter();

        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onConfirm(Object response) {
        // A confirmation from the create dialog is handled as a service success and routed by
        // serviceType.
        onSuccess(response);
    }

    @Override
    public void onUpdate(Object response) {
        // An update from the dialog is handled as an error and routed through OnError.
        OnError(response);
    }

    /**
     * Checks whether the rows overflow the list. The result is false when the last visible row's
     * bottom is within the list height and the adapter's last index is on screen, and true
     * otherwise. Footer dividers are enabled only when it is true. Example: with 5 items, last
     * visible position 4 and a bottom of 600 in an 800-high list, it returns false. If no child
     * exists for the last visible position, it returns false and leaves the dividers alone.
     */
    final boolean isListOverflowing() {
        boolean overflow = false;
        int last = listView.getLastVisiblePosition();
        // getChildAt counts only on-screen rows, so the absolute position is converted to a child
        // index by subtracting the first visible position.
        if (listView.getChildAt(last - listView.getFirstVisiblePosition()) != null) {
            if (listView.getChildAt(last - listView.getFirstVisiblePosition()).getBottom() <= listView.getHeight()
                    && (adapter.getCount() - 1) <= last) {
                listView.setFooterDividersEnabled(false);
                overflow = false;
            } else {
                overflow = true;
                listView.setFooterDividersEnabled(true);
            }
        }
        return overflow;
    }

    private void updateFooter() {
        // Posted so it runs after the list has laid out its rows, when visible positions and
        // heights are known.
        listView.post(new Runnable() {
            @Override
            public void run() {
                boolean shouldSetPadding = isListOverflowing();
                // On overflow, the footer is re-added with 15-pixel padding at the end of the
                // scrolling list, and the fixed privacy container is hidden. Otherwise the fixed
                // container shows and any list footer is removed, so the footer appears in only
                // one place.
                if (shouldSetPadding) {
                    listView.removeFooterView(footerView);
                    footerView.setPadding(15, 15, 15, 15);
                    listView.addFooterView(footerView);
                    privacyTermsContainer.setVisibility(View.GONE);
                } else {
                    privacyTermsContainer.setVisibility(View.VISIBLE);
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

    private void openSelectionScreen(ArrayList<TransactionTagModel> list) {
        TransactionTagSelectionFragment fragment = new TransactionTagSelectionFragment();
        // Reuses this fragment's own argument Bundle, so the selection screen also gets the master
        // fragment key and any SelectedTagScreen flag along with the new list.
        arguments.putParcelableArrayList("selectionList", list);
        fragment.setArguments(arguments);
        masterFragment.showFragment(fragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When coming from the selection screen, the back action is set to null. Otherwise the
        // activity's default back navigation is restored.
        if (fromSelectedTagScreen) {
            drawerActivity.setBackNavigationAction((Runnable) null);
        } else {
            drawerActivity.resetBackNavigation();
        }
    }

    /**
     * Prefixes each name with Tags: and joins them with commas, then drops the trailing comma. An
     * empty list gives an empty string.
     */
    private String joinTagNames(List<TransactionTagModel> tagList) {
        StringBuilder builder = new StringBuilder();
        for (TransactionTagModel tag : tagList) {
            builder.append("Tags:" + tag.getTagName()
                    + ",");
        }
        String tags = builder.toString();
        if (tags.length() > 0 && tags.charAt(tags.length() - 1) == ',') {
            tags = tags.substring(0, tags.length() - 1);
        }
        return tags.toString();
    }

}
