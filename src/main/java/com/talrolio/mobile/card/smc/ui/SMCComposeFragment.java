/*
 * Runs the first step of composing a secure message: the user picks a category and then a subject
 * from two spinners, both fed from a ComposeMessageHomeConfigutrion passed in the fragment
 * arguments. Each spinner first shows only its hint, and touching it loads the real labels.
 * Choosing a category resets the subject spinner to that category's subjects. Continue checks both
 * picks, then either fetches rewards first to set cbbEnrolled (when the subject code equals
 * cbbSubjectCode) or fetches the compose view directly; the compose result goes to a new
 * ComposeFragment added under the SMCMasterFragment. Selection listeners write codes, positions
 * and composeConfigUrl into fields, and onClick and the callback classes read them later, so each
 * callback uses whatever selection is current when it runs.
 */
package com.talrolio.mobile.card.smc.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.smc.beans.Category;
import com.talrolio.mobile.card.smc.compose.ComposeFragment;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.card.smc.model.PromotionRewards;
import com.talrolio.mobile.card.smc.beans.Promotions;
import com.talrolio.mobile.card.smc.beans.Subject;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spinner listeners write the selected codes into fields, and onClick and the inner callback
 * classes read them later; the label lists are the same instances the adapters display.
 */
public class SMCComposeFragment extends Fragment implements View.OnClickListener {

    /**
     * Category spinner in the view
     */
    Spinner categorySpinner;
    /**
     * Subject spinner in the view
     */
    Spinner subjectSpinner;

    /**
     * Cancel label in the view
     */
    private TextView cancelLabel;

    /**
     * Continue button in the view
     */
    private Button continueButton;

    /**
     * Holds the valid subjects for selected category.
     */
    List<Subject> subjects;

    /**
     * Category error label textview. It displays error message if category is
     * not selected
     */
    TextView categoryErrorLabel;

    /**
     * Subject error label textview. It displays error message if subject is not
     * selected
     */
    TextView subjectErrorLabel;

    /**
     * Holds selected category position
     */
    int categoryPosition;

    /**
     * Holds selected subject position
     */
    int subjectPosition;

    /**
     * Holds the compose end point url
     */
    String composeConfigUrl;

    /**
     * Category spinner hint.
     */
    String categoryHint;

    /**
     * Backs the category adapter: it holds only categoryHint until the first touch, then the
     * category descriptions in sorted order, so label index i matches category index i.
     */
    ArrayList<String> categoryLabels;

    /**
     * Subject spinner hint.
     */
    String subjectHint;

    /**
     * Backs the subject adapter: it holds only subjectHint after each category change, then the
     * descriptions of the current subjects list in the same order.
     */
    ArrayList<String> subjectLabels;

    /**
     * FAQ link text view.
     */
    private TextView faqLink;

    /**
     * UI root view
     */
    View rootView;

    /**
     * Holds the original layout for the SMC compose message screen, it is
     * used to set margins for that main container.
     */
    private RelativeLayout mainLayout;

    /**
     * Holds selected category code.
     */
    String categoryCode;

    /**
     * Holds selected subject code.
     */
    String subjectCode;

    /**
     * Indicates CBB account is active or not
     */
    boolean cbbEnrolled = false;

    /**
     * Replaced by every fillSpinner call, so it refers to whichever spinner was filled most
     * recently.
     */
    ArrayAdapter<String> spinnerAdapter;

    /**
     * Holds the Cash Back Bonus Code
     */
    String cbbSubjectCode = "cs01005";

    /**
     * Set by the first touch on the category spinner, once the hint-only adapter has been
     * replaced; it also picks which tag is written onto the selected category view.
     */
    boolean categoryLoaded = false;

    /**
     * Set by the first touch on the subject spinner and cleared on every category selection, so
     * the next touch installs a fresh adapter for the new category's subjects.
     */
    boolean subjectLoaded = false;

