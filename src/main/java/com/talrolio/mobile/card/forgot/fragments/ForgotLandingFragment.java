/*
 * Shows the forgot-credentials menu: a list of options from a string array, sized to fit all of
 * its rows, plus feedback and privacy-terms links and, on tablets only, a dialable help number. A
 * tapped option's text is matched against three strings to pick a recovery mode, which goes into a
 * new EnterInfoFragment that the parent fragment is asked to show. The parent is cast to
 * BaseMasterFragment, so this fragment must be hosted as its child. The context stored in onAttach
 * is read later for the tablet check and for dialing.
 */
package com.talrolio.mobile.card.forgot.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.CardSessionContext;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class ForgotLandingFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    private Context context;

    protected TextView helpNumberLabel, provideFeedbackButton,
    privacyTerms;

    private String[] options;

    private ArrayAdapter<String> optionsAdapter;

    /**
     * Sets the list view's height to the total height of its items plus dividers.
     * 
     * @param a_listView
     *            List view that requires each item to be measured
     */
    public static void setListViewHeightBasedOnChildren(final ListView a_listView) {
        final ListAdapter listAdapter = a_listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int index = 0; index < listAdapter.getCount(); index++) {
                final View listItem = listAdapter.getView(index, null, a_listView);
                // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural
                // height, not one limited by the list.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            final ViewGroup.LayoutParams params = a_listView.getLayoutParams();
            // n rows have n - 1 dividers between them; for example, 3 rows of 48 px with 2 px
            // dividers give 144 + 2 * 2 = 148 px.
            params.height = totalHeight + a_listView.getDividerHeight() * (listAdapter.getCount() - 1);
            a_listView.setLayoutParams(params);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.register_forgot_type_select, null);
        final ListView listView = (ListView)rootView.findViewById(android.R.id.list);

        helpNumberLabel = (TextView)rootView.findViewById(R.id.help_number_label);
        provideFeedbackButton = (TextView)rootView.findViewById(R.id.provide_feedback_button);
        privacyTerms = (TextView)rootView.findViewById(R.id.privacy_terms);
        provideFeedbackButton.setOnClickListener(this);
        privacyTerms.setOnClickListener(this);

        helpNumberLabel.setText(getString(R.string.need_help_number_text_forgot));

        // Only tablets get a tappable help number; on phones the label cannot be clicked, so
        // onClick never sees its id there.
        if (Utils.isTablet(context)) {
            helpNumberLabel.setOnClickListener(this);
            helpNumberLabel.setMovementMethod(LinkMovementMethod.getInstance());
            AlternateLoginHelper.setupHelpNumberLink(helpNumberLabel);
        } else {
            helpNumberLabel.setClickable(false);
        }
        options = getResources().getStringArray(R.array.forgot_landing_options);
        optionsAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.register_forgot_type_select_option_item, android.R.id.text1, options) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                // Row, text and arrow views get tags built from the position, so each row's tags
                // differ; at position 2 they are "row2", "text12" and "landingPage_arrow2".
                row.setTag("row" + position);
                final TextView listTextView = (TextView)row.findViewById(android.R.id.text1);
                final ImageView landingImageView = (ImageView)row.findViewById(R.id.landingPage_arrow);
                landingImageView.setTag("landingPage_arrow" + position);
                listTextView.setTag("text1" + position);
                return row;
            }
        };
        listView.setAdapter(optionsAdapter);
        // Must run after setAdapter, because the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                String forgotChoice;
                // Stays FORGOT_USER_ID if the tapped text matches none of the three strings below.
                AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE mode = AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE.FORGOT_USER_ID;

                forgotChoice = (String)listView.getItemAtPosition(position);

                // Options are matched by their displayed text, so the array entries must equal
                // these string resources exactly.
                if (forgotChoice.equals(getString(R.string.forgot_acc_both))) {
                    mode = AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE.FORGOT_BOTH;
                    TrackingHelper.trackEvent("FORGOT_BOTH_LNK", "FORGOT_BOTH_LNK");
                    // Only the forgot-both path sets the session alert flag on the shared session
                    // context.
                    CardSessionContext.getInstance().setHasSessionAlert(true);
                } else if (forgotChoice.equals(getString(R.string.forgot_acc_user_id))) {
                    mode = AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE.FORGOT_USER_ID;
                    TrackingHelper.trackEvent("FORGOT_USERID_LNK", "FORGOT_USERID_LNK");
                } else if (forgotChoice.equals(getString(R.string.forgot_acc_password))) {
                    mode = AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE.FORGOT_PASSWORD;
                    TrackingHelper.trackEvent("FORGOT_PWD_LNK", "FORGOT_PWD_LNK");
                }

                // Each tap builds a new fragment; passing true to showFragment is the same choice
                // ForgotMasterFragment makes for the landing view.
                final EnterInfoFragment enterInfoFragment = new EnterInfoFragment(mode);
                ((BaseMasterFragment)getParentFragment()).showFragment(enterInfoFragment, true);
            }
        });
        // Sent each time the view is created, including when it is rebuilt on returning from the
        // back stack.
        TrackingHelper.trackPageView("forgot-uid-or-password-menu-pg");
        return rootView;
    }

    @Override
    public void onClick(final View view) {
        // Dispatches on the clicked view's id; the three views wired to this listener in
        // onCreateView each have their own branch.
        if (view.getId() == R.id.provide_feedback_button) {
            com.talrolio.mobile.card.common.utils.Utils.openFeedback(getActivity(), "forgot-uid-or-password-menu-pg");
        } else if (view.getId() == R.id.privacy_terms) {
            startActivity(new Intent(getActivity(), PrivacyTermsLanding.class));
        } else if (view.getId() == R.id.help_number_label) {
            // Dials whatever text the label currently shows, i.e. the help-number string set in
            // onCreateView.
            CommonUtils.dialNumber(helpNumberLabel.getText().toString(), context);
        }
    }
}
