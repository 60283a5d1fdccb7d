package com.talrolio.mobile.card.managealerts.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.managealerts.beans.RemindersEnrollResultsVOData;
import com.talrolio.mobile.card.managealerts.beans.SectionData;
import com.talrolio.mobile.card.managealerts.beans.SubSectionItem;
import com.talrolio.mobile.card.managealerts.listeners.ManageAlertsEnrollmentsDataListener;
import com.talrolio.mobile.card.managealerts.listeners.ManageAlertsUIConponentListeners;
import com.talrolio.mobile.card.managealerts.utils.ManageAlertsConstants;
import com.talrolio.mobile.common.ui.widgets.FontAwesomeTextView;

import java.util.ArrayList;

/**
 * One collapsible alerts section. Clicking the header toggles it. It creates one sub-section view
 * for each item whose code is listed in prefTypeCodesToDisplay.
 */
public class ManageAlertsSectionComponent extends LinearLayout implements OnClickListener,
ManageAlertsEnrollmentsDataListener{

    private Context context;
    private TextView sectionNameView;
    private FontAwesomeTextView expandCollapseButton;
    private RelativeLayout sectionRootLayout;
    private LinearLayout subSectionWrapper;

    private int sectionIndex = 0;
    private int subSectionCount = 0;
    private SectionData sectionData;
    private RemindersEnrollResultsVOData enrollmentsData;
    private ArrayList<String> sectionCodes;

    /** Reference of UI Listener to get the listeners for UI components **/
    public ManageAlertsUIConponentListeners listeners;
    private boolean allChecked;
    private boolean rewardsEnabled;

    /**
     * Initialize components
     * 
     * @param context
     *            the context
     * @param index
     *            index of the section
     */
    public ManageAlertsSectionComponent(final Context context, final int index) {
        // initViews() must run after inflate(), because its findViewById lookups need the inflated
        // children attached to this layout.
        super(context);
        this.context = context;
        sectionIndex = index;
        inflate(context, R.layout.manage_alerts_section_layout, this);
        initViews();
    }

    /**
     * populate view and bind data to each view
     * 
     * @param data
     *            bean containing sub sections and its data
     * @param enrolledData
     *            alerts data options passed to each sub section
     * @param isMobileVerified
     *            flag passed to each sub section
     * @param rewardsEnabled
     *            true to expand the rewards section by default
     * @param enrollmentsDatas
     *            bean containing the enrollment data
     */
    public void bindSection(final SectionData data, final ManageAlertsConstants.AlertsDataOptions enrolledData,
            final boolean isMobileVerified, final boolean rewardsEnabled, final RemindersEnrollResultsVOData enrollmentsDatas) {
        // listeners must be assigned before this call, because addSubSection dereferences it.
        this.rewardsEnabled = rewardsEnabled;
        sectionData = data;
        sectionNameView.setText(sectionData.getSectionName());
        sectionNameView.setContentDescription(sectionData.getSectionName());
        this.enrollmentsData = enrollmentsDatas;
        // The codes are captured only on the first bind. Later binds reuse that first list, and
        // the first enrollmentsDatas must be non-null.
        if (sectionCodes == null) {
            sectionCodes = enrollmentsDatas.getPrefTypeCodesToDisplay();
        }
        // Appends views and never clears the wrapper, so binding twice adds the sub-sections
        // again.
        addSubSections(enrolledData, isMobileVerified);

    }


    /**
     * To initialize the views
     */
    private void initViews() {

        subSectionWrapper = (LinearLayout) findViewById(R.id.subSectionWrapperLayout);
        subSectionWrapper.setTag("sub_section_wrapper_layout_" + sectionIndex);
        expandCollapseButton = (FontAwesomeTextView) findViewById(R.id.plus_minus_sign);
        expandCollapseButton.setTag("ExpandCollapseButton" + sectionIndex);
        sectionNameView = (TextView) findViewById(R.id.section_name_tv);
        sectionNameView.setTag("section_" + sectionIndex);
        subSectionWrapper = (LinearLayout) findViewById(R.id.subSectionWrapperLayout);

        sectionRootLayout = (RelativeLayout) findViewById(R.id.sectionRootlayout);
        sectionRootLayout.setTag("section_root_layout_" + sectionIndex);
        sectionRootLayout.setOnClickListener(this);
    }

    /**
     * On click listener handler for section.
     * 
     * @param v
     *            the clicked view
     */
    @Override
    public void onClick(final View v) {
        // Toggle the section when its header is clicked
        if(v.getId() == R.id.sectionRootlayout) {
            // The expanded state is read from the button text: the plus glyph means collapsed. A
            // section with no children stays collapsed.
            if (expandCollapseButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.fa_plus))) {
                if (subSectionWrapper.getChildCount() > 0) {
                    expandCollapseButton.setText(context.getResources().getString(R.string.fa_minus));
                    expandCollapseButton.setTypeface(expandCollapseButton.getTypeface(), Typeface.NORMAL);
                    subSectionWrapper.setVisibility(View.VISIBLE);
                }
            } else {
                expandCollapseButton.setText(context.getResources().getString(R.string.fa_plus));
                expandCollapseButton.setTypeface(expandCollapseButton.getTypeface(), Typeface.NORMAL);
                subSectionWrapper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Add subsections
     * 
     * @param enrolledData
     *            alerts data options passed to each sub section
     * @param isMobileVerified
     *            flag passed to each sub section
     */
    private void addSubSections(final ManageAlertsConstants.AlertsDataOptions enrolledData, final boolean isMobileVerified) {
        // Loop through List of the sub section and create view for each section
        for (final SubSectionItem subSectionItem : sectionData.getSubSectionList()) {
            // Matching uses equals, so a code differing in case or spacing creates no view.
            if (sectionCodes.contains(subSectionItem.getSectionCode())) {
                addSubSection(subSectionItem, enrolledData, isMobileVerified);
            }
        }
        // Hide the subsection layout if no subsection exists, then expand or collapse the section by default
        if (subSectionWrapper.getChildCount() == 0) {
            subSectionWrapper.setVisibility(View.GONE);
        }
        // The default state is set after the children are added. The named sections open and all
        // others collapse.
        if (shouldExpandByDefault()) {
            expandCollapseButton.setText(context.getResources().getString(R.string.fa_minus));
            expandCollapseButton.setTypeface(expandCollapseButton.getTypeface(), Typeface.NORMAL);
            subSectionWrapper.setVisibility(View.VISIBLE);
        } else {
            expandCollapseButton.setText(context.getResources().getString(R.string.fa_plus));
            expandCollapseButton.setTypeface(expandCollapseButton.getTypeface(), Typeface.NORMAL);
            subSectionWrapper.setVisibility(View.GONE);
        }
        // Sub-sections built above got the index before this increment; the view tags keep the
        // constructor's index.
        sectionIndex++;
    }

    private void addSubSection(final SubSectionItem data, final ManageAlertsConstants.AlertsDataOptions enrolledData, final boolean isMobileVerified) {
        // subSectionCount keeps counting across repeated binds, so each sub-section index stays
        // unique within this section.
        final ManageAlertsSubSectionComponent subSectionComponent = new ManageAlertsSubSectionComponent(this.context,
                subSectionCount, sectionIndex);
        subSectionComponent.enrollmentsListener = this;
        subSectionComponent.populate(data,
                listeners.isRemindersEnrolled(), enrolledData, isMobileVerified, enrollmentsData);
        subSectionWrapper.addView(subSectionComponent);
        subSectionCount++;
    }



    /**
     * Set the all sub sections with the check state passed
     * 
     * @param checked
     *            use true to check the component else false
     */
    public void setAllPushAlertsCheckBoxState(final boolean checked) {
        // Loop through to check all the sub sections
        final int totalViewsInSubSection = subSectionWrapper.getChildCount();
        // Assumes every child of the wrapper is a ManageAlertsSubSectionComponent; any other view
        // makes the cast throw.
        for (int i = 0; i < totalViewsInSubSection; i++) {
            ((ManageAlertsSubSectionComponent) subSectionWrapper.getChildAt(i)).setPushAlertsCheckBoxState(checked);
        }
    }

    /**
     * 
     * @return true if all the subsections are checked else false
     */
    public boolean areAllSubSectionsChecked() {
        // Loop through the subsection list and check if all sub sections are checked
        boolean check = true;
        // Returns true when there are no children. The loop visits every child rather than
        // stopping early. Any child with an invalid amount forces the section open, so its field
        // is visible.
        allChecked = check;
        final int totalViewsInSubSection = subSectionWrapper.getChildCount();
        for (int i = 0; i < totalViewsInSubSection; i++) {
            if (!((ManageAlertsSubSectionComponent) subSectionWrapper.getChildAt(i)).isAmountValid()) {
                allChecked = false;
                expandCollapseButton.setText(context.getResources().getString(R.string.fa_minus));
                subSectionWrapper.setVisibility(View.VISIBLE);
            }
        }
        return allChecked;
    }

    /**
     * && binds tighter than ||. Expand for "Protect Your Account" in any case. Expand for
     * "Maximize Your Rewards" when rewardsEnabled is true or "5CBB" is displayed. Expand for
     * "Manage Your Account" when "BALT" is displayed. For example, with rewardsEnabled false and
     * no "5CBB", the rewards section starts collapsed.
     */
    private boolean shouldExpandByDefault(){
        return sectionData.getSectionName().equalsIgnoreCase("Protect Your Account") ||
                ((this.rewardsEnabled) || sectionCodes.contains("5CBB")) && sectionData.getSectionName().equals("Maximize Your Rewards") ||
                sectionCodes.contains("BALT") && sectionData.getSectionName().equals("Manage Your Account") ? true : false;
    }

    @Override
    public RemindersEnrollResultsVOData getEnrollmentsDatainSubSections() {
        // Delegates to listeners, which must already be set.
        return listeners.getRemindersEnrollResults();
    }

}
