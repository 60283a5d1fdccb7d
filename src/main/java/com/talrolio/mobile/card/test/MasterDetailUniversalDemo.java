/*
 * Hosts a master/detail sample in two weighted frames. The item list goes in the left frame and
 * the selected item's detail in the right frame; on phones the detail also replaces the left
 * frame. Child fragments are swapped by replaceFragment. On phones each swap is pushed on the
 * child back stack unless it follows a back press, which onBackPressed signals through
 * suppressPop. Selections from the list arrive in onPlanetSelected, which creates the detail
 * fragment once and afterwards only updates it.
 */
package com.talrolio.mobile.card.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.Utils;

import java.lang.reflect.Field;

public class MasterDetailUniversalDemo extends BaseFragment implements IFragmentOnBackPressed,
        OnListItemSelectedListener {

    private final String tag = "MasterDetailUniversalDemo";

    @SuppressWarnings("javadoc")
    public MasterDetailUniversalDemo() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.master_fragment, null);
        float leftWeight = 0.8F;
        float rightWeight = 0.2F;

        if (Utils.isPhone((Context) getActivity())) {
            leftWeight = 0.0F;
            rightWeight = 1.0F;
        }

        // Each frame's share comes from its weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, leftWeight);
        final FrameLayout leftFrame = (FrameLayout) view.findViewById(R.id.left_frame);
        leftFrame.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, rightWeight);
        final FrameLayout rightFrame = (FrameLayout) view.findViewById(R.id.right_frame);
        rightFrame.setLayoutParams(params);

        // showInMaster passes this fragment to the list as its listener before the list is
        // attached, and the list's onCreateView relies on that in two-pane mode.
        showInMaster(new ListFragment());
        return view;
    }

    public void showInMaster(Fragment fragment) {
        // Only fragments that implement MasterDetailListner receive the listener; any other
        // fragment is placed without one.
        if (fragment instanceof MasterDetailListner) {
            ((MasterDetailListner) fragment).setListener(this);
        }
        replaceFragment(fragment, R.id.left_frame);
    }

    public void showInDetail(Fragment fragment) {
        // On phones the detail replaces the list in the same frame, and the back stack entry
        // pushed for it lets back return to the list.
        if (Utils.isPhone((Context) getActivity())) {
            showInMaster(fragment);
        } else {
            replaceFragment(fragment, R.id.right_frame);
        }
    }

    /**
     * onBackPressed sets this flag, and the next replaceFragment call that skips the back stack
     * clears it. On tablets every replace clears it.
     */
    private boolean suppressPop = false;

    private void replaceFragment(Fragment fragment, int frame) {

        final FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // The tag is the class simple name, which onPlanetSelected uses to look up an existing
        // DetailFragment.
        trans.replace(frame, fragment, fragment.getClass().getSimpleName());
        // Single-pane layouts keep a back stack, except right after a back press
        if (Utils.isPhone((Context) getActivity()) && !suppressPop) {
            trans.addToBackStack("main");
        } else {
            suppressPop = false;
        }
        // commitAllowingStateLoss lets the replace go ahead even after the host's state has been
        // saved; the change may then be lost if that state is restored.
        trans.commitAllowingStateLoss();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_sample_master_fragment;
    }

    @Override
    public int getGroupMenuLocation() {
        // When the host is CardDrawerActivity, this looks up the drawer menu position for this
        // screen's title string. Any other host gets -1.
        final int ret_value;
        final FragmentActivity fragActivity = getActivity();
        if (fragActivity instanceof CardDrawerActivity) {
            final FragmentActionBarMenuTitleUtil fragMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
                    (CardDrawerActivity) fragActivity);
            ret_value = fragMenuTitleUtil
                    .getMenuLocation(R.string.sub_section_sample_master_fragment);
        } else {
            ret_value = -1;
        }
        return ret_value;
    }

    @Override
    public int getSectionMenuLocation() {
        // This is the same lookup as getGroupMenuLocation, but for the section position.
        final int ret_value;
        final FragmentActivity fragActivity = getActivity();
        if (fragActivity instanceof CardDrawerActivity) {
            final FragmentActionBarMenuTitleUtil fragMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
                    (CardDrawerActivity) fragActivity);
            ret_value = fragMenuTitleUtil
                    .getSectionMenuLocation(R.string.sub_section_sample_master_fragment);
        } else {
            ret_value = -1;
        }
        return ret_value;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a child entry was popped. More than one entry is required, so the
        // first entry stays. For example, on a phone with the list and then the detail pushed, the
        // count is 2 and the detail is popped. With the list alone it returns false and leaves the
        // press to the caller.
        boolean ret_value = true;
        // The flag is set even when nothing is popped, so the next replace after any back press
        // skips the back stack.
        suppressPop = true;
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStackImmediate();
        } else {
            ret_value = false;
        }
        return ret_value;
    }

    @Override
    public void onPlanetSelected(final Planet planet) {
        final DetailFragment existingfragment = (DetailFragment) getChildFragmentManager()
                .findFragmentByTag(DetailFragment.class.getSimpleName());

        if (existingfragment == null) {
            showInDetail(DetailFragment.newInstance(planet));
        } else {
            // Updating in place avoids a new transaction, and on phones a new back stack entry.
            existingfragment.updatePlanet(planet);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the private mChildFragmentManager field of the support Fragment by reflection
            // after detach. If no field with that name exists, detaching throws RuntimeException.
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (final NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (final IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
