/*
 * Builds one detail-page fragment per message in an SMCMessageList for a swipeable pager, handing
 * each fragment that message's id, "self" link URL, previous read status and pager position
 * through its arguments bundle.
 */
package com.talrolio.mobile.smc.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * SMCMessageViewPagerAdapter is a Fragment Pager Adapter for Detail View
 * This Adapter holds fragments which are Detail view fragments
 */
public class SMCMessageViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Captured once in the constructor, so messages added to or removed from the list afterwards
     * do not change what getCount reports.
     */
    private final int count;
    private final SMCMessageList messageList;

    public SMCMessageViewPagerAdapter(final FragmentManager fm, final SMCMessageList messageList) {
        super(fm);
        this.count = messageList.messages.size();
        this.messageList = messageList;
    }

    @Override
    public Fragment getItem(final int position) {
        SMCMessageDetailPageViewFragment f = new SMCMessageDetailPageViewFragment();
        Bundle args = new Bundle();

        String id = messageList.messages.get(position).id;
        String pastReadStatus = messageList.messages.get(position).readMessageStatus;

        args.putString("message_id", id);
        // Each message needs a "self" entry in links; if it is absent, get returns null and
        // reading url throws.
        args.putString("messages_url", messageList.messages.get(position).links.
                get("self").url);
        args.putString("past_read_status", pastReadStatus);

        // Store the position in the arguments bundle
        args.putInt("position", position);

        f.setArguments(args);
        return f;
    }

    @Override
    public int getCount() {
        return count;
    }
}
