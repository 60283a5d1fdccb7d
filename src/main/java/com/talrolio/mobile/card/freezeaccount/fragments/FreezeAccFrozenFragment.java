/*
 * Shows the screen for an account that is already frozen, and forwards taps to its parent master
 * fragment. onCreateView inflates the layout, binds views and listeners, then binds the account
 * details. Taps on each option row's layout, label and hint all lead to the same child screen,
 * report-lost or unfreeze, through FreezeAccMasterFragment.showChildFragment. The FAQ link instead
 * opens the FAQ section through the drawer activity.
 */
package com.talrolio.mobile.card.freezeaccount.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * Fragment for displaying already frozen account details.
 *
 */
public class FreezeAccFrozenFragment extends Fragment implements OnClickListener {
    private LinearLayout reportLostLayout;
    private LinearLayout unfreezeLayout;
    private TextView faqLink;
    private View rootView;
    /**
     * Set in onAttach; setClickListeners and the FAQ link read it, so views must be created after
     * the fragment is attached.
     */
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in a field because bindViews and setClickListeners look up their views through
        // rootView, which is why they must run after this line.
        rootView = inflater.inflate(R.layout.freeze_account_frozen_layout, null);
        bindViews();
        setClickListeners();
        FreezeAccountUtils.bindAccountView(rootView);
        return rootView;
    }

    private void bindViews() {
        unfreezeLayout = (LinearLayout) rootView
                .findViewById(R.id.unfreeze_account_inner_layout);
        reportLostLayout = (LinearLayout) rootView
                .findViewById(R.id.report_lost_or_stolen_card_inner_layout);
        faqLink = (TextView) rootView.findViewById(R.id.txt_freeze_faq_link);
    }

    /**
     * Listeners go on each row's label and hint as well as its layout, so a tap anywhere on a row
     * reaches onClick with one of three ids.
     */
    private void setClickListeners() {
        reportLostLayout.setOnClickListener(this);
        rootView
                .findViewById(R.id.lost_or_stolen_card_lable)
                .setOnClickListener(this);
        rootView
                .findViewById(R.id.lost_or_stolen_card_hint)
                .setOnClickListener(this);
        rootView
                .findViewById(R.id.unfreeze_account_lable)
                .setOnClickListener(this);
        rootView
                .findViewById(R.id.unfreeze_account_hint)
                .setOnClickListener(this);
        unfreezeLayout.setOnClickListener(this);
        faqLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.log("Freeze Faq", "Freeze Faq clicked");
                final String mSectionTitle = context.getResources().getString(
                        R.string.sub_section_title_freeze_account);
                ((CardDrawerActivity) context)
                        .makeFragmentVisible(new FAQMasterFragment(mSectionTitle));
            }
        });

        Utils.setupView(rootView, context);
    }

    /**
     * Both branches cast the parent to FreezeAccMasterFragment, so this fragment must be one of
     * its children; an id outside both groups does nothing.
     */
    @Override
    public void onClick(View v) {

        FreezeAccMasterFragment parent = ((FreezeAccMasterFragment) getParentFragment());
        if ((v.getId() == R.id.report_lost_or_stolen_card_inner_layout) ||
                (v.getId() == R.id.lost_or_stolen_card_hint) ||
                (v.getId() == R.id.lost_or_stolen_card_lable)) {
            parent
                    .showChildFragment(new FreezeAccReportLostLandingFragment());

        } else if ((v.getId() == R.id.unfreeze_account_hint) ||
                (v.getId() == R.id.unfreeze_account_inner_layout) ||
                (v.getId() == R.id.unfreeze_account_lable)) {
            parent.showChildFragment(new FreezeAccUnFreezeFragment());
        }
    }

}
