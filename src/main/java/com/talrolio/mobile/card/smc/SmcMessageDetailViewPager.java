/*
 * Pages through a list of messages one at a time. The list and the starting index come in the
 * arguments; an adapter over the child fragment manager provides a page per message, and a
 * page-change listener keeps the subject header and the previous/next buttons in step with the
 * current page. The buttons move the pager by one page, and the navigation menu is disabled while
 * this fragment is resumed and enabled again on pause.
 */
package com.talrolio.mobile.card.smc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.FragmentActionBarMenuTitleUtil;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.smc.adapter.MessageViewPagerAdapter;
import com.talrolio.mobile.card.smc.model.MessageListItem;
import com.talrolio.mobile.card.smc.model.MessageListSmc;
import com.talrolio.mobile.card.smc.ui.SMCSwipeViewPager;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class SmcMessageDetailViewPager extends BaseFragment{

	/**
	 * Argument key of the serialized MessageListSmc; the start index uses the separate key
	 * "selected_message".
	 */
	private static final String SELECTED_LIST = "selected_list";
	private SMCSwipeViewPager mViewPager;

	private MessageListSmc messageList;

	private TextView subjectTextView;
	
	private ImageView previousButton;
	private ImageView nextButton;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		final View layout = inflater.inflate(R.layout.smc_view_pager, null);

		subjectTextView = (TextView) layout
				.findViewById(R.id.subject_title);

		previousButton = (ImageView) layout.findViewById(R.id.previous_button);
		nextButton = (ImageView) layout.findViewById(R.id.next_button);

		mViewPager = (SMCSwipeViewPager) layout.findViewById(R.id.view_pager);

		// The arguments must be present; getInt yields 0 when "selected_message" is missing, so
		// the first message is shown.
		final Bundle args = getArguments();
		messageList = (MessageListSmc) args.getSerializable(SELECTED_LIST);

		final int selected = args.getInt("selected_message");

		// The header is filled before the adapter is attached, so the subject is correct even
		// before any page-change callback.
		setHeaderTextViews(selected);

		final FragmentManager fm = getChildFragmentManager();

		// The adapter's static list is replaced with a new empty one before every adapter is
		// built, and again before each button move.
		MessageViewPagerAdapter.mailIDList = new ArrayList<String>();

		final MessageViewPagerAdapter homeAdapter = new MessageViewPagerAdapter(
				fm, messageList);

		mViewPager.setAdapter(homeAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {

				setHeaderTextViews(pos);
				
				setupButtons(pos);
			}

		});

		// The listener is attached before this call, and setupButtons is also called directly
		// below, so the buttons match the first page whether or not a selection callback fires.
		mViewPager.setCurrentItem(selected);
		
		nextButton.setOnClickListener(getNextClickListener());
		previousButton.setOnClickListener(getPreviousClickListener());
		
		setupButtons(selected);
		return layout;
	}
	
	/**
	 * Enables only the moves that stay in range. With 5 messages: position 0 disables previous,
	 * position 4 disables next, and position 2 enables both. The size-1 check comes first because
	 * position 0 is also the last one there, and both buttons must be off.
	 */
	private void setupButtons(int position){
		
		if(messageList.messages.size() == 1){
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else if(position == 0){
			
			previousButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if(position == messageList.messages.size() -1){
			
			nextButton.setEnabled(false);
			previousButton.setEnabled(true);
		} else {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
				
				
	/**
	 * Pairs with onPause: the menu is disabled while this pager is in front and enabled again when
	 * it leaves, but only when the active activity is a NavigationRootActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof NavigationRootActivity) {
			((NavigationRootActivity) activity).disableMenu();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof NavigationRootActivity) {
			((NavigationRootActivity) activity).enableMenu();
		}
	}

	
	/**
	 * The index must lie within the message list, because get throws for an index outside it.
	 */
	private void setHeaderTextViews(int selected) {
		final MessageListItem mess = messageList.messages.get(selected);

		subjectTextView.setText(mess.subject);

	}

	@Override
	public int getActionBarTitle() {
		return R.string.card_smc_nav_title;
	}

	@Override
	public int getGroupMenuLocation() {
		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil.getGroupMenuLocation(R.string.card_smc_nav_title);
	}

	@Override
	public int getSectionMenuLocation() {
		final FragmentActionBarMenuTitleUtil barMenuTitleUtil = new FragmentActionBarMenuTitleUtil(
				(CardNavigationRootActivity) getActivity());
		return barMenuTitleUtil.getSectionMenuLocation(R.string.card_smc_nav_title);
	}
	
	
	private View.OnClickListener getPreviousClickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> data = new HashMap<String, Object>();

				data.put("my.prop1", "SMC_DETAIL_LEFT_BTN");
				data.put("pe", "lnk_o");
				data.put("pev1", "SMC_DETAIL_LEFT_BTN");
				TrackingHelper.trackCardPage(null, data);
				
				MessageViewPagerAdapter.mailIDList = new ArrayList<String>();
				
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			}
		};
	}
	/**
	 * Moves one page forward; setupButtons disables this button on the last page. The previous
	 * listener does the same one page back.
	 */
	private View.OnClickListener getNextClickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> data = new HashMap<String, Object>();

				data.put("my.prop1", "SMC_DETAIL_RIGHT_BTN");
				data.put("pe", "lnk_o");
				data.put("pev1", "SMC_DETAIL_RIGHT_BTN");
				
				MessageViewPagerAdapter.mailIDList = new ArrayList<String>();
				TrackingHelper.trackCardPage(null, data);
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				
			}
		};
	}
	
	/** Function that is called when this Fragment is being detached.
	 * Used to clean up the ChildFragmentManager and prevent problems from arising
	 * during request codes when Fragments are added and removed dynamically using transactions.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Any exception from the reflective write is printed and the detach continues.
		try {
			final Field fragmentManagerField = Fragment.class
					.getDeclaredField("mChildFragmentManager"); //$NON-NLS-1$
			fragmentManagerField.setAccessible(true);
			fragmentManagerField.set(this, null);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}


	
}
