/*
 * Pages through a list of messages, one child page per message from MessageViewPagerAdapter. A
 * header shows the subject and account of the current page, with previous and next arrows.
 * onCreateView reads the list and the starting index from the arguments, fills the header,
 * attaches the adapter, jumps to the starting page and wires the arrows. After that the
 * page-change listener keeps the header text and the arrow states in step with whichever page is
 * selected.
 */
package com.talrolio.mobile.smc;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

public class MessageDetailViewPager extends BaseFragment implements SMCInterface{

	 private TextView subjectView;
	 private TextView accountView;
	 private MessageList messageList;
	 private ImageView nextButton;
	 private ImageView previousButton;
	 ViewPager viewPager;
	
	 
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(
				R.layout.bank_smc_view_pager, null);
		 subjectView = (TextView) view.findViewById(R.id.subject_title);
		 accountView = (TextView) view.findViewById(R.id.account_title);
		
		 previousButton = (ImageView) view.findViewById(R.id.previous_button);
         nextButton = (ImageView) view.findViewById(R.id.next_button);
         
		
         viewPager = (ViewPager)view.findViewById(R.id.view_pager);
		
         final Bundle bundle = this.getArguments();
         // Expects the list under "data1" and the start index under "selected_message"; getInt
         // returns 0 when the key is absent.
         messageList = (MessageList) bundle.getSerializable("data1");
         int message_position=bundle.getInt("selected_message");
         showMessage(message_position);
		
         FragmentManager fm = getChildFragmentManager();
		 MessageViewPagerAdapter mvpAdapter= new MessageViewPagerAdapter(fm,messageList);

	        viewPager.setAdapter(mvpAdapter);
	        // Keeps one page on each side of the current one alive.
	        viewPager.setOffscreenPageLimit(1);
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	            }

	            public void onPageSelected(int position) {
            	  showMessage(position);
	                  updateNavButtons(position);
	            }

	            public void onPageScrollStateChanged(int state) {
	            }
	        });

	        
	        viewPager.setCurrentItem(message_position);
	        nextButton.setOnClickListener(nextClickListener());
            previousButton.setOnClickListener(previousClickListener());
            updateNavButtons(message_position);
	       
		
		return view;
	}
	
	/**
	 * Example with three messages: at 0 only next is enabled, at 2 only previous, and at 1 both. A
	 * single-message list disables both arrows.
	 */
	final void updateNavButtons(int position) {
		 if (messageList.messages.size() == 1) {
             previousButton.setEnabled(false);
             nextButton.setEnabled(false);
         } else if (position == 0){
             previousButton.setEnabled(false);
             nextButton.setEnabled(true);
         }else if (position == messageList.messages.size() - 1) {
             nextButton.setEnabled(false);
             previousButton.setEnabled(true);
         } else{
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
	
	/**
	 * The position must be a valid index into the list, or get throws. A "Non-Account Specific"
	 * account shows its nickname alone; any other shows the nickname followed by its
	 * account-ending text.
	 */
	final void showMessage(final int position){
		final MessageListItem messageItem = messageList.messages.get(position);

        subjectView.setText(messageItem.subject);

        if ("Non-Account Specific".equals(messageItem.account.nickname)) {
            accountView.setText(messageItem.account.nickname);
        } else {
            accountView.setText(messageItem.account.nickname + " "
                    + messageItem.account.accountNumber.getAccountEndingWithParenthesis());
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
	/**
	 * Moving the pager fires onPageSelected, which refreshes the header and the arrow states. The
	 * arrows rely on being disabled at the ends of the list.
	 */
	private View.OnClickListener previousClickListener() {
		return new View.OnClickListener() {
			
			public void onClick(final View view) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		
			}
		};
	 }

	private View.OnClickListener nextClickListener() {
		return new View.OnClickListener() {
			public void onClick(final View view) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		};
	}
}
