/*
 * View holder stored as each message row's tag, so listeners and animations can reach the row's
 * widgets and its bound message id. Tablet rows fill only the list widgets; the progress bar,
 * toolbar, expand and delete layouts, reply and delete buttons, web view and read status are
 * filled only for phone rows.
 */
package com.talrolio.mobile.smc.uni;

import com.talrolio.mobile.smc.SwipeBackgroundContainer;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SMCMessageListAdapter$ItemViewHolder {
	TextView subjectText;
	TextView accountText;
	TextView dateText;
	TextView deleteConfirmText;
	ImageView deleteIcon;
	ImageButton closeButton;
	RelativeLayout rowContainer;
	SwipeBackgroundContainer swipeBackground;
	LinearLayout toolbar;
	LinearLayout expandLayout;
	LinearLayout deleteLayout;
	Button replyButton;
	ProgressBar progressBar;
	WebView webView;
	FrameLayout webFrame;
	ImageView plusButton;
	Button deleteButton;
	String messageId;
	String readStatus;
}
