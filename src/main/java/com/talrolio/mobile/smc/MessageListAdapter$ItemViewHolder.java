/*
 * Caches one message row's child views, its message id and swipe background, so binding and swipe
 * code avoid repeated view lookups.
 */
package com.talrolio.mobile.smc;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of a message list item.
 */
class MessageListAdapter$ItemViewHolder {
	
	TextView title;
	TextView accountLabel;
	TextView dateView;
	ImageButton closeButton;
	TextView deleteConfirmation;
	RelativeLayout listContainer;
	String messageId;
	SwipeBackgroundContainer backgroundContainer;
	
}
