package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.R;

class ChangeCardPinFragment$4 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$4( final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    public void onClick( final View v) {
        // isShown also checks ancestors, so a hidden ancestor makes this branch open the tips. The
        // icon shows expand when collapsed and collapse when open.
        if (fragment.tipsLayout.isShown()) {
            fragment.tipsLayout.setVisibility(View.GONE);
            fragment.expandCollapseIcon.setBackgroundResource(R.drawable.atm_expand_icon);
        } else {
            fragment.tipsLayout.setVisibility(View.VISIBLE);
            fragment.expandCollapseIcon.setBackgroundResource(R.drawable.atm_collapse_icon);
        }
    }
}
