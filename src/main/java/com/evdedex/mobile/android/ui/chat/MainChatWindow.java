/*
 * Builds the chat screen as a RelativeLayout with four stacked parts: a top bar (id 1), the
 * messages view (id 3), a hide bar (id 4) and a send bar (id 2). The constructor reads branding
 * values from BrandingHandler first, because each bar builder reads those fields for its colours,
 * sizes and font. Typing in the input saves each change as the draft in chatWindowManage. The
 * first keystroke made while connected enables the send button and reports typing once per
 * message. Sending, hiding and ending the chat are left to subclasses through the abstract hooks,
 * and the keyboard is shown or hidden by posting runnables to this view's queue.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.util.List;

public abstract class MainChatWindow extends RelativeLayout{
	
/**
 * Built from the activity in the constructor; it turns every dp padding here into pixels, along
 * with the 45 dp top bar height.
 */
private PxDpConverter pxDpConverter;
	Activity activity;
	View messagesView;
	ChatWindowManage chatWindowManage;
	private AnimatedTopChatBar topBar;
	EditText messageInput;
	Button sendButton;
	/**
	 * Becomes true once typing has been reported for the current message, or when a draft is
	 * restored while connected. Only a successful sendMessage sets it back to false, so
	 * onVisitorTyping runs at most once per message.
	 */
	boolean typingNotified = false;
	private GradientDrawable backgroundDrawable;
	
	
	/**
	 * These branding placeholders are overwritten by getBrandingConf before any bar is built; the
	 * builders pass the colour strings straight to Color.parseColor.
	 */
	private String sendBarColor = "";
	private int inputFontSize = -1;
	private String inputFontColor = "";
	private boolean brandingLoaded = false;
	private String sendButtonFontColor = "";
	private String sendButtonColor = "";
	private int sendButtonFontSize = -1;
	private String hideBarColor = "";
	private String hideBarFontColor = "";
	private int hideBarFontSize = -1;
	private String placeholderColor = "";
	private String plusButtonColor = "";
	/**
	 * Static, so all windows share one font; each constructor overwrites it with the current
	 * branding font.
	 */
	private static Typeface font;
	
	/**
	 * Posted rather than run directly, so the show request runs on the UI thread after the work
	 * already queued.
	 */
	Runnable showKeyboardTask = new Runnable() {
		
		@Override
		public void run() {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			
			if (inputMethodManager != null){
				inputMethodManager.showSoftInput(messageInput, 0);
				if(LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("end showing the keyboard - MainChatWindow");
				}
			}
		}
	};
	
	private Runnable hideKeyboardTask = new Runnable() {
		
		@Override
		public void run() {
			// Drops a show request that is still queued, so a show posted before this hide can't
			// reopen the keyboard after it.
			removeCallbacks(showKeyboardTask);
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			
			if (inputMethodManager != null){
				inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
				if(LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("end hiding the keyboard - MainChatWindow");
				}
			}
		}
	};
	
	public MainChatWindow(ChatWindowManage chatWindowManage, Activity activity,
			Context context) {
		super(context);
		this.activity = activity;
		this.chatWindowManage = chatWindowManage;
		
		pxDpConverter = new PxDpConverter(activity);
		// The top bar gets a fixed height of 45 dp, converted to pixels.
		RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, pxDpConverter.dpToPx(45.0f));

		// For ALIGN_PARENT rules RelativeLayout treats any non-zero subject as true, so 1 here and
		// 2 below act as true flags and are not view ids.
		topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		RelativeLayout.LayoutParams sendBarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sendBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				2);

		RelativeLayout.LayoutParams hideBarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// the hide bar sits above the send bar (id 2)
		hideBarParams.addRule(RelativeLayout.ABOVE, 2);
		
		if (!brandingLoaded) {
			getBrandingConf();
		}
		// The params given to addView replace the WRAP_CONTENT params each builder set on its bar.
		// The messages view is added last by replaceMessagesView, and it needs ids 1 and 4 for its
		// BELOW and ABOVE rules.
		addView(createTopBar(context), topBarParams);
		addView(createHideBar(context), hideBarParams);
		addView(createSendBar(context), sendBarParams);
		replaceMessagesView();
		
		if(backgroundDrawable == null){
			backgroundDrawable =UIHelper.createBackgroundGradient();
		}
		setBackgroundDrawable(backgroundDrawable);
		
		// be sure the keyboard will be visible
		setKeyboardVisibility(true);
	}

	/**
	 * Wraps ChatMessagesView with handlers for the window's behaviour. When the visitor ends the
	 * session, the chat state is ended first and then the subclass endChat runs. If a delegate is
	 * registered, notifications are turned back on and a "chatEnd" event is sent. onChatAvailable
	 * hides the chat window.
	 */
	private ChatMessagesView createMessagesView(Activity activity,
			Context context, List<ChatEntry> entries) {
		ChatMessagesView v = new ChatMessagesView(activity, context) {

			@Override
			public void endSession() {
				StateHandler.endChat();
				endChat();
				LPMobileDelegateAPI delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
				if (delegateApi != null) {
					LPMobileLog.info("<Delegate Method> set onEndChat by the visitor");
					delegateApi.setNotificationsEnabled(true);
					ServiceHelper.sendEvent("chatEnd");						
				}
			}
			
			public void onChatAvailable() {
				hideChat();
			};

		};
		// With p = 5, this gives 2.5 dp of padding above and below the messages and none at the
		// sides.
		int p = 5;
		pxDpConverter.applyPaddingDp(v, 0, p / 2.0f, 0, p / 2.0f);
		v.loadEntries(entries);
		v.setId(3);
		return v;
	}

	/**
	 * The previous messages view is only set to GONE and stays a child. The new view is built from
	 * chatWindowManage's chat history and fills the space between the top bar (id 1) and the hide
	 * bar (id 4).
	 */
	protected void replaceMessagesView() {
		if (messagesView != null) {
			messagesView.setVisibility(View.GONE);
		}
		ChatMessagesView v = createMessagesView(activity, activity,
				chatWindowManage.getChatHistory());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, 1);
		lp.addRule(RelativeLayout.ABOVE, 4);
		messagesView = v;
		addView(v, lp);
		
	}

	/**
	 * A full-width strip with a localized label. A tap anywhere on the strip calls the subclass
	 * hideChat.
	 */
	private FrameLayout createHideBar(Context context) {
		FrameLayout l = new FrameLayout(context);

		TextView tv = new TextView(context);
		tv.setText(LocalizedStringsHandler.getLocalizedString("ChatView.DismissalLabelStr"));
		tv.setContentDescription("Hide Chat Button");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, hideBarFontSize);
		tv.setGravity(Gravity.CENTER);
		int p = 5;
		tv.setTextColor(Color.parseColor(hideBarFontColor));
		tv.setTypeface(getFont());
		// With p = 5, the label gets 2.5 dp of padding at the sides and 7.5 dp above and below.
		pxDpConverter.applyPaddingDp(tv, p / 2.0f, 3 * p / 2.0f, p / 2.0f,
				3 * p / 2.0f);
		l.setBackgroundColor(Color.parseColor(hideBarColor));

		l.addView(tv);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		l.setLayoutParams(params);

		l.setId(4);
		l.setClickable(true);
		l.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideChat();
			}
		});
		return l;
	}

	/**
	 * Builds a one-row table. The first cell holds the input, plus the plus button when shown, and
	 * the second cell holds the send button. Column 0 stretches, so the send button keeps its
	 * natural width at the right.
	 */
	private FrameLayout createSendBar(Context context) {
		FrameLayout sendBar = new FrameLayout(context);
		TableLayout sendBarContent = new TableLayout(context);
		sendBarContent.setColumnStretchable(0, true);
		// The cursor theme is looked up by name in the host app's resources and wrapped around the
		// input's context.
		int cursorStyleId = getResources().getIdentifier("LPCursorStyle", "style", activity.getPackageName());
		ContextThemeWrapper ctw = new ContextThemeWrapper(context, cursorStyleId);
		
		messageInput = new EditText(ctw);
		messageInput.setHint(LocalizedStringsHandler.getLocalizedString("ChatView.SendMsgPlaceholderStr"));
		messageInput.setHintTextColor(Color.parseColor(placeholderColor));
		messageInput.setMaxWidth(40);
		messageInput.setEnabled(true);
		messageInput.setId(5);

		// A saved draft is put back with the cursor at its end, so the visitor can keep typing
		// where they left off.
		String draftText = chatWindowManage.getDraftText();

		if (draftText != null && draftText.length() > 0) {
			messageInput.setText(draftText);
			messageInput.setSelection(draftText.length());
		}
		
		// Gaining focus asks for the keyboard and losing focus hides it, both through the posted
		// tasks.
		messageInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setKeyboardVisibility(true);
				} else {
					setKeyboardVisibility(false);
				}
			}
		});

		// Tapping the input scrolls the conversation to its newest entry.
		messageInput.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (messagesView instanceof ChatMessagesView) {
					((ChatMessagesView) messagesView).scrollToBottom();
				}
			}
		});

		sendButton = new Button(context);
		
		sendButton.setText(LocalizedStringsHandler.getLocalizedString("ChatView.SendMsgButtonStr"));
		sendButton.setTextColor(Color.parseColor(sendButtonFontColor));
		// Without a unit, Button.setTextSize takes the size in sp, the same unit the input and
		// hide bar use explicitly.
		sendButton.setTextSize(sendButtonFontSize);
		sendButton.setBackgroundColor(Color.parseColor(sendButtonColor));
		sendButton.setTypeface(getFont());
		sendButton.setId(6);
		sendButton.setClickable(true);
		

		// Restoring a draft while connected marks typing as already reported, so editing the draft
		// doesn't send a second typing event. With no draft, the button stays disabled until the
		// first keystroke made while connected.
		if (draftText != null && draftText.length() > 0) {
			//With a draft, the send button is enabled only while connected
			if (!ChatConnectionHandler.isNotConnected()) {
				sendButton.setEnabled(true);
				typingNotified = true; 
			}
		} else {
			sendButton.setEnabled(false);
		}

		// Every change is saved as the draft. Clearing the input after a send also saves the empty
		// text, which removes the draft. Keystrokes made while disconnected leave typingNotified
		// false, so a later keystroke made once connected still enables the button and reports
		// typing.
		messageInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!typingNotified) {
					if (!ChatConnectionHandler.isNotConnected()) {
						sendButton.setEnabled(true);
						onVisitorTyping();
						typingNotified = true;
					} 
					//While not connected the event is ignored
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				chatWindowManage.setDraftText(messageInput.getText().toString());
			}
		});
		// The keyboard's send action goes to sendMessage, the same path as the send button.
		messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendMessage();
					handled = true;
				}
				return handled;
			}
		});
		messageInput.setMaxLines(3);
		messageInput.setTextColor(Color.parseColor(inputFontColor));
		messageInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputFontSize);
		messageInput.setTypeface(getFont());

		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});

		// With p = 3, the plus button padding works out in integer arithmetic to 10, 15, 10 and 10
		// (5*3*2/3 = 10, 3*5 = 15), and the input row gets 3 at the left and right.
		int p = 3;

		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Weight 1 lets the input take the width the plus button leaves within its cell.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LPMobileDelegateAPI delegateApi = ChatServiceFactory.getInstance().getDelegateApi();
		// The plus button appears only when a delegate is registered and reports isVisible.
		if (delegateApi != null && delegateApi.isVisible()) {
			ImageView plusButton = createPlusButton(context);
			pxDpConverter.applyPaddingDp(plusButton, 5 * p * 2 / 3, p * 5, 5 * p  * 2 / 3, 5 * p * 2 / 3);
		
			LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			plusParams.gravity = Gravity.BOTTOM;
			inputLayout.addView(plusButton, plusParams);
		}
		pxDpConverter.applyPaddingDp(inputLayout, p, 0, p, 0);
		inputLayout.addView(messageInput, params2);
		
		TableRow trow = new TableRow(context);
		trow.setOrientation(LinearLayout.HORIZONTAL);
		trow.setGravity(Gravity.BOTTOM);
		
		trow.addView(inputLayout);
		trow.addView(sendButton);
		
		sendBarContent.addView(trow);

		sendBar.setBackgroundColor(Color.parseColor(sendBarColor));
		sendBar.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		sendBar.addView(sendBarContent);

		// Id 2 is the anchor for the hide bar's ABOVE rule and the constructor's bottom alignment.
		sendBar.setId(2);
		return sendBar;
	}
	
	/**
	 * Paints a 50 by 50 pixel bitmap in the branded plus colour. The first rectangle is a band
	 * spanning rows 21 to 29 across the full width, and the second spans columns 21 to 29 over the
	 * full height.
	 */
	private ImageView createPlusButton(Context context) {
		Paint p = new Paint();
		p.setColor(Color.parseColor(plusButtonColor));
		int imageSize = 50;
		Bitmap bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		
		int startX = 0;
		int endX = imageSize;
		int startY = 21;
		int endY = 29;
		
		c.drawRect(startX, startY, endX, endY, p);
		
		startX = 21;
		endX = 29;
		startY = imageSize;
		endY = 0;
		
		c.drawRect(startX, startY, endX, endY, p);
		
		ImageView img = new ImageView(context);
		// In a chat, the tap switches the lifecycle to SHOW_PLUS_MENU and lets ChatViewManager
		// show the view for that state. Outside a chat it only shows a localized toast.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StateHandler.isInChat()) {
					StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_PLUS_MENU);
					ChatViewManager.showViewForState();
				} else {
					String msg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachStartChatAlertBody");
					UIHelper.showToast(activity, msg, "photo_sharing", Toast.LENGTH_LONG);
				}
			}
		});
		
		img.setImageBitmap(bitmap);
		img.setContentDescription("Photo Sharing");
		
		return img;
	}

	/**
	 * Send the visitor's message to the server
	 */
	final void sendMessage() {
		// Text that is empty or only whitespace is ignored and stays in the input. After a
		// successful send, the input is cleared while typingNotified is still true, so the clear
		// fires no typing event; the flag is reset only after that, and the next keystroke reports
		// typing again. After a failed send the text is kept and the error is logged.
		String messageStr = messageInput.getText().toString();

		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("Visitor send the message: " + messageStr);
		}

		if (!messageStr.trim().isEmpty()) {
			if (sendVisitorMessage(messageStr)) {
				messageInput.setText("");
				setKeyboardVisibility(false);
				typingNotified = false;
			} else {
				LPMobileLog.error("Failed to send the visitor msg: " + messageStr);
			}
		}
	}
	
	/**
	 * Both requests are posted so they run on the UI thread after the work already queued. A show
	 * request is dropped unless the display is at ROTATION_0, while a hide request is always
	 * posted.
	 */
	final void setKeyboardVisibility(boolean visibility) {
		if (visibility) {
			Display d = ((WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Should show the keyboard, rotation state: "
						+ d.getRotation());
			}
			if (d.getRotation() == android.view.Surface.ROTATION_0) {
				post(showKeyboardTask);
			}
		} else {
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("Should hide the keyboard");
			}
			post(hideKeyboardTask);
		}
	}

	/**
	 * The top bar gets 2.5 dp of padding on every side and id 1, which the messages view is
	 * anchored below. Its WRAP_CONTENT params are replaced by the 45 dp params in the constructor.
	 */
	private FrameLayout createTopBar(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		topBar = new AnimatedTopChatBar(context, activity);

		int p = 5;
		pxDpConverter.applyPaddingDp(topBar, p / 2.0f, p / 2.0f, p / 2.0f, p / 2.0f);
		topBar.setLayoutParams(params);
		topBar.setId(1);
		return topBar;
	}

	/**
	 * Passes the entry to the current messages view, and does nothing if that view isn't a
	 * ChatMessagesView.
	 */
	public void addChatEntry(ChatEntry chatEntry) {
		if (messagesView instanceof ChatMessagesView) {
			((ChatMessagesView) messagesView).showEntry(chatEntry);
		}
	}

	/**
	 * Does nothing when the top bar doesn't exist; otherwise the top bar shows the text.
	 */
	public void setTopBarText(String botBarText) {
		if (topBar != null) {
			topBar.showMessage(botBarText);
		}
	}
	
	/**
	 * The enabling is posted, so callers can use this from another thread and the button still
	 * changes on the UI thread.
	 */
	public void enableSendButton() {
		if (sendButton != null) {
			post(new Runnable() {
				@Override
				public void run() {
					sendButton.setEnabled(true);
				}
			});
		}
		
	}
	
	/**
	 * Reads each colour, size and the font from BrandingHandler by key. The bar builders read
	 * these fields, so this must run before them.
	 */
	private void getBrandingConf() {
		sendBarColor = BrandingHandler.getString("send_bar.background.color");
		inputFontColor = BrandingHandler.getString("send_bar.text_field.font.color");
		inputFontSize = BrandingHandler.getInt("send_bar.text_field.font.size");
		placeholderColor = BrandingHandler.getString("send_bar.text_field.placeholder.font.color");
		sendButtonFontColor = BrandingHandler.getString("send_bar.send_button.font.color");
		sendButtonFontSize = BrandingHandler.getInt("send_bar.send_button.font.size");
		sendButtonColor = BrandingHandler.getString("send_bar.send_button.background.color");
		plusButtonColor = BrandingHandler.getString("send_bar.plus_button.color");
		hideBarColor = BrandingHandler.getString("hide_bar.background.color");
		hideBarFontColor = BrandingHandler.getString("hide_bar.label.font.color");
		hideBarFontSize = BrandingHandler.getInt("hide_bar.label.font.size");
		font = BrandingHandler.getFont2();
		brandingLoaded = true;
	}
	
	/**
	 * Returns the font loaded by the most recent window, or null if no window has loaded branding
	 * yet.
	 */
	public static Typeface getFont() {
		return font;
	}
	
	/**
	 * Subclasses supply these hooks. hideChat runs from the hide bar and onChatAvailable, and
	 * onVisitorTyping runs once per message. sendVisitorMessage returns whether the send worked,
	 * and endChat runs after StateHandler.endChat when the visitor ends the session.
	 */
	@SuppressWarnings("javadoc")
	protected abstract void hideChat();
	@SuppressWarnings("javadoc")
	protected abstract void onVisitorTyping();
	@SuppressWarnings("javadoc")
	protected abstract boolean sendVisitorMessage(String message);
	@SuppressWarnings("javadoc")
	protected abstract void setEndChatCallback(LPMobileEndChatCallback callback);
	@SuppressWarnings("javadoc")
	protected abstract void endChat();

}
