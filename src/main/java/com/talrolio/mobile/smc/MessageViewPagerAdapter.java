/*
 * Feeds a view pager with one message-detail fragment per message in a list. The page count is
 * fixed when the adapter is built. Each page is created on demand from the message at its
 * position, with its id, self link URL, prior read status and position passed as fragment
 * arguments.
 */
package com.talrolio.mobile.smc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MessageViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private final MessageList messageList;
	private final int count;
	
	public MessageViewPagerAdapter(final FragmentManager fm, final MessageList messageList) {
		super(fm);
		// The size is read once here, so later changes to the list do not change getCount.
		this.count = messageList.messages.size();
		this.messageList = messageList;
	}
	
	@Override
	public Fragment getItem(int position) {
		final MessageDetailPageViewFragment fragment = new MessageDetailPageViewFragment();
		final Bundle bundle = new Bundle();
		final String messageId = messageList.messages.get(position).id;
		final String status = messageList.messages.get(position).readMessageStatus;
		bundle.putString("message_id", messageId);
		// Each message is expected to carry a "self" link entry.
		bundle.putString("messages_url", messageList.messages.get(position).links.get("self").url);
		bundle.putString("past_read_status", status);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	public int getCount() {
		return this.count;
	}

}
