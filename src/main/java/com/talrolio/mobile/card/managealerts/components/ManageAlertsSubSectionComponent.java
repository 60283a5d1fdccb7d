/*
 * Shows one alert sub-section as a row: a heading, an optional amount field, and a text-alert and
 * push-alert checkbox, each replaced by an NA layout when the item marks it as not tappable. The
 * constructor inflates the layout and wires the row's own click handling, and populate must run
 * next, because every handler reads sectionItem and enrollResults, which only populate sets.
 * populate ticks the checkboxes and fills the amount from the enrollment results' preferences.
 * After that, checkbox taps (onClick → updatePreference) and amount edits (onTextChanged →
 * onAmountChanged) write back into the preference list that getModifiedPreferenes obtains from
 * enrollResults, appending new entries when none match.
 */
package com.talrolio.mobile.card.managealerts.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.managealerts.beans.ParamsData;
import com.talrolio.mobile.card.managealerts.beans.PreferenceData;
import com.talrolio.mobile.card.managealerts.beans.RemindersEnrollResultsVOData;
import com.talrolio.mobile.card.managealerts.beans.SubSectionItem;
import com.talrolio.mobile.card.managealerts.listeners.ManageAlertsEnrollmentsDataListener;
import com.talrolio.mobile.card.managealerts.utils.ManageAlertsConstants;
import com.talrolio.mobile.card.managealerts.utils.ManageAlertsUtils;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;

import java.util.ArrayList;

/**
 * The component is its own TextWatcher for the amount field and its own click listener for both
 * checkboxes and their surrounding row layouts, so all user input arrives through onClick and
 * onTextChanged below.
 */
public class ManageAlertsSubSectionComponent extends LinearLayout implements TextWatcher, View.OnClickListener  {

    /**private Declarations for the text boxes and layout **/

    private TextView heading;
    private TextView subHeading;
    private TextView pushTitle;
    private TextView alertsCheckTitle;
    private TextView errorText;
    private NonEmptyEditText amountEditText;

    private LinearLayout inputLayout;
    private TextView minAmountText;
    private TextView orMoreText;
    private TextView creditLineText;
    private TextView dollarSymbol; 

    /**private Declarations for the check boxes and layout **/

    CheckBox pushAlertsCheck;
    private CheckBox textAlertsCheck;
    private LinearLayout pushAlertLayout;
    private LinearLayout textAlertLayout;

    private TalkBackTextView naText;
    private TalkBackTextView naTextCaption;
    private TalkBackTextView naPushAlerts;
    private TalkBackTextView naPushAlertsText;
    private LinearLayout naPushAlertLayout;
    private LinearLayout naTextAlertLayout;

    /** private Declarations for Enrollment Data **/
    private RemindersEnrollResultsVOData enrollResults;
    /**
     * Filled from enrollResults in populate and refreshed from it before each click or text change
     * is handled.
     */
    private ArrayList<PreferenceData> preferences;
    /**
     * Working list that edits are written into, always reassigned through getModifiedPreferenes
     * before use.
     */
    private ArrayList<PreferenceData> modifiedPreferences;
    private SubSectionItem sectionItem;
    private int clickedViewId;
    private Context context;
    public ManageAlertsEnrollmentsDataListener enrollmentsListener;
    private String itemCode;
    /**
     * Chosen per populate call; only CLEAR_DATA changes behaviour, by unticking instead of reading
     * stored preferences.
     */
    private ManageAlertsConstants.AlertsDataOptions dataOptions;
    private boolean pushEnabled;
    private boolean textEnabled;
    /**
     * position and subPosition are used only to build the automation tags in setViewTags.
     */
    private int position;
    private boolean amountPrefilled;
    private int subPosition;

    /**
     * Constructor for the Sub section class
     * @param context
     * @param position
     * @param subPosition
     */
    public ManageAlertsSubSectionComponent(final Context context, final int position, final int subPosition) {
        super(context);
        this.context = context;
        this.position = position;
        this.subPosition = subPosition;
        // Inflation must come before initViews, since findViewById can only find children once the
        // layout has been attached to this view.
        inflate(context, R.layout.manage_alerts_sub_section_layout, this);
        initViews();
    }

