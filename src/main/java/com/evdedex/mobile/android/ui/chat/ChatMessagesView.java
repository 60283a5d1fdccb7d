/*
 * Builds a scrollable chat transcript out of ChatEntry items, drawing each entry as a bordered
 * bubble whose colors, font sizes, width and side come from branding values. loadEntries must run
 * first: it creates the single vertical child layout, loads branding into three bubble styles, and
 * adds the end-session button row, a welcome bubble and the given entries. showEntry later queues
 * single entries onto the UI thread. Each addEntry measures the new bubble and replaces a bottom
 * spacer sized from the remaining screen height, and keyboard height changes also resize that
 * spacer. Links in message text are split into their own tappable bubbles that route mail, phone
 * and web clicks through StateHandler and ChatViewManager, while concrete subclasses supply
 * onChatAvailable and endSession.
 */
package com.evdedex.mobile.android.ui.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class ChatMessagesView extends ScrollView
{
    /**
     * Gives accessibility services a spoken count on hover: ACTION_HOVER_ENTER sets a description
     * such as "You have 3 messages in your live chat" from messageCount, and every other hover
     * action clears it before the event is passed on to ScrollView.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean dispatchHoverEvent(final MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_ENTER)
        {
            setContentDescription("You have " + messageCount + " messages in your live chat");
        }
        else
        {
            setContentDescription(null);
        }

        return super.dispatchHoverEvent(motionEvent);
    }

    /**
     * Invoked when the transcript layout is tapped and the delegate is missing or reports
     * isAvailable(); each subclass decides what follows.
     */
    public abstract void onChatAvailable();

    private static final int LINEAR_LAYOUT_ID = 1002;
    private static final int BORDER_MARGIN = 5;

    private static final int PADDING = 10;
    /**
     * Horizontal margin in dp taken from the screen width before the bubble-width fraction is
     * applied: 5 * 7 = 35 dp.
     */
    private static final int LAYOUT_WIDTH_PADDING = BORDER_MARGIN * 7;

    private static final String TYPE_MAILTO = "mailto:";
    private static final String TYPE_TEL = "tel:";
    private static final int END_SESSION_5_PADDING = 5;
    private static final int END_SESSION_15_PADDING = 15;
    private static final float END_SESSION_PADDING_TOP = 2.5f;
    private static final float END_SESSION_PADDING_BOTTOM = 2.5f;

    /**
     * Alpha applied to entries whose getVisible() is false, drawing them at half opacity.
     */
    private static final float TRANSPARENT = 0.5f;
    private static final int LIO_ICON_PADDING = 10;

    private KeyboardAwareLinearLayout keyboardLayout;
    /**
     * Height in dp of the bubble added most recently, measured in addEntry; the spacer fills
     * availableHeight minus this value.
     */
    private float lastLayoutHeight = 0;
    PxDpConverter pxDpConverter;
    private DisplayMetrics displayMetrics;
    /**
     * Height in dp the spacer aims to fill: screen height minus 160 dp at first, then
     * keyboard-reported height minus 135 dp.
     */
    float availableHeight = 0;
    /**
     * End-session button branding is cached here on first build; -1 and the empty string mean not
     * yet loaded.
     */
    private int buttonFontSize = -1;
    private String buttonFontColor = "";
    private String buttonBackgroundColor = "";
    Activity activity;
    /**
     * The current bottom spacer, kept so addBottomSpacer can remove it after appending its
     * replacement.
     */
    private View spacerView;
    private boolean brandingLoaded = false;
    /**
     * Per-sender styles filled by applyBrandingStyles and chosen for each entry by
     * selectBubbleConf.
     */
    private ChatBubbleConf visitorBubbleConf = new ChatBubbleConf();
    private ChatBubbleConf agentBubbleConf = new ChatBubbleConf();
    private ChatBubbleConf systemBubbleConf = new ChatBubbleConf();
    /**
     * Number of entries added so far, the welcome bubble included; it feeds only accessibility
     * text.
     */
    private int messageCount = 0;

    /**
     * Recomputes the available height when the keyboard changes the layout height and re-adds the bottom spacer
     */
    private final KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener keyboardHeightListener = new KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener()
    {
        @Override
        public void onKeyboardHeightChanged(final int usedHeight)
        {
            // Converts the height reported by KeyboardAwareLinearLayout to dp and subtracts 135
            // dp; for example 1000 px at a density of 2 is 500 dp, giving 365 dp. The spacer is
            // rebuilt only when this value changes, so repeated reports of the same height add no
            // views.
            final float d = pxDpConverter.pxToDp(usedHeight) - 135.0F;
            if (availableHeight != d)
            {
                availableHeight = d;
                addBottomSpacer();
            }
        }
    };


    public ChatMessagesView(final Activity act, final Context context)
    {
        super(context);
        pxDpConverter = new PxDpConverter(act);
        displayMetrics = pxDpConverter.getMetrics2();
        // For example a 1280 px tall screen at density 2 is 640 dp, which leaves 480 dp for
        // bubbles and spacer.
        availableHeight = pxDpConverter.pxToDp(displayMetrics.heightPixels) - 160.0F;

        // Stays INVISIBLE until loadEntries posts the switch to VISIBLE, so the transcript is not
        // shown while its initial bubbles are being added.
        this.setVisibility(INVISIBLE);
        activity = act;
    }


    /**
     * Must be called once, before showEntry, addBottomSpacer or scrollToBottom, since those use
     * keyboardLayout, which is created here; a second call would add a second direct child, which
     * ScrollView rejects with an exception.
     */
    public void loadEntries(final List<ChatEntry> newEntries)
    {
        keyboardLayout = new KeyboardAwareLinearLayout(this.getContext());
        // Keyboard height changes reported by this new layout resize the bottom spacer through
        // keyboardHeightListener.
        keyboardLayout.heightListener = keyboardHeightListener;
        keyboardLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(keyboardLayout);

        String welcomeMsg;
        // Load the branding styles once
        if (!brandingLoaded )
        {
        	applyBrandingStyles();
        }
        
        // Creates override system message text
        welcomeMsg = VisitService.getAppSettings().getWelcomeText();
        // Only a null welcome text falls back to the localized default; an empty string from the
        // app settings is used as it is.
        if (welcomeMsg == null)
        {
            welcomeMsg = LocalizedStringsHandler.getLocalizedString("ChatView.DefaultWelcomeMessageStr");
        }

        // The end-session row is added first, so it sits above every bubble.
        final View endSessionRow = createEndSessionRow();
        keyboardLayout.addView(endSessionRow);
        
        // Creates default system message, turns on accessibility read 
        addEntry(new ChatEntry(welcomeMsg, "System",
                ChatEntry.ENTRY_TYPE.CHAT));
        // Set after addEntry so the welcome text becomes the view's description; addEntry clears
        // it again when the second message arrives.
        this.setContentDescription(welcomeMsg);

        final int len = newEntries.size();
        // Entries are added in list order, and addEntry counts and announces each one after the
        // welcome bubble.
        final ChatEntry[] entriesArr = newEntries.toArray(new ChatEntry[0]);

        // Creates all agent and visitor messages from array list
        for (int i = 0; i < len; ++i)
        {
            addEntry(entriesArr[i]);
        }

        keyboardLayout.setClickable(true);
        keyboardLayout.setOnClickListener(new OnClickListener()
        {
            
            // Notifies when there is no delegate or it reports availability
            @Override
            public void onClick(final View v)
            {
                final LPMobileDelegateAPI api = ChatServiceFactory.getInstance().getDelegateApi();
                if (null == api || api.isAvailable())
                {
                    onChatAvailable();
                }
            }
        });

        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);

        // The switch to VISIBLE runs only after loadEntries has returned and the runnables queued
        // before it have run.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                ChatMessagesView.this.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Wraps the centered row from createEndSessionButton in a full-width outer row with 2.5 dp
     * padding above and below.
     */
    @SuppressWarnings("deprecation")
    private View createEndSessionRow()
    {
        final LinearLayout row = new LinearLayout(getContext());
        final View endSessionButtonView = createEndSessionButton();
        row.addView(endSessionButtonView);
        final FrameLayout.LayoutParams frameParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(frameParams);

        pxDpConverter.applyPaddingDp(row, 0, END_SESSION_PADDING_TOP, 0,
                END_SESSION_PADDING_BOTTOM);
        return row;
    }


    /**
     * Reads the button's colors and font size from branding only the first time, caching them in
     * fields; Color.parseColor throws IllegalArgumentException if a branding color string cannot
     * be parsed. The button is centered with weight 1 inside a full-width row that carries
     * LINEAR_LAYOUT_ID, and a click opens the confirmation dialog from showEndSessionDialog.
     */
    @SuppressWarnings("deprecation")
    private View createEndSessionButton()
    {
        final Button endSessionButton;
        final LinearLayout linearEndSessionRow;
        linearEndSessionRow = new LinearLayout(getContext());

        if (this.buttonBackgroundColor.isEmpty())
        {
            this.buttonBackgroundColor = BrandingHandler.getString("end_button.background.color");
        }

        if (this.buttonFontColor.isEmpty())
        {
            this.buttonFontColor = BrandingHandler.getString("end_button.font.color");
        }

        if (this.buttonFontSize == -1)
        {
            this.buttonFontSize = BrandingHandler.getInt("end_button.font.size");
        }

        endSessionButton = new Button(getContext());

        endSessionButton.setText(LocalizedStringsHandler.getLocalizedString("ChatView.EndSessionButtonStr"));
        // The size is in scaled pixels, so it follows the user's text-size setting.
        endSessionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonFontSize);
        endSessionButton.setTypeface(MainChatWindow.getFont(), Typeface.BOLD);
        endSessionButton.setTextColor(Color.parseColor(buttonFontColor));

        pxDpConverter.applyPaddingDp(endSessionButton, 0, END_SESSION_15_PADDING, 0,
                END_SESSION_15_PADDING);
        endSessionButton.setGravity(Gravity.CENTER);

        endSessionButton.setBackgroundColor(Color.parseColor(buttonBackgroundColor));

        endSessionButton.setClickable(true);
        endSessionButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                showEndSessionDialog();
            }
        });

        // Set the params
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        linearEndSessionRow.addView(endSessionButton, params);

        pxDpConverter.applyPaddingDp(linearEndSessionRow, 0, END_SESSION_5_PADDING, 0, END_SESSION_5_PADDING);
        linearEndSessionRow.setGravity(Gravity.CENTER);
        linearEndSessionRow.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearEndSessionRow.setId(LINEAR_LAYOUT_ID);

        return linearEndSessionRow;
    }


    /**
     * Keeps an empty view as the last child of keyboardLayout, sized so the newest bubble plus the
     * spacer reach availableHeight; for example 480 dp available and a 60 dp last bubble give a
     * 420 dp spacer. The new spacer is appended before the old one is removed, so after addEntry
     * appends a bubble the spacer moves below it and only one spacer exists at a time.
     */
    public void addBottomSpacer()
    {
        final View v = new View(getContext());

        v.setMinimumHeight(pxDpConverter.dpToPx(availableHeight - lastLayoutHeight));

        keyboardLayout.addView(v);
        if (spacerView != null)
        {
            keyboardLayout.removeView(spacerView);
        }
        spacerView = v;
    }

    private void addEntry(final ChatEntry entry)
    {
    	// Picks the system, visitor or agent style by sender; the styles must already be loaded,
    	// which loadEntries does before its first addEntry.
    	ChatBubbleConf bubbleConf = selectBubbleConf(entry);

        // The frame main layout
        final FrameLayout layout = new FrameLayout(getContext());
        // View Accessibility
        messageCount++;
        // The first entry is the welcome bubble, whose text loadEntries sets as the description;
        // the second entry clears it so the description no longer repeats the welcome.
        if (messageCount == 2)
        {
            this.setContentDescription(null);
        }
        // The announced text reads like "Message number 3: " followed by entry.toSummary();
        // announceForAccessibility exists from API 16, so older devices get no announcement.
        final String entryDescription = "Message number " + messageCount + ": " + entry.toSummary();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            this.announceForAccessibility(entryDescription);
        }
        // Main View To place
        final View mBubbled = createEntryView(entry, bubbleConf, entryDescription);
        // Entries whose getText() is null get no 10 dp inner padding.
        if (entry.getText() != null)
        {
            pxDpConverter.applyPaddingDp(mBubbled, LIO_ICON_PADDING, LIO_ICON_PADDING,
                                         LIO_ICON_PADDING, LIO_ICON_PADDING);
        }

        layout.addView(new GrayBorder(getContext(), mBubbled, pxDpConverter, bubbleConf));

        // The width of the view is determined by the bubble width
        final float selectorWidth =
                (pxDpConverter.pxToDp(displayMetrics.widthPixels) - LAYOUT_WIDTH_PADDING) * bubbleConf.getBubbleWidth();
        // Worked example on a 360 dp wide screen with a 0.8 width fraction: selectorWidth = (360 -
        // 35) * 0.8 = 260 dp and residualLength = 360 - 260 - 5 = 95 dp.
        final float residualLength = pxDpConverter.pxToDp(displayMetrics.widthPixels) - selectorWidth - 5;

        // Width layout
        final int widthLayout =
                pxDpConverter.dpToPx(selectorWidth
                                             + (bubbleConf.getShowAvatar() ? 0 : residualLength)
                );
        // In the example above, left-aligned styles (showAvatar true) get a 260 dp frame with 5 dp
        // left padding, while right-aligned ones get a 355 dp frame whose 95 dp left padding
        // pushes the bubble toward the right edge.
        final float paddingLeftVisitor;
        if (bubbleConf.getShowAvatar())
        {
            // Bubble relative to left
            paddingLeftVisitor = 5;
        }
        else
        {
            // Right bubble
            paddingLeftVisitor = residualLength;
        }

        pxDpConverter.applyPaddingDp(layout, paddingLeftVisitor, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN);

        final FrameLayout.LayoutParams p =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                             LayoutParams.WRAP_CONTENT);
        p.width = widthLayout;
        layout.setLayoutParams(p);
        // Measures with the exact frame width and unbounded height to get the bubble's natural
        // height before layout; that height in dp becomes lastLayoutHeight for the spacer.
        layout.measure(MeasureSpec.makeMeasureSpec(widthLayout, MeasureSpec.EXACTLY),
                       MeasureSpec.UNSPECIFIED);
        lastLayoutHeight = pxDpConverter.pxToDp(layout.getMeasuredHeight());

        // Entries whose getVisible() is false are drawn at 0.5 alpha, and for security forms
        // createEntryView also leaves off the click handler.
        if (!entry.getVisible())
        {
            layout.setAlpha(TRANSPARENT);
        }
        // Creates the main layout 
        keyboardLayout.addView(layout);

        // Re-adding the spacer after the bubble keeps the spacer as the last child.
        addBottomSpacer();

        // Scrolling is posted, and scrollToBottom posts again on keyboardLayout, so fullScroll
        // runs from the message queue after this call returns rather than while the new views are
        // still being added.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollToBottom();
            }
        });
    }


    /**
     * Returns one of three view trees by entry type: an ImageView for PHOTO, a title plus a
     * bordered, lock-marked form bubble for PCI_FORM, or text with a bold sender prefix for
     * everything else. When Linkify finds links in that text, buildLinkedView replaces it with a
     * vertical stack. Every focusable view carries the same msgDescription.
     */
    private View createEntryView(final ChatEntry entry, ChatBubbleConf bubbleConf, String msgDescription)
    {
    	View mainView;
        if (entry.getType() == ChatEntry.ENTRY_TYPE.PHOTO)
        {
        	ImageView pictView = new ImageView(getContext());
            mainView = pictView;
            // View Accessibility
            pictView.setImageBitmap(entry.getPhoto());
            pictView.setContentDescription(msgDescription);
        }
        else if (entry.getType() == ChatEntry.ENTRY_TYPE.PCI_FORM){
            
            // The form bubble takes the link border color, link border width and link background
            // color, copied into the slots applyBrandingStyles fills with border color, border
            // width and background, and is always left-aligned.
            ChatBubbleConf securityBubbleConf = new ChatBubbleConf();
            securityBubbleConf.setGravity(bubbleConf.getPaddingTop());
            securityBubbleConf.setPadding(bubbleConf.getPaddingRight());
            securityBubbleConf.setBubbleMargin(bubbleConf.getPaddingLeft());
            securityBubbleConf.setShowAvatar(true);

            LinearLayout allSecurityFormsLayout = new LinearLayout(getContext());
            allSecurityFormsLayout.setOrientation(LinearLayout.VERTICAL);

            // Add the security form bubble .
            final TextView secureFormTitleMsgView = new TextView(getContext());
            // The form title is the entry's sender, drawn bold in the bubble's font size and
            // color.
            secureFormTitleMsgView.setText(entry.getSender());
            secureFormTitleMsgView.setFocusable(true);
            // Apply font size
            secureFormTitleMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getStrokeColor());
            secureFormTitleMsgView.setContentDescription(msgDescription);
            // Apply typeface
            secureFormTitleMsgView.setTypeface(MainChatWindow.getFont(), Typeface.BOLD);
            secureFormTitleMsgView.setTextColor(bubbleConf.getCornerRadius());
            pxDpConverter.applyPaddingDp(secureFormTitleMsgView, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN);
            allSecurityFormsLayout.addView(secureFormTitleMsgView);

            // The lock is tinted for contrast against the link background color.
            final Drawable dLockPict = createLockIcon(bubbleConf.getPaddingLeft());

            final TextView mainMsgView = new TextView(getContext());
            mainMsgView.setText(entry.getText());
            mainMsgView.setFocusable(true);
            // Form text uses the link font size and link font color rather than the bubble's
            // normal ones.
            mainMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getPaddingBottom());
            mainMsgView.setContentDescription(msgDescription);
            mainMsgView.setTypeface(MainChatWindow.getFont());
            mainMsgView.setTextColor(bubbleConf.getTextSize());
            //Add lock icon
            mainMsgView.setCompoundDrawablesWithIntrinsicBounds(null, null, dLockPict, null);
            // This gap of 10 px between the text and the lock icon is not converted from dp.
            mainMsgView.setCompoundDrawablePadding(10);

            pxDpConverter.applyPaddingDp(mainMsgView, PADDING, PADDING, PADDING, PADDING);
            
            GrayBorder securityFormMain = new GrayBorder(getContext(), mainMsgView, pxDpConverter, securityBubbleConf);
            pxDpConverter.applyPaddingDp(securityFormMain, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN);

            // Only visible form entries respond to taps.
            if (entry.getVisible())
            {
                securityFormMain.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    
                    {
                        if (LPMobileLog.isDebugEnabled())
                        {
                            LPMobileLog.debug("<ChatMessagesView.getBubbleLinkedView> Clicked on the following link: " + entry.getText());
                        }

                        // The cast requires this view's context to be a ChatMainActivity; any
                        // other context throws ClassCastException on tap.
                        ChatMainActivity parent = (ChatMainActivity)getContext();

                        // Records the form's item id on the activity before the state switches to
                        // SHOW_WEB_VIEW and the form data is shown with "true" and the same item
                        // id.
                        parent.setPendingState(entry.getItemId());

                        StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
                        ChatViewManager.showViewForState(entry.getFormData(), "true", entry.getItemId());
                    }
                });
            }

            allSecurityFormsLayout.addView(securityFormMain);
            
            mainView = allSecurityFormsLayout;
        }
        else
        {
            final String senderName = entry.getSenderPrefix();
            final SpannableStringBuilder span = new SpannableStringBuilder();
            if (!ServiceHelper.isBlank(senderName))
            {
                span.append(senderName);
                // The bold span ends one character before the prefix's end, so the prefix's final
                // character keeps normal weight; SPAN_INCLUSIVE_EXCLUSIVE extends the style to
                // text inserted at its start but not at its end.
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName.length() - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            span.append(entry.getText());
            final TextView srcView =  new TextView(getContext());
            mainView = srcView;
            srcView.setText(span);
            srcView.setFocusable(true);
            // Apply font size
            srcView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getStrokeColor());
            srcView.setContentDescription(msgDescription);
            // Apply typeface
            srcView.setTypeface(MainChatWindow.getFont());
            srcView.setTextColor(bubbleConf.getCornerRadius());
            // Adds links to text
            Linkify.addLinks(srcView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            URLSpan[] urls = srcView.getUrls();
            // With no links the plain TextView is returned; otherwise it serves only as the source
            // of link positions.
            if (urls.length != 0)
            {
                LinearLayout v = buildLinkedView(bubbleConf, msgDescription, span, srcView, urls);
                mainView = v;
            }
        }
        return mainView;
    }

    /**
     * Creates a secured form lock icon with the color according to the background
     * Input: The background color
     * Output: Returns a drawable that contains the bitmap icon
     */
    private Drawable createLockIcon(int backgroundColor){
        // Loads the icon from the classpath next to LPMobileResource and closes the stream in
        // finally whether or not decoding succeeds; a failure to close is ignored.
        final InputStream lockStream = LPMobileResource.class
                .getResourceAsStream("LIOSecuredFormLockIcon.png");
        final Bitmap bmpLockIcon;
        try
        {
            bmpLockIcon = BitmapFactory.decodeStream(lockStream);
        }
        finally
        {
            if (lockStream != null)
            {
                try
                {
                    lockStream.close();
                }
                catch (final IOException e)
                {
                    // Nothing to do if the resource stream fails to close
                }
            }
        }
        final Drawable dLockPict = new BitmapDrawable(getResources(), bmpLockIcon);
        // SRC_ATOP paints the tint only where the icon has pixels, giving a white lock on dark
        // backgrounds and a black one on light backgrounds.
        if (isDarkColor(backgroundColor)){
            dLockPict.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            dLockPict.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        return dLockPict;
    }

    /**
     * Checks if a given color is dark
     * Input: the color to check
     * Output: boolean true if the background is dark, false if the background is light
     */
    private boolean isDarkColor(int color)
    {
        // White is never dark
        if(Color.WHITE == color)
        {
            return false;
        }
        // Transparent color check
        if(android.R.color.transparent == color)
        {
            return true;
        }
        // Perceived brightness of the color
        int[] colorsSum = {Color.red(color), Color.green(color), Color.blue(color)};
        // Only red, green and blue are read, so alpha is ignored; the weights sum to 1.0, so a
        // gray of level v scores v. For example pure red (255, 0, 0) scores about 125 and is dark,
        // gray (200, 200, 200) scores 200 and is dark, and (230, 230, 230) scores 230 and is
        // light.
        int result = (int)Math.sqrt(0.241*(colorsSum[0] * colorsSum[0]) + 0.691* (colorsSum[1] * colorsSum[1]) + 0.068 * (colorsSum[2] * colorsSum[2]));
        if (result < 215)
        {
            return true;
        }
        return false;
    }

    /**
     * Walks the URL spans and cuts the message into a vertical list: each stretch of plain text
     * becomes an unbordered TextView in the bubble's font, each link becomes its own bordered,
     * clickable bubble in the link styles, and text after the last link becomes a final TextView.
     * For a message "Hi, see <address> now" the result is "Hi, see ", a link bubble, then " now".
     * The variable position marks the first character not yet placed.
     */
    private LinearLayout buildLinkedView(ChatBubbleConf bubbleConf, String msgDescription, SpannableStringBuilder span, TextView srcView, URLSpan[] urls)
    {
        if (LPMobileLog.isDebugEnabled())
        {
            LPMobileLog.debug("<ChatMessagesView.getBubbleLinkedView> This msg contain links, rebuild this msg - " + srcView.getText());
        }
        // If there are any urls in this msg, split to multiple bubbles
        int position = 0;
        // Link bubbles copy the same link border and background settings as security forms and are
        // always left-aligned.
        ChatBubbleConf urlBubbleConf = new ChatBubbleConf();
        urlBubbleConf.setGravity(bubbleConf.getPaddingTop());
        urlBubbleConf.setPadding(bubbleConf.getPaddingRight());
        urlBubbleConf.setBubbleMargin(bubbleConf.getPaddingLeft());
        urlBubbleConf.setShowAvatar(true);
        LinearLayout allInternalUrlsLayout = new LinearLayout(getContext());
        allInternalUrlsLayout.setOrientation(LinearLayout.VERTICAL);
        
        SpannableStringBuilder textSpan = new SpannableStringBuilder();
        for (final URLSpan span2 : urls)
        {
            // Offsets are read from srcView's text, which holds the same characters as span, so
            // they also index span.
            final int spanStart = ((Spannable) srcView.getText()).getSpanStart(span2);
            final int spanEnd = ((Spannable) srcView.getText()).getSpanEnd(span2);

            // Add text before link
            if (spanStart > position)
            {
                textSpan.append(span, position, spanStart);
            }
            
            // Text gathered before a link is flushed into its own view, and position moves to the
            // link start.
            if (textSpan.length() > 0)
            {
                TextView textView = new TextView(getContext());
                textView.setText(textSpan);
                textView.setFocusable(true);
                // Apply font size
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getStrokeColor());
                textView.setContentDescription(msgDescription);
                // Apply typeface
                textView.setTypeface(MainChatWindow.getFont());
                textView.setTextColor(bubbleConf.getCornerRadius());
                allInternalUrlsLayout.addView(textView);
                textSpan.clear();
                position = spanStart;
            }
            
            // A span that starts before position, overlapping one already placed, produces no view
            // and leaves position unchanged.
            if (spanStart == position)
            {
                // Split this msg to multiple layouts orders vertically
                TextView msgView = new TextView(getContext());
                msgView.setText(span.subSequence(spanStart, spanEnd));
                msgView.setFocusable(true);
                // Apply font size
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getPaddingBottom());
                msgView.setContentDescription(msgDescription);
                // Apply typeface
                msgView.setTypeface(MainChatWindow.getFont());
                msgView.setTextColor(bubbleConf.getTextSize());
                pxDpConverter.applyPaddingDp(msgView, PADDING, PADDING, PADDING, PADDING);
                
                GrayBorder urlBord = new GrayBorder(getContext(), msgView, pxDpConverter, urlBubbleConf);
                pxDpConverter.applyPaddingDp(urlBord, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN);
                
                urlBord.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        if (LPMobileLog.isDebugEnabled())
                        {
                            LPMobileLog.debug("<ChatMessagesView.getBubbleLinkedView> Clicked on the following link: " + span2.getURL());
                        }
                        
                        // Mailto and tel links switch to the e-mail or phone alert states. Other
                        // links open the web view with "false" when there is no delegate or it is
                        // not connected, and otherwise go to the connected delegate through
                        // setButtonText.
                        if (span2.getURL().startsWith(TYPE_MAILTO))
                        {
                            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_EMAIL_ALERT);
                            ChatViewManager.showViewForState(span2.getURL());
                        }
                        else if (span2.getURL().startsWith(TYPE_TEL))
                        {
                            StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_PHONE_ALERT);
                            ChatViewManager.showViewForState(span2.getURL());
                        }
                        else
                        {
                            final LPMobileDelegateAPI api =
                                    ChatServiceFactory.getInstance().getDelegateApi();
                            if (null == api || !api.isConnected())
                            {
                                // If we are not connected - just open the
                                // webview
                                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
                                ChatViewManager.showViewForState(span2.getURL(), "false");
                            }
                            else
                            {
                                // We are connected - send the url click through
                                // the DelegateAPI
                                api.setButtonText(span2.getURL());
                            }
                        }
                    }
                });

                allInternalUrlsLayout.addView(urlBord);
                // After a link, position skips past it, so the next plain stretch starts right
                // after the link text.
                position = spanEnd;
            }
        }
        // Text after the last link gets its own view; when the message ends with a link nothing
        // more is added.
        if (position < span.length())
        {
            TextView textView = new TextView(getContext());
            textView.setText(span.subSequence(position, span.length()));
            textView.setFocusable(true);
            // Apply font size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getStrokeColor());
            textView.setContentDescription(msgDescription);
            // Apply typeface
            textView.setTypeface(MainChatWindow.getFont());
            textView.setTextColor(bubbleConf.getCornerRadius());
            allInternalUrlsLayout.addView(textView);
        }
        return  allInternalUrlsLayout;
    }

    /**
     * Queues addEntry with post so the entry is built on the UI thread; loadEntries must already
     * have run, because addEntry uses keyboardLayout.
     */
    public void showEntry(final ChatEntry entry)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                addEntry(entry);
            }
        });
    }


    /**
     * Posting on keyboardLayout delays fullScroll(FOCUS_DOWN) until the runnables already queued
     * have run.
     */
    public void scrollToBottom()
    {
        keyboardLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                fullScroll(FOCUS_DOWN);
            }
        });
    }


    /**
     * Run when the user confirms the end-session dialog.
     */
    public abstract void endSession();


    /**
     * Builds the dialog inside runOnUiThread so this method may be called off the UI thread; the
     * yes button calls endSession and the no button only closes the dialog.
     */
    final void showEndSessionDialog()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(LocalizedStringsHandler
                        .getLocalizedString("ChatView.EndSessionQuestionAlertBodyStr"));

                builder.setTitle(LocalizedStringsHandler
                        .getLocalizedString("ChatView.EndSessionQuestionAlertTitleStr"));

                builder.setPositiveButton(LocalizedStringsHandler
                        .getLocalizedString("ChatView.EndSessionQuestionAlertButtonYesStr"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                endSession();
                            }
                        });

                builder.setNegativeButton(LocalizedStringsHandler
                        .getLocalizedString("ChatView.EndSessionQuestionAlertButtonNoStr"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                //do nothing
                            }
                        });

                builder.show();
            }
        });
    }

    /**
     * Fills the three styles from branding keys, using ChatBubbleConf setters with these meanings:
     * setBubbleMargin takes the background color, setAlpha the background alpha, setPadding the
     * border width, setGravity the border color, setBubbleWidth the width fraction,
     * setCornerRadius the font color and setStrokeColor the font size. createEntryView and
     * buildLinkedView read the getters back with the same meanings.
     */
    private void applyBrandingStyles()
    {
    	systemBubbleConf.setBubbleMargin(Color.parseColor(BrandingHandler.getString("system_message.background.color")));
    	systemBubbleConf.setAlpha(BrandingHandler.getInt("system_message.background.alpha"));
    	systemBubbleConf.setPadding(BrandingHandler.getInt("system_message.border.width"));
    	systemBubbleConf.setGravity(Color.parseColor(BrandingHandler.getString("system_message.border.color")));
    	systemBubbleConf.setBubbleWidth(BrandingHandler.getFloat("system_message.size.width"));
    	systemBubbleConf.setCornerRadius(Color.parseColor(BrandingHandler.getString("system_message.font.color")));
    	systemBubbleConf.setStrokeColor(BrandingHandler.getInt("system_message.font.size"));
    	// showAvatar marks left alignment: true only when system_message.bubble_alignment equals
    	// "left" ignoring case, while agent bubbles are set left and visitor bubbles right below.
    	systemBubbleConf.setShowAvatar(("left".equalsIgnoreCase(BrandingHandler.getString("system_message.bubble_alignment"))) ? true : false);

    	// Agent and visitor styles also take link settings: setPaddingBottom holds the link font
    	// size, setTextSize the link font color, setPaddingTop the link border color,
    	// setPaddingRight the link border width and setPaddingLeft the link background color; the
    	// system style gets none of these.
    	agentBubbleConf.setBubbleMargin(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.background.color")));
    	agentBubbleConf.setAlpha(BrandingHandler.getInt("chat_bubbles.agent.background.alpha"));
    	agentBubbleConf.setPadding(BrandingHandler.getInt("chat_bubbles.agent.border.width"));
    	agentBubbleConf.setGravity(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.border.color")));
    	agentBubbleConf.setBubbleWidth(BrandingHandler.getFloat("chat_bubbles.agent.size.width"));
    	agentBubbleConf.setCornerRadius(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.font.color")));
    	agentBubbleConf.setStrokeColor(BrandingHandler.getInt("chat_bubbles.agent.font.size"));
    	// URL Styles
    	agentBubbleConf.setPaddingBottom(BrandingHandler.getInt("chat_bubbles.agent.links.font.size"));
    	agentBubbleConf.setTextSize(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.links.font.color")));
    	agentBubbleConf.setPaddingTop(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.links.border.color")));
    	agentBubbleConf.setPaddingRight(BrandingHandler.getInt("chat_bubbles.agent.links.border.width"));
		agentBubbleConf.setPaddingLeft(Color.parseColor(BrandingHandler.getString("chat_bubbles.agent.links.background.color")));
    	// Other Configuration
    	agentBubbleConf.setShowAvatar(true);

    	visitorBubbleConf.setBubbleMargin(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.background.color")));
    	visitorBubbleConf.setAlpha(BrandingHandler.getInt("chat_bubbles.visitor.background.alpha"));
    	visitorBubbleConf.setPadding(BrandingHandler.getInt("chat_bubbles.visitor.border.width"));
    	visitorBubbleConf.setGravity(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.border.color")));
    	visitorBubbleConf.setBubbleWidth(BrandingHandler.getFloat("chat_bubbles.visitor.size.width"));
    	visitorBubbleConf.setCornerRadius(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.font.color")));
    	visitorBubbleConf.setStrokeColor(BrandingHandler.getInt("chat_bubbles.visitor.font.size"));
    	// URL Styles
    	visitorBubbleConf.setPaddingBottom(BrandingHandler.getInt("chat_bubbles.visitor.links.font.size"));
    	visitorBubbleConf.setTextSize(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.links.font.color")));
    	visitorBubbleConf.setPaddingTop(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.links.border.color")));
    	visitorBubbleConf.setPaddingRight(BrandingHandler.getInt("chat_bubbles.visitor.links.border.width"));
		visitorBubbleConf.setPaddingLeft(Color.parseColor(BrandingHandler.getString("chat_bubbles.visitor.links.background.color")));
    	// Other Configuration
    	visitorBubbleConf.setShowAvatar(false);
    	
    	// Set last, so loadEntries skips this method on later calls once every key above has been
    	// read.
    	brandingLoaded = true;
    }
    
    /**
     * Sender "System" picks the system style, ChatEntry.LOCAL_NAME_LABEL the visitor style, and
     * any other sender the agent style; the welcome bubble from loadEntries uses sender "System".
     */
    private ChatBubbleConf selectBubbleConf(ChatEntry entry)
    {
    	ChatBubbleConf retBubbleConf;

    	if ("System".equals(entry.getSender()))
    	{
    		retBubbleConf = systemBubbleConf;
    	}
		else if (ChatEntry.LOCAL_NAME_LABEL.equals(entry.getSender()))
		{
			retBubbleConf = visitorBubbleConf;
		}
		else
		{
			retBubbleConf = agentBubbleConf;
		}
    	return retBubbleConf;
    }

}