    public SMCComposeFragment() {
        spinnerAdapter = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        rootView = inflater.inflate(R.layout.smc_compose_view_1, null);
        // initViews looks up children of rootView, so it must run after the inflate above.
        initViews();

        return rootView;
    }

    /**
     * Initialize views in the composeview 1
     */

    private void initViews() {
        // Records the step-one page view with no extra tracking data.
        TrackingHelper.trackPageView("New_Message_Step1-pg", (Map<String, Object>) null);

        categoryHint = getActivity().getResources().getString(R.string.card_compose_category_hint);
        subjectHint = getActivity().getResources().getString(R.string.card_compose_subject_hint);
        // The arguments must carry the configuration under "allcategory"; without arguments
        // getArguments() returns null and this line throws.
        final ComposeMessageHomeConfigutrion allcategory = (ComposeMessageHomeConfigutrion) getArguments().get(
                "allcategory");

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainRelativeLayout);

        categorySpinner = (Spinner) rootView.findViewById(R.id.selectCategory);
        subjectSpinner = (Spinner) rootView.findViewById(R.id.selectSubject);
        categoryErrorLabel = (TextView) rootView.findViewById(R.id.categoryError);
        subjectErrorLabel = (TextView) rootView.findViewById(R.id.subjectError);
        continueButton = (Button) rootView.findViewById(R.id.smc_continue_button);
        cancelLabel = (TextView) rootView.findViewById(R.id.smc_cancel_label);
        faqLink = (TextView) rootView.findViewById(R.id.smcFAQ);