    /**
     * initialize all Views from the layout
     */
    private void initViews() {
        // Each lookup casts to the widget type the layout is expected to declare; a mismatched
        // layout fails here with a ClassCastException.
        naText = (TalkBackTextView) findViewById(R.id.NAtext);
        naTextCaption = (TalkBackTextView) findViewById(R.id.NA_text_caption);
        naPushAlerts = (TalkBackTextView) findViewById(R.id.NA_push_alerts);
        naPushAlertsText = (TalkBackTextView) findViewById(R.id.NA_push_alerts_text);
        heading = (TextView) findViewById(R.id.textHeading);
        subHeading = (TextView) findViewById(R.id.subTextHeading);
        pushTitle = (TextView) findViewById(R.id.pushTexttile);
        alertsCheckTitle = (TextView) findViewById(R.id.alertsCheckTitle);

        amountEditText = (NonEmptyEditText) findViewById(R.id.amountEditText);

        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);

        minAmountText = (TextView) findViewById(R.id.minAmountTextView);
        orMoreText = (TextView) findViewById(R.id.or_more_tv);
        creditLineText = (TextView) findViewById(R.id.credit_line_tv);

        pushAlertsCheck = (CheckBox) findViewById(R.id.pushAlertsCheck);
        textAlertsCheck = (CheckBox) findViewById(R.id.textAlertsCheck);
        naPushAlertLayout = (LinearLayout) findViewById(R.id.NApushAlertcheckBoxlayout);
        naTextAlertLayout = (LinearLayout) findViewById(R.id.NAtextAlertcheckBoxlayout);
        pushAlertLayout = (LinearLayout) findViewById(R.id.pushAlertcheckBoxlayout);
        textAlertLayout = (LinearLayout) findViewById(R.id.textAlertcheckBoxlayout);

        errorText = (TextView) findViewById(R.id.errorTextView);

        dollarSymbol = (TextView) findViewById(R.id.dollarSymbol);

