package com.talrolio.mobile.card.smc.adapter;

import java.util.List;

/**
 * The message pager's shared list of the ids of the messages it has shown, which stepping back to
 * an earlier message starts afresh.
 */
public class MessageViewPagerAdapter {

	public static List<String> messageIds;
}
