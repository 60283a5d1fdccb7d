package com.talrolio.mobile.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talrolio.mobile.common.Constants.MASTER_LAYOUT_TYPE;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

import java.lang.reflect.Field;

/**
 * Holds a left and a right frame whose weights decide whether the left pane shows. Subclasses fill
 * them through populateContent, which runs once the master's view is first made, and opt into the
 * split by overriding hasSplitLayout. The master's screens (its children) are shown in the left
 * frame on the child back stack, tagged with their class's simple name; back pops them down to the
 * first one.
 */
public abstract class BaseMasterFragment extends BaseFragment implements
		IFragmentOnBackPressed {

	float leftFrameWeight;
	float rightFrameWeight;
	private final float fullWeight = 1.0f;
	private final float leftWeightWithHeader = 0.6f;
	private final float noWeight = 0.0f;
	private final float rightWeightWithHeader = 0.4f;
	View rootView;
	/**
	 * onCreateView reads this to pick the layout, so set it before the view is created.
	 */
	protected MASTER_LAYOUT_TYPE layoutType = MASTER_LAYOUT_TYPE.WITHOUT_HEADER;
	private final String childFragmentManagerName = "mChildFragmentManager";

	public abstract void populateContent();

	/** Whether the detail frame shows beside the list (set by a master that splits its view). */
	private boolean splitView = false;

	public float getLeftWeight() {
		return leftWeightWithHeader;
	}

	public float getRightWeight() {
		return rightWeightWithHeader;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		switch (layoutType){
		case WITH_HEADER:
			rootView = inflater.inflate(R.layout.master_fragment_with_header,
					null);
			break;
		case WITHOUT_HEADER:
			rootView = inflater.inflate(R.layout.master_fragment, null);
			break;
		default:
			break;
		}

		// By default the left frame gets weight 0 (collapsed) and the right frame gets all the
		// space. The split applies only when a subclass opts in and the device is not a tablet; it
		// then defaults to 0.6 / 0.4.
		leftFrameWeight = noWeight;
		rightFrameWeight = fullWeight;

		if (hasSplitLayout() && !Utils.isTablet(getActivity())) {

			leftFrameWeight = getLeftWeight();
			rightFrameWeight = getRightWeight();
		}

		LayoutParams leftLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, leftFrameWeight);
		FrameLayout leftFrame = (FrameLayout) rootView.findViewById(R.id.left_frame);

		leftFrame.setLayoutParams(leftLayout);

		LayoutParams rightLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				rightFrameWeight);
		FrameLayout rightFrame = (FrameLayout) rootView.findViewById(R.id.right_frame);

		rightFrame.setLayoutParams(rightLayout);

		return rootView;
	}

	/**
	 * Fills the master's content the first time its view is made; children restored with the
	 * fragment stay as they are.
	 */
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState == null) {
			updateWhenReady();
		}
	}

	/** A master is no menu item of its own: its screens say where they stand in the menu. */
	@Override
	public int getGroupMenuLocation() {
		return -1;
	}

	@Override
	public int getSectionMenuLocation() {
		return -1;
	}

	/**
	 * Adds the fragment to the left frame and to the back stack.
	 *
	 * @param fragment Fragment to show
	 */

	public void addFragment(Fragment fragment) {
			addFragmentToLeftFrame(fragment, true);
	}

	/**
	 * Adds the fragment to the left frame.
	 *
	 * @param fragment Fragment to show
	 */

	public void addFragmentToLeftFrame(Fragment fragment, boolean shouldIgnoreResume) {
			addFragmentToFrame(fragment, R.id.left_frame, shouldIgnoreResume);
	}

	/**
	 * Replaces the content of the given frame with the fragment, optionally
	 * adding the transaction to the back stack.
	 *
	 * @param fragment Fragment to show
	 */

	protected void addFragmentToFrame(Fragment fragment, int frameid, boolean shouldIgnoreResume){
			// The fragment's simple class name is its tag, so two fragments of the same class
			// share a tag.
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(frameid, fragment,
					fragment.getClass().getSimpleName());
			// Only when the flag is true does the transaction go on the back stack, under the same
			// simple class name.
			if (shouldIgnoreResume)
				transaction.addToBackStack(fragment.getClass().getSimpleName());
			transaction.commit();
	}

	/**
	 * Clears the child fragment manager through reflection once the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Runs after super.onDestroy(). If Fragment has no field with this name, onDestroy
			// throws a RuntimeException.
			final Field childFragmentManager = Fragment.class.getDeclaredField(childFragmentManagerName);
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean hasSplitLayout() {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Repeats the weight rule from onCreateView so the split follows the new configuration.
		// The frames are untouched when no view exists yet.
		leftFrameWeight = noWeight;
		rightFrameWeight = fullWeight;

		if (hasSplitLayout() && !Utils.isTablet(getActivity())) {

			leftFrameWeight = getLeftWeight();
			rightFrameWeight = getRightWeight();
		}

		if (rootView != null) {
			LayoutParams leftLayout = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					leftFrameWeight);
			FrameLayout leftFrame = (FrameLayout) rootView.findViewById(R.id.left_frame);

			leftFrame.setLayoutParams(leftLayout);
			LayoutParams rightLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, rightFrameWeight);
			FrameLayout rightFrame = (FrameLayout) rootView
					.findViewById(R.id.right_frame);

			rightFrame.setLayoutParams(rightLayout);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Populates the content once the fragment is attached to an activity,
	 * retrying every 100 ms until then.
	 */
	public void updateWhenReady() {
		if (getActivity() != null) {
			populateContent();
		} else {
			// The Handler binds to the calling thread's Looper, so the caller needs one. It
			// retries every 100 ms with no limit until an activity is attached.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					updateWhenReady();
				}
			}, 100);
		}
	}

	// The ways the screens show a child: in the left frame, on the back stack unless told not to.

	public void showFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	public void showFragment(final Fragment fragment, final boolean addToBackStack) {
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	public void makeFragmentVisible(final Fragment fragment) {
		addFragment(fragment);
	}

	public void makeFragmentVisible(final Fragment fragment, final boolean addToBackStack) {
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	public void pushFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	public void navigateTo(final Fragment fragment) {
		addFragment(fragment);
	}

	public void addToBackStack(final Fragment fragment) {
		addFragment(fragment);
	}

	public void displayFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	public void displayFragment(final Fragment fragment, final boolean addToBackStack) {
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	public void showChildFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	public void showChildFragment(final Fragment fragment, final boolean addToBackStack) {
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	public void addChildFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	public void addChildFragment(final Fragment fragment, final boolean addToBackStack) {
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	/** Shows the master's first screen, on an empty back stack. */
	public void showInitialFragment(final Fragment fragment, final boolean addToBackStack) {
		clearBackStack();
		addFragmentToLeftFrame(fragment, addToBackStack);
	}

	/** Shows the screen in place of the one shown, which back no longer returns to. */
	public void replaceFragment(final Fragment fragment) {
		addFragmentToLeftFrame(fragment, false);
	}

	/** Shows a detail screen in the right frame (beside the list, in the split view). */
	public void addDetailFragment(final Fragment fragment) {
		addFragmentToFrame(fragment, R.id.right_frame, true);
	}

	public void setSplitView(final boolean split) {
		splitView = split;
	}

	/** Shows the title of the master's screen in its activity's action bar. */
	public void setActionBarTitle(final int titleId) {
		if (getActivity() instanceof ActionBarBaseActivity) {
			((ActionBarBaseActivity) getActivity()).setActionBarTitle(titleId);
		} else if (getActivity() != null) {
			getActivity().setTitle(titleId);
		}
	}

	// Back.

	/**
	 * Goes back to the master's previous screen.
	 *
	 * @return true when there was one, false on the first screen (the activity goes back then)
	 */
	@Override
	public boolean onBackPressed() {
		final FragmentManager children = getChildFragmentManager();
		if (children.getBackStackEntryCount() > 1) {
			children.popBackStackImmediate();
			return true;
		}
		return false;
	}

	public boolean navigateBack() {
		return onBackPressed();
	}

	public void goBack() {
		onBackPressed();
	}

	public void popBackStack() {
		getChildFragmentManager().popBackStackImmediate();
	}

	/**
	 * Goes back to the screen with the tag (its class's simple name).
	 *
	 * @param inclusive whether that screen goes too
	 * @return whether the back stack held it
	 */
	public boolean popToFragment(final String tag, final boolean inclusive) {
		return getChildFragmentManager().popBackStackImmediate(tag,
				inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
	}

	public boolean popBackStackTo(final String tag, final boolean inclusive) {
		return popToFragment(tag, inclusive);
	}

	public boolean popTillFragment(final String tag, final boolean inclusive) {
		return popToFragment(tag, inclusive);
	}

	public boolean popBackToFragment(final String tag, final boolean inclusive) {
		return popToFragment(tag, inclusive);
	}

	/** Sends a back press to the child with the tag: the master goes back to it. */
	public boolean sendMessageToChild(final String tag, final boolean inclusive) {
		return popToFragment(tag, inclusive);
	}

	/** Drops every screen from the master's back stack. */
	public void clearBackStack() {
		final FragmentManager children = getChildFragmentManager();
		if (children.getBackStackEntryCount() > 0) {
			children.popBackStackImmediate(children.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void clearFragmentStack() {
		clearBackStack();
	}

	public void clearChildBackStack() {
		clearBackStack();
	}

	// What the screens tell the master.

	/** Shows the master's content anew. */
	public void refresh() {
		populateContent();
	}

	/** An operation of a child ended (an account removed): the content is shown anew. */
	public void onOperationComplete() {
		refresh();
	}

	/** A child's flow ended: its screens are dropped. */
	public void onChildFlowComplete() {
		clearBackStack();
	}

	/** A child showed a modal over the master. */
	public void onModalShown() {
	}

	/** Closes the master's section: back to the screen before it. */
	public void closeSection() {
		getFragmentManager().popBackStack();
	}

	/** @return where banners show: above the master's frames, so that no screen is laid under one */
	public ViewGroup getBannerContainer() {
		return (ViewGroup) rootView.findViewById(R.id.banner_container);
	}

	/** @return the master's view, which holds its banner */
	public ViewGroup getBannerParent() {
		return (ViewGroup) rootView;
	}
}
