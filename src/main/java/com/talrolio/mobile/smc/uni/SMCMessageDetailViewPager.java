/*
 * Hosts the message detail pages in a ViewPager, with a subject-and-account header and
 * previous/next arrows. The message list and starting index come from the arguments under "data1"
 * and "selected_message". That list feeds both the pager adapter and the header. Each page change,
 * whether by swipe or arrow, updates the header and which arrows are enabled. Destroying this
 * fragment deletes the user's stored PDF files.
 */
package com.talrolio.mobile.smc.uni;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.smc.SMCInterface;

/**
 * Implements the view pager and arrows and header
 */
public class SMCMessageDetailViewPager extends BaseFragment implements SMCInterface {

	ViewPager viewPager;
	
	private TextView subjectView;
	private TextView accountView;
	
	private ImageView previousButton;
	private ImageView nextButton;
	
	private SMCMessageList messageList;
	
	
		

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View v = inflater.inflate(R.layout.bank_smc_view_pager, null);

		subjectView = (TextView) v.findViewById(R.id.subject_title);
		accountView = (TextView) v.findViewById(R.id.account_title);
		
		previousButton = (ImageView) v.findViewById(R.id.previous_button);
		nextButton = (ImageView) v.findViewById(R.id.next_button);
		
		viewPager = (ViewPager) v.findViewById(R.id.view_pager);
		
		
		final Bundle args = this.getArguments();
		// The arguments must be present; the list is read back from the Serializable stored in the
		// bundle.
		this.messageList = (SMCMessageList) args.getSerializable("data1");
		
		final int selectedMessageIndex = args.getInt("selected_message");
	
		// The header and arrows are set directly for the starting index rather than left to the
		// page listener.
		this.updateHeader(selectedMessageIndex);
		
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		final FragmentManager fm = this.getChildFragmentManager();
		final SMCMessageViewPagerAdapter messageListPagerAdapter = new SMCMessageViewPagerAdapter(fm, this.messageList);
		
		
		
		viewPager.setAdapter(messageListPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int selectedPage) {
				SMCMessageDetailViewPager.this.updateHeader(selectedPage);
				SMCMessageDetailViewPager.this.updateNavButtons(selectedPage);
			}
			
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(final int state) {}
		});
		
		viewPager.setCurrentItem(selectedMessageIndex);
		
		nextButton.setOnClickListener(this.createNextListener());
		previousButton.setOnClickListener(this.createPreviousListener());
	
		this.updateNavButtons(selectedMessageIndex);

		// Phones track the page view here; tablets track it in each
		// SMCMessageDetailPageViewFragment.
		if (!BankDrawerActivity.isTablet) {
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_smc_detail);
		}
		
		return v;
	
	}

	final void updateNavButtons(final int selectedMessage){
		
		// With 5 messages, index 0 disables previous, index 4 disables next, and indexes 1 to 3
		// enable both; a single message disables both arrows.
		if (this.messageList.messages.size() ==1 ){
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
		else if(selectedMessage == 0){
			previousButton.setEnabled(false);
			nextButton.setEnabled(true);
		}else if(selectedMessage == this.messageList.messages.size() - 1){
			nextButton.setEnabled(false);
			previousButton.setEnabled(true);
		}else {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
    
	@Override
    public void onPause() {
        super.onPause();
       
        
    }
		
	final void updateHeader(final int index){
		final SMCMessageListItem message = this.messageList.messages.get(index);	
		this.subjectView.setText(message.subject);
		
		// The non-account placeholder nickname is shown alone; a real account adds its ending, in
		// the parenthesised form on tablets.
		if("Non-Account Specific".equals(message.account.nickname)){
			this.accountView.setText(message.account.nickname);
			}
			else{if(BankDrawerActivity.isTablet)
			   this.accountView.setText(message.account.nickname + ' ' + message.account.accountNumber.getAccountEndingWithParenthesis());	
				else this.accountView.setText(message.account.nickname + ' ' + message.account.accountNumber.ending);
			}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.smc_nav_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}
	
	private OnClickListener createPreviousListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The arrow is disabled on the first page; the page change it causes runs the
				// listener, which refreshes the header and arrows.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		};
	}
	
	private OnClickListener createNextListener() {
		return new OnClickListener() {
			@Override
			public void onClick(final View view) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		};
	}
	
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // Runs when the pager itself is destroyed, not when a single page is swiped away.
		 BankUser.instance().deletePDFFiles();
	 }
}
