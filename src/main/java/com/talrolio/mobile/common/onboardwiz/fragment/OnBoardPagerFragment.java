package com.talrolio.mobile.common.onboardwiz.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

import java.util.List;

/**
 * The onboarding wizard's pages in a pager: passcode, fingerprint (where the device has it), quick
 * view and paperless (while an account is not paperless). The user swipes between them while
 * paging is on; a page moves on by itself once it is done, and the last one ends the wizard.
 */
public class OnBoardPagerFragment extends Fragment {

	private ViewPager pager;

	private boolean pagingEnabled = true;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.onboard_pager, container, false);
		final List<Fragment> pages = OnBoardHelper.buildFragments(OnBoardHelper.isFingerprintAvailable(getActivity()));
		pager = (ViewPager) view.findViewById(R.id.onboard_pager);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(final int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// While paging is off the swipe is taken here, before the pager sees it.
				return !pagingEnabled;
			}
		});
		return view;
	}

	public void setPagingEnabled(final boolean enabled) {
		pagingEnabled = enabled;
	}

	/** Shows the next page; after the last one the wizard ends. */
	public void moveToNextPage() {
		final int next = pager.getCurrentItem() + 1;
		if (next < pager.getAdapter().getCount()) {
			pager.setCurrentItem(next, true);
		} else {
			OnBoardHelper.finishOnBoarding();
		}
	}
}
