/*
 * Hosts the paperless screen as a master fragment: when its view is created it puts a new
 * PaperlessLandingFragment in the left frame, and split view stays off. Back presses first ask the
 * landing fragment whether a modal is up. If one is, a confirm-cancel modal is shown instead of
 * going back. On tablets back presses are reported as disabled, and both menu locations switch
 * between two indexes by device type.
 */
package com.talrolio.mobile.bank.paperless.ui.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;

public class PaperlessMasterFragment extends BankBaseMasterFragment implements ShowModalInterface {

    private PaperlessLandingFragment landingFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // init must run after super.onCreateView and before any isModalShowing call, since
        // landingFragment stays null until init assigns it.
        init();
        return view;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.profiles_settings_title;
    }

    @Override
    public void onBackPressed() {
        if (isModalShowing()) {
            final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
            modal.setBodyTextId(R.string.are_you_sure_cancel_body);
            modal.showDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getGroupMenuLocation() {
        // Tablets use menuLocationTwentySeven and other devices use menuLocationThirty;
        // getSectionMenuLocation returns the same pair.
        return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentySeven : BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentySeven : BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public boolean isBackPressDisabled() {
        return BankDrawerActivity.isTablet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the paperless sub-section title on every resume, which differs from the title
        // getActionBarTitle returns.
        setActionBarTitle(R.string.sub_section_title_Paperless);
    }

    @Override
    public void init() {
        landingFragment = new PaperlessLandingFragment();
        showInLeftFrame(landingFragment);
    }

    @Override
    public boolean enableSplitView() {
        return false;
    }

    @Override
    public Fragment getLeftFragment() {
        return super.getLeftFragment();
    }

    @Override
    public Fragment getRightFragment() {
        return super.getRightFragment();
    }

    @Override
    public boolean isModalShowing() {
        return landingFragment.isModalShowing();
    }

}