        continueButton.setOnClickListener(this);
        faqLink.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        // mainLayout has to be found before adjustMargins changes its layout parameters.
        adjustMargins();
        setupSpinners(allcategory);
        com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, getActivity());
    }

    /**
     * Populate category and subject spinner.
     *
     * @param allcategory
     */

    private void setupSpinners(final ComposeMessageHomeConfigutrion allcategory) {
        // This list is captured by the listeners below: it is sorted in place on touch and indexed
        // by adapter position on selection, so its order must match the label order.
        List<Category> category = allcategory.getCategory();

        // Lists are created only when null, so a repeated call reuses the instances the adapters
        // already hold.
        if (categoryLabels == null)
            categoryLabels = new ArrayList<String>();
        if (subjectLabels == null)
            subjectLabels = new ArrayList<String>();
        if (subjects == null)
            subjects = new ArrayList<Subject>();

        // Both flags start false so each spinner opens showing only its hint.
        categoryLoaded = false;
        subjectLoaded = false;

        if (!categoryLoaded) {
            categorySpinner.setPrompt(categoryHint);
            // The subject spinner stays disabled until the category spinner is first touched.
            subjectSpinner.setEnabled(false);
            categoryLabels.clear();
            categoryLabels.add(categoryHint);
            fillSpinner(categoryLabels, categorySpinner, R.layout.spinner_selected_item);
        } else {
            categorySpinner.setSelection(categoryPosition);
        }
        if (!subjectLoaded) {
            subjectLabels.clear();
            subjectLabels.add(subjectHint);
            fillSpinner(subjectLabels, subjectSpinner, R.layout.spinner_title_item);
        } else {
            subjectSpinner.setEnabled(true);
            fillSpinner(subjectLabels, subjectSpinner, R.layout.spinner_selected_item);
            subjectSpinner.setSelection(subjectPosition);
        }

        // Each touch rebuilds the labels from the sorted categories, but only the first touch
        // installs a new adapter; later touches refill the list the existing adapter already
        // holds. Returning false leaves the event to the spinner so its drop-down still opens.
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                subjectSpinner.setEnabled(true);

                categoryLabels.clear();
                // Sorting relies on Category's natural ordering; it happens before the labels are
                // built so a label's index is also that category's index in the list.
                Collections.sort(category);
                for (int i = 0; i < category.size(); i++) {
                    categoryLabels.add(category.get(i).getDescription());
                }
                if (!categoryLoaded) {
                    fillSpinner(categoryLabels, categorySpinner, R.layout.spinner_selected_item);
                    categoryLoaded = true;
                }

                return false;
            }

        });

        // Position indexes the category list directly. While only the hint is shown, position 0
        // maps to the first category, so subjects and categoryCode are loaded from it even though
        // the user has not picked anything yet.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                subjects.clear();
                subjects.addAll(category.get(position).getSubjects());
                // Subjects are sorted so their order matches the labels the subject touch listener
                // builds from them.
                Collections.sort(subjects);

                categoryCode = category.get(position).getCategoryCode();

                // The selected view gets a tag with the category code only after real labels are
                // loaded, otherwise just "CategoryID".
                if (view != null)
                    if (categoryLoaded) {
                        view.setTag("CategoryID " + categoryCode);
                    } else {
                        view.setTag("CategoryID");
                    }

                categoryErrorLabel.setVisibility(View.GONE);
                subjectErrorLabel.setVisibility(View.GONE);

                categorySpinner.setBackgroundResource(R.drawable.common_dropdown);
                subjectSpinner.setBackgroundResource(R.drawable.common_dropdown);

                // The subject spinner returns to hint-only, and subjectLoaded and subjectCode are
                // cleared, so a subject from the previous category cannot be carried into
                // Continue.
                categoryPosition = position;

                subjectLabels.clear();
                subjectLabels.add(subjectHint);
                fillSpinner(subjectLabels, subjectSpinner, R.layout.spinner_title_item);
                subjectLoaded = false;
                subjectCode = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                categorySpinner.setPrompt(categoryHint);

                // With nothing selected, only the subject spinner is reset to its hint;
                // categoryCode and subjects keep their last values.
                subjectLabels.clear();
                subjectLabels.add(subjectHint);
                fillSpinner(subjectLabels, subjectSpinner, R.layout.spinner_title_item);
            }
        });

        // The labels come from the subjects of the current category; only the first touch after
        // each category change installs a new adapter.
        subjectSpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                subjectLabels.clear();
                for (int j = 0; j < subjects.size(); j++) {
                    subjectLabels.add(subjects.get(j).getDescription());
                }
                if (!subjectLoaded) {
                    fillSpinner(subjectLabels, subjectSpinner, R.layout.spinner_selected_item);
                    subjectLoaded = true;
                }

                return false;
            }
        });

        // subjectCode and composeConfigUrl come from the subjects list by position. While the hint
        // is shown, position 0 maps to the first subject, so these fields are set before the user
        // chooses.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                categoryErrorLabel.setVisibility(View.GONE);
                subjectErrorLabel.setVisibility(View.GONE);

                categorySpinner.setBackgroundResource(R.drawable.common_dropdown);
                subjectSpinner.setBackgroundResource(R.drawable.common_dropdown);

                subjectPosition = position;
                subjectCode = subjects.get(position).getSubjectCode();

                if (view != null)
                    if (subjectLoaded) {
                        view.setTag("SubjectID " + subjectCode);
                    } else {
                        view.setTag("SubjectID");
                    }

                composeConfigUrl = subjects.get(position).getComposeConfigurationURL();
                // Tracking fires only when neither spinner shows its hint. For category label "A"
                // and subject label "B", both evar4 and prop5 become "A,B".
                if (!categorySpinner.getSelectedItem().toString().equalsIgnoreCase(categoryHint)
                        && !subjectSpinner.getSelectedItem().toString().equalsIgnoreCase(subjectHint)) {
                    final HashMap<String, Object> linkTrackInfo = new HashMap<>();
                    linkTrackInfo.put("my.events", "event9");
                    linkTrackInfo.put("my.evar4", categorySpinner.getSelectedItem().toString() + ","
                            + subjectSpinner.getSelectedItem().toString());
                    linkTrackInfo.put("my.prop5", categorySpinner.getSelectedItem().toString() + ","
                            + subjectSpinner.getSelectedItem().toString());

                    TrackingHelper.trackPageView("New_Message_Step1-pg", linkTrackInfo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                subjectSpinner.setPrompt(subjectHint);
                subjectCode = null;
            }
        });

        continueButton.setOnClickListener(this);
    }

    /**
     * Event webService call back class
     */
    class GetComposeServiceCall implements CardEventListener {
        /**
         * Builds the step-two arguments from the response and from the codes current when the
         * callback runs. The key isCbbEnrolled is added only for the cbbSubjectCode subject, so
         * ComposeFragment gets no such key for other subjects.
         */
        @Override
        public void onSuccess(final Object data) {
            Utils.hideSpinner();
            final ComposeView mailmessage = (ComposeView) data;
            final Bundle args = new Bundle();
            args.putSerializable("ComposeView", mailmessage);
            args.putString("categoryID", categoryCode);
            args.putString("subjectID", subjectCode);
            //Pass CBB Enroll parameter
            if(cbbSubjectCode.equalsIgnoreCase(subjectCode)) {
            	  args.putBoolean("isCbbEnrolled",cbbEnrolled);
            }
            final ComposeFragment smcComposeFragment = new ComposeFragment();
            smcComposeFragment.setArguments(args);
            // A fragment tagged "SMCMasterFragment" must be in the activity's fragment manager,
            // otherwise the addChildFragment call throws.
            final SMCMasterFragment masterFragment = ((SMCMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                    "SMCMasterFragment"));
            masterFragment.addChildFragment(smcComposeFragment);

        }

        /**
         * The handler wraps SmcComposeMessageSAHandler, so a strong-auth success retries
         * fetchComposeView with the current URL.
         */
        @Override
        public void OnError(final Object data) {
            Utils.hideSpinner();
            final ErrorBean errorBean = (ErrorBean) data;
            final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new SmcComposeMessageSAHandler());
            handler.handleError(getActivity(), errorBean);

        }

    }

    /**
     * Callback for the rewards request; whether it succeeds or fails, it sets cbbEnrolled and then
     * goes on to the compose view request.
     */
    class GetRewardServiceCall implements CardEventListener {

        @Override
        public void onSuccess(final Object data) {
            Utils.hideSpinner();
            final Promotions promotions = (Promotions) data;
            // Only a CBB incentive is inspected. Every reward whose description contains "5% CBB"
            // overwrites cbbEnrolled, so the last match wins; with no match the flag keeps its
            // previous value, false at first.
            if (promotions.getIncentiveTypeCode().equalsIgnoreCase("CBB")) {
                final List<PromotionRewards> promotionRewards = promotions.getpromotionRewards();
                for (int i = 0; i < promotionRewards.size(); i++) {
                    if (promotionRewards.get(i).getPromoDesc().contains("5% CBB")) {
                        cbbEnrolled = promotionRewards.get(i).getIsEnrolled();
                    }
                }
            }
            // The configured URL is reduced by removing every occurrence of the
            // card_smc_compose_initial_url string. For example, with "base" as that string,
            // "base/compose/a" becomes "/compose/a".
            fetchComposeView(composeConfigUrl.replace(getResources().getString(R.string.card_smc_compose_initial_url),""));

        }

        /**
         * The built error code decides the flag: "4031603" sets it true, "4031625" sets it false,
         * and any other code leaves it unchanged. A failed rewards call still proceeds to the
         * compose view.
         */
        @Override
        public void OnError(final Object data) {
            Utils.hideSpinner();
            final ErrorBean errorBean = (ErrorBean) data;
            final String SAErrorCode = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
            if (SAErrorCode.equalsIgnoreCase("4031603")) {
                cbbEnrolled = true;
            }

            if (SAErrorCode.equalsIgnoreCase("4031625")) {

                cbbEnrolled = false;
            }
            fetchComposeView(composeConfigUrl.replace(getResources().getString(R.string.card_smc_compose_initial_url),""));

        }

    }

    /**
     * The three id checks are independent ifs, and each handles one clickable view registered in
     * initViews.
     */
    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.smcFAQ) {
            final Map<String, Object> linkTrackInfo = new HashMap<String, Object>();
            linkTrackInfo.put("my.prop1", "SMC_NEW1_FAQ_TXT");
            linkTrackInfo.put("pe", "lnk_o");
            linkTrackInfo.put("pev1", "SMC_NEW1_FAQ_TXT");
            TrackingHelper.trackPageView(null, linkTrackInfo);
            final FAQMasterFragment faqMasterFragment = new FAQMasterFragment();
            ((CardDrawerActivity) getActivity()).makeFragmentVisible(faqMasterFragment);
        }

        /**
         * If category compose step 1 is successful then send user to compose
         * step 2
         */

        if (view.getId() == R.id.smc_continue_button) {
            // Validation compares the displayed labels with the hints. If the category still shows
            // its hint, both errors are shown; if only the subject does, only the subject error is
            // shown; if both are chosen, the flow continues.
            if (categorySpinner.getSelectedItem().toString().equalsIgnoreCase(categoryHint)) {

                categoryErrorLabel.setVisibility(View.VISIBLE);
                categoryErrorLabel.setTextColor(android.graphics.Color.RED);

                categorySpinner.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);

                subjectErrorLabel.setVisibility(View.VISIBLE);
                subjectErrorLabel.setTextColor(android.graphics.Color.RED);
                subjectSpinner.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);

                ((TextView) subjectSpinner.getChildAt(0)).setTextColor(android.graphics.Color.BLACK);
                // The error text shown on screen is also sent to tracking under the step-one page
                // name.
                TrackingHelper.trackError("New_Message_Step1-pg",
                                  categoryErrorLabel.getText().toString());
            } else if (!categorySpinner.getSelectedItem().toString().equalsIgnoreCase(categoryHint)
                    && subjectSpinner.getSelectedItem().toString().equalsIgnoreCase(subjectHint)) {

                subjectErrorLabel.setVisibility(View.VISIBLE);
                subjectErrorLabel.setTextColor(android.graphics.Color.RED);

                subjectSpinner.setBackgroundResource(R.drawable.card_spinner_invalid_holo_light);

                ((TextView) subjectSpinner.getChildAt(0)).setTextColor(android.graphics.Color.BLACK);

                TrackingHelper.trackError("New_Message_Step1-pg",subjectErrorLabel.getText().toString());
            } else if (!categorySpinner.getSelectedItem().toString().equalsIgnoreCase(categoryHint)
                    && !subjectSpinner.getSelectedItem().toString().equalsIgnoreCase(subjectHint)) {
                // Send get reward service call if selected subject is Cash Back
                // Bonus subject.
            	if(cbbSubjectCode.equalsIgnoreCase(subjectCode)){
            		// The compose view call is made once the reward reply arrives.
            		fetchRewards();
            	} else {
                // For other subjects the compose view is requested at once using the stripped
                // composeConfigUrl.
                fetchComposeView(composeConfigUrl.replace(getResources().getString(R.string.card_smc_compose_initial_url),""));
            	}
                // The continue click is tracked after the request has been issued, whichever
                // branch was taken.
                final HashMap<String, Object> linkTrackInfo = new HashMap<String, Object>();
                linkTrackInfo.put("my.prop1", "SMC_NEW1_CONTINUE_TXT");
                linkTrackInfo.put("pe", "lnk_o");
                linkTrackInfo.put("pev1", "SMC_NEW1_CONTINUE_TXT");
                TrackingHelper.trackPageView(null, linkTrackInfo);
            }
        }

        // Cancel records a link event, then leaves through the activity's back handling.
        if (view.getId() == R.id.smc_cancel_label) {
			final HashMap<String, Object> linkTrackInfo = new HashMap<String, Object>();
			linkTrackInfo.put("my.prop1", "SMC_NEW1_CANCEL_TXT");
			linkTrackInfo.put("pe", "lnk_o");
			linkTrackInfo.put("pev1", "SMC_NEW1_CANCEL_TXT");
			TrackingHelper.trackPageView(null, linkTrackInfo);
            getActivity().onBackPressed();
        }

    }

    /**
     * Makes service call to get CBB enrollment status.
     */
    public void fetchRewards() {
        // A new service object is created for each request; GetRewardServiceCall then chains to
        // fetchComposeView when the reply arrives.
        final SMCmailboxServiceCalls rewardService = new SMCmailboxServiceCalls(getActivity());
        rewardService.loadRewards(new GetRewardServiceCall(), true);
    }

    /**
     * Trigger compose view 2 API call
     *
     * @param url
     *            compose view 2 endpoint url
     */
    public void fetchComposeView(final String url) {
        // The result comes back through GetComposeServiceCall, which opens step two or passes the
        // error to the strong-auth aware handler.
        final SMCmailboxServiceCalls serviceCall = new SMCmailboxServiceCalls(getActivity());
        serviceCall.loadComposeDetails(url, new GetComposeServiceCall(), true);
    }

    /**
     * Builds a new adapter over the shared label list. The closed spinner uses selectedLayout,
     * while drop-down rows use the platform simple item layout and are tagged "Spinner Item " plus
     * their label.
     */
    void fillSpinner(final ArrayList<String> data, final Spinner spinner, final int selectedLayout) {
        spinnerAdapter = new ArrayAdapter<String>(getActivity(), selectedLayout, data) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                convertView = super.getDropDownView(position, convertView, parent);
                convertView.setTag("Spinner Item " + data.get(position));
                return convertView;
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

    }

    /**
     * Android calls this only when the activity handles configuration changes itself; margins are
     * then re-applied for the new orientation.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustMargins();
    }

    /**
     * Adjust main container margins according to screen orientation.
     */
    private void adjustMargins() {
        // Only phones are changed: landscape uses the landscape left/right dimension, portrait
        // uses a different dimension, and tablets keep the margins from the layout. Top and bottom
        // margins are set to zero in both cases.
        final int orientation = getResources().getConfiguration().orientation;
        if (!com.talrolio.mobile.common.Utils.isTablet((Context) getActivity()) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final int margin = (int) getActivity().getResources().getDimension(
                    R.dimen.card_smc_subject_margin_left_right_ls);
            final RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            linearParams.setMargins(margin, 0, margin, 0);
            mainLayout.setLayoutParams(linearParams);
        } else if (!com.talrolio.mobile.common.Utils.isTablet((Context) getActivity()) && orientation == Configuration.ORIENTATION_PORTRAIT) {
            final float scale = getActivity().getResources().getDisplayMetrics().density;
            final int margin = (int) getActivity().getResources().getDimension(R.dimen.card_smc_reply_margin_top_hs);
            final RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            linearParams.setMargins(margin, 0, margin, 0);
            mainLayout.setLayoutParams(linearParams);
        }
    }

    /**
     * Retries the compose view call once strong authentication has passed.
     */
    public class SmcComposeMessageSAHandler extends StrongAuthDefaultResponseHandler {

        public SmcComposeMessageSAHandler() {
        }

        /**
         * After strong authentication passes, the compose view request is repeated with the most
         * recently selected subject's URL.
         */
        @Override
        public void onSuccess(final Object data) {
        	fetchComposeView(composeConfigUrl.replace(getResources().getString(R.string.card_smc_compose_initial_url),""));
        }

        /**
         * The progress spinner is hidden before the default failure handling runs.
         */
        @Override
        public void onStrongAuthFailure(final Object data) {
            Utils.hideSpinner();
            super.onStrongAuthFailure(data);
        }

    }

}
