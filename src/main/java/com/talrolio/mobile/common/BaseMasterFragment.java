package com.talrolio.mobile.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

import java.lang.reflect.Field;

/**
 * Holds a left and a right frame whose weights decide whether the left pane shows. Subclasses fill
 * them through populateContent and opt into the split by overriding hasSplitLayout.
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
}