        // Tags are set after every lookup because setViewTags reads each view's id.
        setViewTags();
        // Both the checkbox and its row layout get this listener, so a tap anywhere on the row
        // reaches onClick; onClick tells them apart by view id.
        pushAlertsCheck.setOnClickListener(this);
        textAlertsCheck.setOnClickListener(this);
        pushAlertLayout.setOnClickListener(this);
        textAlertLayout.setOnClickListener(this);


    }

    /**
     * Set a unique automation ID to all the views added
     */
    private void setViewTags() {
        // Tags are built by string concatenation, not addition: a view with id 100 in subPosition
        // 2 and position 3 is tagged "100_23".
        heading.setTag(heading.getId() + "_" + subPosition + position);
        subHeading.setTag(subHeading.getId() + "_" + subPosition + position);
        pushTitle.setTag(pushTitle.getId() + "_" + subPosition + position);
        alertsCheckTitle.setTag(alertsCheckTitle.getId() + "_" + subPosition + position);
        amountEditText.setTag(amountEditText.getId() + "_" + subPosition + position);

        inputLayout.setTag(inputLayout.getId() + "_" + subPosition + position);
        minAmountText.setTag(minAmountText.getId() + "_" + subPosition + position);
        orMoreText.setTag(orMoreText.getId() + "_" + subPosition + position);
        creditLineText.setTag(creditLineText.getId() + "_" + subPosition + position);

        textAlertsCheck.setTag(textAlertsCheck.getId() + "_" + subPosition + position);
        pushAlertsCheck.setTag(pushAlertsCheck.getId() + "_" + subPosition + position);
        naPushAlertLayout.setTag(naPushAlertLayout.getId() + "_" + subPosition + position);
        naTextAlertLayout.setTag(naTextAlertLayout.getId() + "_" + subPosition + position);
        pushAlertLayout.setTag(pushAlertLayout.getId() + "_" + subPosition + position);
        textAlertLayout.setTag(textAlertLayout.getId() + "_" + subPosition + position);
        errorText.setTag(errorText.getId() + "_" + subPosition + position);
        dollarSymbol.setTag(dollarSymbol.getId() + "_" + subPosition + position);

        naPushAlerts.setTag(naPushAlerts.getId() + "_" + subPosition + position);
        naText.setTag(naText.getId() + "_" + subPosition + position);
        naPushAlertsText.setTag(naPushAlertsText.getId() + "_" + subPosition + position);
        naTextCaption.setTag(naTextCaption.getId() + "_" + subPosition+ position);
    }
    /**
     * populate the view with the server data
     * @param item that has the session data
     * @param isPushEnabled is push status
     * @param clearDataOption
     * @param isTextEnabled is sms status
     * @param results enrollment results, used only if none are set yet
     */
    public void populate(final SubSectionItem item, final boolean isPushEnabled, final ManageAlertsConstants.AlertsDataOptions clearDataOption, final boolean isTextEnabled,
            final RemindersEnrollResultsVOData results) {
        // Stores the item and flags first, because the helper calls below read itemCode,
        // sectionItem, textEnabled, pushEnabled and dataOptions from fields.
        itemCode = item.getSectionCode();
        sectionItem = item;
        textEnabled = isTextEnabled;
        pushEnabled = isPushEnabled;
        // Only the first non-null results are kept; results passed on later calls are ignored
        // while enrollResults is already set.
        if(enrollResults == null) {
            enrollResults = results;
        }
        preferences = enrollResults.getPreferences();
        dataOptions = clearDataOption;
        setHeadings(item);

        // Code for fraud alert updates
        if(itemCode.equalsIgnoreCase("FRAD") && ManageAlertsUtils.isFraudAlertOptIn(context, ServiceCallSessionManager.getUserId())) {    
            // Ticked before applyTextAlertPrefs runs; that method can only add ticks from stored
            // preferences, except in CLEAR_DATA mode, where it unticks the box again.
            textAlertsCheck.setChecked(true);
        }
        // Text preferences are applied before push preferences; each helper ends by setting its
        // own checkbox's enabled look.
        applyTextAlertPrefs(item, preferences);
        applyPushAlertPrefs(item, preferences);
        // The amount views are only filled for items that take an amount. setInputBoxDescText
        // writes the default amount first, and setAmountFromPrefs then overwrites it with any
        // stored value.
        if(item.getInputFieldType()) {
            setInputBoxDescText(item);
            setBelowInputFieldDescText(item);
            setAmountFromPrefs(preferences);
        }
        // The watcher is attached only after all programmatic setText calls above, so prefilling
        // the field does not run onAmountChanged or write into the preferences.
        amountEditText.addTextChangedListener(this);
    }

    /**
     * Ticks textAlertsCheck from stored preferences, or unticks it and records an "N" when
     * dataOptions is CLEAR_DATA.
     */
    private void applyTextAlertPrefs(final SubSectionItem item, final ArrayList<PreferenceData> preferences) {
        // A non-tappable item shows the NA layout and hides the real checkbox row entirely.
        if(!item.getTextAlertTappable()) {
            naTextAlertLayout.setVisibility(View.VISIBLE);
            textAlertLayout.setVisibility(View.GONE);
        } else {
            // Clearing goes through updatePreference, so a matching "SMRM" entry is set to "N", or
            // a new "N" entry is appended when none exists.
            if(dataOptions == ManageAlertsConstants.AlertsDataOptions.CLEAR_DATA) {
                textAlertsCheck.setChecked(false);
                modifiedPreferences = getModifiedPreferenes();  
                updatePreference("SMRM", modifiedPreferences, textAlertsCheck);
            } else {
                // Any matching entry that counts as set ticks the box; nothing here unticks it, so
                // a box already ticked for "FRAD" stays ticked.
                for(final PreferenceData preference : preferences) {
                    if(itemCode.equalsIgnoreCase(preference.getPrefTypeCode())){
                        if(isPreferenceSet(preference, "SMRM")) {
                            textAlertsCheck.setChecked(true);
                        }
                    }
                }
            }
        }
        // Runs in every branch, including the non-tappable one, so the checkbox's alpha and
        // clickability always follow textEnabled.
        setTextAlertsCheckBoxState(textEnabled);

    }

    /**
     * Push counterpart of applyTextAlertPrefs: a non-tappable item shows the NA push layout,
     * otherwise a matching "PNRM" preference that counts as set ticks pushAlertsCheck.
     */
    private void applyPushAlertPrefs(final SubSectionItem item, final ArrayList<PreferenceData> preferences) {
        if(!item.getPushAlertTappable()) {
            naPushAlertLayout.setVisibility(View.VISIBLE);
            pushAlertLayout.setVisibility(View.GONE);
        } else {
            if(dataOptions == ManageAlertsConstants.AlertsDataOptions.CLEAR_DATA) {
                textAlertsCheck.setChecked(false);
                modifiedPreferences = getModifiedPreferenes();
                updatePreference("PNRM", modifiedPreferences, textAlertsCheck);
            } else {
                for(PreferenceData preference : preferences) {
                    if(itemCode.equalsIgnoreCase(preference.getPrefTypeCode())){
                        if(isPreferenceSet(preference, "PNRM")) {
                            pushAlertsCheck.setChecked(true);
                        }
                    }
                }
            }
        }
        // Applied in every branch, so the push checkbox's look and clickability always match
        // pushEnabled.
        setPushAlertsCheckBoxState(pushEnabled);
    }

    /**
     * True only when the category matches case-insensitively and the acceptance indicator is "P"
     * or "Y". For example, category "smrm" with indicator "y" matches "SMRM", but indicator "N"
     * gives false.
     */
    private boolean isPreferenceSet(final PreferenceData preference, final String prefType) {
        return (preference.getCategoryId().equalsIgnoreCase(prefType) && (preference.getCustAcceptInd().equalsIgnoreCase("P") || preference.getCustAcceptInd().equalsIgnoreCase("Y")));
    }

    /**
     * Walks every preference for this section and every one of its params. Each non-blank value
     * replaces the field text, so the last such value found wins.
     */
    private void setAmountFromPrefs(final ArrayList<PreferenceData> preferences) {
        amountPrefilled = true;
        for(final PreferenceData preference : preferences) {
            if(itemCode.equalsIgnoreCase(preference.getPrefTypeCode())){
                for(final ParamsData paramData : preference.getParams()) {
                    if(!Utils.isNullOrBlank(paramData.getParmValue())){
                        amountEditText.setText(paramData.getParmValue());
                    }
                }

            } 
        }
    }
    /**
     * Sets heading and sub heading text of text boxes
     * @param item contains description text, subject to change server data
     */
    private void setHeadings(final SubSectionItem item) {
        // The same server strings serve as content descriptions, so TalkBack reads exactly what is
        // shown.
        heading.setText(item.getHeadingLabelText());
        heading.setContentDescription(item.getHeadingLabelText());
        subHeading.setText(item.getTextBelowHeadingLabel());
        subHeading.setContentDescription(item.getTextBelowHeadingLabel());
    }
    /**
     * Sets heading and sub heading text of input text boxes
     * @param item contains description text, subject to change server data
     */
    private void setInputBoxDescText(final SubSectionItem item) {
        // Writes the item's default amount into the field; setAmountFromPrefs may replace it right
        // after.
        inputLayout.setVisibility(View.VISIBLE);
        amountEditText.setText(item.getDefaultAmount().toString());
        amountEditText.setContentDescription(item.getDefaultAmount().toString());
        // Compared case-insensitively. "or more" shows orMoreText, and any other text shows the
        // credit-line label and makes orMoreText INVISIBLE, which keeps its space in the layout.
        if (item.getInputFieldDescriptionText().equalsIgnoreCase("Or More")) {
            orMoreText.setVisibility(View.VISIBLE);
        } else {
            creditLineText.setVisibility(View.VISIBLE);
            orMoreText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * sets the text below the input field with Minimum Value and maximum value data
     * @param item
     */
    private void setBelowInputFieldDescText(final SubSectionItem item) {
        // The min or min/max line is only shown when the item's below-field text is blank;
        // otherwise this method leaves minAmountText unchanged.
        if (Utils.isNullOrBlank(item.getBelowInputFieldText())) {
            minAmountText.setVisibility(View.VISIBLE);
            // With min 25 and max 500, the min_max_val_text format receives both values; otherwise
            // min_val_text receives only 25.
            if (item.isShowMinMaxAmount()) {
                minAmountText.setText(context.getString(R.string.min_max_val_text, item.getMinimumAmount(), item.getMaximumAmount()));
                minAmountText.setContentDescription(context.getString(R.string.min_max_val_text, item.getMinimumAmount(), item.getMaximumAmount()));
            } else {
                minAmountText.setText(context.getString(R.string.min_val_text, item.getMinimumAmount()));
                minAmountText.setContentDescription(context.getString(R.string.min_val_text, item.getMinimumAmount()));
            }
        }
    }
    /**
     * Sets the check box either clickabe or non clickable based on server call status
     * @param pushEnabled denotes the sever call status
     */
    public void setPushAlertsCheckBoxState(final boolean pushEnabled) {
        // When disabled, the checkbox and its title are dimmed to half opacity, and the checkbox
        // and its row are made unclickable, so taps on them stop reaching onClick. The method is
        // public so the state can be changed again after populate.
        if(!pushEnabled) {
            pushAlertsCheck.setAlpha(0.5f);
            findViewById(R.id.pushTexttile).setAlpha(0.5f);
            pushAlertLayout.setClickable(false);
            pushAlertsCheck.setClickable(false);
        } else {
            pushAlertsCheck.setAlpha(1.0f);
            findViewById(R.id.pushTexttile).setAlpha(1.0f);
            pushAlertsCheck.setClickable(true);
            pushAlertLayout.setClickable(true);
        }
    }
    /**
     * Sets the check box either clickabe or non clickable based on server call status
     * @param pushEnabled denotes the sever call status
     */
    private void setTextAlertsCheckBoxState(final boolean pushEnabled) {
        // The flag passed here is textEnabled from applyTextAlertPrefs; it dims and disables the
        // text-alert checkbox and row in the same way as the push version.
        if(!pushEnabled) {
            textAlertsCheck.setAlpha(0.5f);
            findViewById(R.id.alertsCheckTitle).setAlpha(0.5f);
            textAlertLayout.setClickable(false);
            textAlertsCheck.setClickable(false);
        } else {
            textAlertsCheck.setAlpha(1.0f);
            findViewById(R.id.alertsCheckTitle).setAlpha(1.0f);
            textAlertLayout.setClickable(true);
            textAlertsCheck.setClickable(true);
        }
    }
    /**
     * Checks the entered amount against the item's min and max range, if the item takes an amount.
     */
    public boolean isAmountValid() {      

        // Items without an amount field are always valid. Otherwise the text must be non-empty and
        // within the item's range, inclusive at both ends: with min 25 and max 500, "20" and "600"
        // give false while "25" and "500" give true. Text that Double.parseDouble cannot read
        // throws NumberFormatException.
        if(!(!sectionItem.getInputFieldType() || !amountEditText.getText().toString().isEmpty() && 
                (amountEditText.getText().toString() == null || !(Double.parseDouble(amountEditText.getText().toString()) < sectionItem
                        .getMinimumAmount()))
                        && (amountEditText.getText().toString() == null || !(Double.parseDouble(amountEditText.getText().toString()) > sectionItem
                                .getMaximumAmount())))) {
            return false;
        }
        return true;
    }

    /**
     * validate amount with the min and max range
     */
    private void validateAmount(final String amountText) {
        // Empty text, or a value below the minimum, shows the minimum error; a value above the
        // maximum shows the maximum error; anything else clears both. With min 25 and max 500,
        // "10" shows the min error, "700" the max error and "100" clears. Non-numeric text throws
        // from parseDouble.
        if(amountText.toString().isEmpty() || (amountText.toString() != null && Double.parseDouble(amountText.toString()) < sectionItem.getMinimumAmount())) {
            amountEditText.setErrors();
            errorText.setVisibility(View.VISIBLE);
            final String errorMsg = context.getString(R.string.error_text_min_val, sectionItem.getMinimumAmount(), sectionItem.getMinimumAmount());
            errorText.setText(errorMsg);
        } else if(amountText.toString() != null && Double.parseDouble(amountText.toString()) > sectionItem.getMaximumAmount()) {
            amountEditText.setErrors();
            errorText.setVisibility(View.VISIBLE);
            final String errorMsg = context.getString(R.string.error_text_max_val, sectionItem.getMaximumAmount(), sectionItem.getMaximumAmount());
            errorText.setText(errorMsg);
        } else{
            amountEditText.clearErrors();
            errorText.setVisibility(View.GONE);
        }
    }
    /**
     * Shows a confirmation modal before the push alert is turned on
     */
    private void showConfirmModal(final SubSectionItem sectionItem) {
        // The box is unticked before the modal opens, so it ends up ticked only when Accept runs
        // the first Runnable; Cancel runs the second and leaves it unticked.
        pushAlertsCheck.setChecked(false);
        // Title and body come from the item's terms-and-conditions fields; the two Runnables are
        // the Accept and Cancel actions.
        final EnhancedTwoButtonModal bankruptModal = new EnhancedTwoButtonModal(this.context, sectionItem.getTermsAndConditionsTitle(), sectionItem.getTermsAndConditionsContent(), "Accept",
                "Cancel", new Runnable() {

            @Override
            public void run() {
                pushAlertsCheck.setChecked(true);
            }
        }, new Runnable() {

            @Override
            public void run() {
                pushAlertsCheck.setChecked(false);

            }
        });

        bankruptModal.prepareLayout();
        bankruptModal.show();
    }

    /**
     * OnClick method for checkbox clickable components
     */
    @Override
    public void onClick(final View view) {
        // The working list is refreshed from enrollResults on every tap before any update is
        // written.
        modifiedPreferences = getModifiedPreferenes();  
        clickedViewId = view.getId();
        if (clickedViewId == R.id.pushAlertcheckBoxlayout || clickedViewId == R.id.pushAlertsCheck) {
            // Only a tap on the row layout needs a manual toggle; a tap on the CheckBox has
            // already toggled it before onClick runs.
            if(clickedViewId == R.id.pushAlertcheckBoxlayout) pushAlertsCheck.setChecked(!pushAlertsCheck.isChecked());

            sectionItem.setTextAlertEnabled(true);
            preferences = enrollResults.getPreferences();
            // The preference is written from the checkbox state as it is right after the toggle.
            updatePreference("PNRM", modifiedPreferences, pushAlertsCheck);
            // Only section "5CBB" asks for confirmation, and only when the tap has just ticked the
            // box.
            if(pushAlertsCheck.isChecked() && sectionItem.getSectionCode().equalsIgnoreCase("5CBB")) {
                showConfirmModal(sectionItem);
            }
        } else if ((clickedViewId == R.id.textAlertcheckBoxlayout || clickedViewId == R.id.textAlertsCheck) && textEnabled) {
            if(clickedViewId == R.id.textAlertcheckBoxlayout) textAlertsCheck.setChecked(!textAlertsCheck.isChecked());
            sectionItem.setPushAlertEnabled(true);
            preferences = enrollResults.getPreferences();
            updatePreference("SMRM", modifiedPreferences, textAlertsCheck);
        }
    }
    /**
     * No action before the text changes
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }
    /**
     * Updates the enrollments data on text change of the amount in edit view.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Runs on every edit to the amount field, so the lists are re-read before onAmountChanged
        // writes the new amount into them.
        modifiedPreferences = getModifiedPreferenes();
        preferences = enrollResults.getPreferences();
        onAmountChanged(s.toString());
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
    /**
     * update the modified preferences with respect to section Items data
     */
    private void updatePreference(final String prefType, final ArrayList<PreferenceData> modifiedPreferences, final CheckBox alertsCheck) {
        // Updates the first entry whose section code and category both match, case-insensitively.
        // A ticked box gives "Y" and an unticked one "N". The amount is written as an "AMT" param
        // only when it is above the default: with default 100, "150" is stored and "80" is not.
        // Non-numeric text throws from parseDouble.
        boolean isPreferenceUpdated = false;
        for(final PreferenceData preferenceData : modifiedPreferences) {
            if(sectionItem.getSectionCode().equalsIgnoreCase(preferenceData.getPrefTypeCode()) && preferenceData.getCategoryId().equalsIgnoreCase(prefType)) {
                isPreferenceUpdated = true;
                preferenceData.setCategoryId(prefType);
                if(alertsCheck.isChecked()) {
                    preferenceData.setCustAcceptInd("Y");
                } else {
                    preferenceData.setCustAcceptInd("N");
                }

                if(!amountEditText.getText().toString().isEmpty() && (amountEditText.getText().toString() != null && Double.parseDouble(amountEditText.getText().toString()) > sectionItem.getDefaultAmount())) {
                    preferenceData.setParams(buildParams(preferenceData, amountEditText.getText().toString()));
                    isPreferenceUpdated = true;
                }
                break;
            }
        }
        // With no matching entry, a new one is appended. A ticked box is marked "P" rather than
        // "Y", and an unticked one "N". The list is then stored back into enrollResults.
        if(!isPreferenceUpdated){
            final PreferenceData preferenceData = new PreferenceData();
            preferenceData.setCategoryId(prefType);
            preferenceData.setPrefTypeCode(sectionItem.getSectionCode());
            if(alertsCheck.isChecked()) {
                preferenceData.setCustAcceptInd("P");
            } else {
                preferenceData.setCustAcceptInd("N");
            }
            if(!amountEditText.getText().toString().isEmpty() && (amountEditText.getText().toString() != null && Double.parseDouble(amountEditText.getText().toString()) > sectionItem.getDefaultAmount())) {
                preferenceData.setParams(buildParams(preferenceData, amountEditText.getText().toString()));
            }
            modifiedPreferences.add(preferenceData);
            enrollResults.setPreferences(modifiedPreferences);
        }
    }
    /**
     * on amount text changed call to add the modified data into parameters with respect to check box status
     * @param currentTextValue
     */
    private void onAmountChanged(final String currentTextValue) {
        // Validation only shows or clears the error text; the amount below is still written even
        // when it is outside the range.
        validateAmount(currentTextValue.toString());
        // Nothing is recorded when the field is empty or numerically equal to the default: with
        // default 100, both "100" and "100.0" are skipped, while "150" continues.
        if(!currentTextValue.isEmpty() && (currentTextValue != null && Double.parseDouble(currentTextValue) != sectionItem.getDefaultAmount().doubleValue())) {
            sectionItem.setInputFieldEnabled(true);
            // An amount is only attached when at least one alert box is ticked.
            if(pushAlertsCheck.isChecked() || textAlertsCheck.isChecked()) {
                boolean didForLoopBreak = true;
                // The first entry for this section, of either category, gets its params replaced
                // with the new amount.
                for(final PreferenceData preferenceData : modifiedPreferences) {
                    if(preferenceData.getPrefTypeCode() != null && preferenceData.getPrefTypeCode().equalsIgnoreCase(sectionItem.getSectionCode())) {
                        preferenceData.setParams(buildParams(preferenceData, currentTextValue));
                        didForLoopBreak = false;
                        break;
                    } 
                }
                // When no entry exists for this section, one new entry marked "P" is appended. Its
                // category is "SMRM" when the text box is ticked, otherwise "PNRM".
                if(didForLoopBreak) {
                    PreferenceData preferenceData = new PreferenceData();

                    if(pushAlertsCheck.isChecked()) {
                        preferenceData = new PreferenceData();
                        preferenceData.setCategoryId("PNRM");
                        preferenceData.setPrefTypeCode(sectionItem.getSectionCode());     
                        preferenceData.setParams(buildParams(preferenceData,currentTextValue));
                        preferenceData.setCustAcceptInd("P");
                    }
                    if(textAlertsCheck.isChecked()) {
                        preferenceData = new PreferenceData();
                        preferenceData.setCategoryId("SMRM");
                        preferenceData.setPrefTypeCode(sectionItem.getSectionCode());     
                        preferenceData.setParams(buildParams(preferenceData,currentTextValue));
                        preferenceData.setCustAcceptInd("P");
                    }
                    modifiedPreferences.add(preferenceData);
                }

            }
        }
    }

    /**
     * Empties the preference's existing params list, then returns a fresh one-item list with code
     * "AMT" and the given text. The caller must set the returned list on the preference for the
     * amount to be kept.
     */
    private ArrayList<ParamsData> buildParams(final PreferenceData preference, final String currentTextValue) {
        // clearing the params
        preference.getParams().clear();
        final ArrayList<ParamsData> paramDataList = new ArrayList<ParamsData>();
        final ParamsData paramData = new ParamsData();
        paramData.setParmCode("AMT");
        paramData.setParmValue(currentTextValue.toString());
        paramDataList.add(paramData);
        return paramDataList;
    }
    /**
     * get the modified preferences with respect to section Items data
     */
    private ArrayList<PreferenceData> getModifiedPreferenes() {
        // When enrollResults has no list yet, an empty one is created and stored there, so callers
        // can always iterate and append without a null check.
        if(enrollResults.getPreferences() == null){
            modifiedPreferences = new ArrayList<PreferenceData>();
            enrollResults.setPreferences(modifiedPreferences);
        } else {
            modifiedPreferences = enrollResults.getPreferences();
        }
        return modifiedPreferences;
    }

}
