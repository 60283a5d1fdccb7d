/*
 * Binds inbox message rows plus a trailing disclaimer footer, runs swipe-to-delete on phones and
 * tablets, and on phones runs an inline expand that shows the message body. Swipe and expand state
 * lives in package fields that the row listener, runnable and animation classes read and write.
 * The static selectedMessageId ties the touched or expanded row to detail loading and reply.
 * loadMessageDetail renders a cached detail or submits a detail call, and notifySuccess caches the
 * response and calls loadMessageDetail again. Deletes submit the service call, slide the row out,
 * then remove it after a delay while the other rows shift into place.
 */
package com.talrolio.mobile.smc.uni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.smc.uni.MessageDetailServiceCallResponder;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.smc.MessageDetail;
import com.talrolio.mobile.smc.SwipeBackgroundContainer;
import com.talrolio.mobile.bank.ui.widgets.SwipeToDeleteBaseFragment;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SMCMessageListAdapter extends ArrayAdapter<SMCMessageListItem> implements
	BankServiceCallResponseObserver<MessageDetail> {

    /**
     * Backing list used by getCount, getView and getItemId in place of the ArrayAdapter's own
     * storage; setItems swaps it by reference.
     */
    List<SMCMessageListItem> items;
    /**
     * Row tops keyed by item id, saved just before a deleted row is removed and consumed by the
     * pre-draw shift.
     */
    final HashMap<Long, Integer> savedRowTops;
    /**
     * Each use calls get() without a null check, so these paths expect the fragment to still be
     * reachable.
     */
    final WeakReference<SMCLandingFragment> fragmentRef;
    private final Resources resources;
    private Context context; 
    private final LayoutInflater inflater;
    private MessageDetailServiceCallResponder detailResponder;
    /** Message id each pending detail call was sent for, keyed by the call. */
    private final HashMap<Object, String> pendingDetailIds = new HashMap<Object, String>();
    /**
     * Id of the last message routed to the PDF viewer.
     */
    public static String pdfMessageId;
   
    /**
     * Selected message id, static and shared with the listeners; an empty string means nothing is
     * selected and blocks detail loading.
     */
    static String selectedMessageId = "";
    static Account currentAccount=null;
    /**
     * Reference width for the PDF viewer's initial scale; the height is only logged.
     */
    protected float originalAppWidth = (float) 800.0;
    protected float originalAppHeight = (float) 600.0;
   
    /**
     * Row whose delete prompt is open; a touch on it decides the prompt, and touches on other rows
     * are swallowed meanwhile.
     */
    View swipedRowView;
   
    /**
     * Holder whose web view receives the PDF viewer, set by the expand listener before detail is
     * loaded.
     */
    SMCMessageListAdapter$ItemViewHolder activeHolder = null;
    
    /**
     * Numeric id of the row whose swipe should open on its next bind, or -1 for none.
     */
    long pendingSwipeItemId = -1;
    /**
     * Fraction of the row width slid away to reveal delete; the constructor sets .6 on tablets and
     * .3 on phones.
     */
    float deleteSwipeRatio = .6f;  
    /**
     * Set by animateSwipe for timed, non-zero slides and cleared when a slide ends; while it is
     * true, touches and close clicks are ignored.
     */
    boolean animating = false;
    /**
     * Current horizontal offset of the swiped row, used as the start of the next slide.
     */
    float swipeOffset = 0;
    boolean deleteConfirmOpen = false;
    /**
     * True from confirmDeleteRow until the row is removed.
     */
    boolean deleting = false;
    /**
     * Positions with an open swipe on tablets, one for dual-pane and one for single-pane; -1 means
     * none.
     */
    int swipedPositionTablet;
    int swipedPosition;
    
    /** True while the dual-pane layout is shown **/
    boolean dualPane = false;
    
    /** Error message to show in case of error **/
    private String loadErrorText = "";

	/**
	 * Phone expand state: the position, id, views and item of the open row. It is used to collapse
	 * that row when another expands, and expandedHolder is where detail and errors are rendered.
	 */
	int expandedPosition = 0;
	String expandedMessageId = "";
	LinearLayout expandedLayout;
	SMCMessageListItem expandedItem;
	ImageView expandedPlusButton;
	ImageView expandedCloseButton;
	SMCMessageListAdapter$ItemViewHolder expandedHolder;

    /* Bridges that let the row listener and animation classes reach private members */
    static void callOpenSwipeRow(SMCMessageListAdapter adapter, int position, View view) {
        adapter.openSwipeRow(position, view);
    }

    static void callApplySwipeOffset(SMCMessageListAdapter adapter, View view, float offset) {
        adapter.applySwipeOffset(view, offset);
    }

    static void callConfirmDeleteRow(SMCMessageListAdapter adapter, View view, SMCMessageListItem item) {
        adapter.confirmDeleteRow(view, item);
    }

    static void callResetSwipe(SMCMessageListAdapter adapter, SMCMessageListAdapter$ItemViewHolder holder) {
        adapter.resetSwipe(holder);
    }

    static SMCMessageListAdapter$ItemViewHolder callGetRowHolder(SMCMessageListAdapter adapter, View view) {
        return adapter.getRowHolder(view);
    }
    
    /**
     * Tablets get the wider ratio and cleared swipe positions. Only phones get the detail
     * responder and the load-error text, so detail fetches and error display are phone paths.
     */
    public SMCMessageListAdapter(final Context context,final int textViewResourceId, 
            final SMCLandingFragment fragment) {
        // The resource id only goes to ArrayAdapter; rows are inflated from a fixed layout in
        // getView.
        super(context, textViewResourceId);

        this.context = context;
        items = new ArrayList<SMCMessageListItem>();
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        fragmentRef = new WeakReference<SMCLandingFragment>(fragment);
        savedRowTops = new HashMap<Long, Integer>();
        
        if(BankDrawerActivity.isTablet){
        	deleteSwipeRatio = .6f; 
        	swipedPositionTablet = -1;
        	swipedPosition = -1;
        	
        }else{
        	deleteSwipeRatio = .3f;
        	detailResponder = new MessageDetailServiceCallResponder(SMCMessageListAdapter.this);
        	loadErrorText = DiscoverActivityManager.getActiveActivity().getResources().getString(
                    R.string.cannot_load_message);
        }
    }

    @Override
    public int getCount() {
        // One extra position holds the disclaimer footer, so 3 messages give a count of 4; an
        // empty list gives 0 and no footer.
        if (items == null) {
            return 0;
        }
        if(items.size() > 0){
        	return items.size() + 1;
        }else{
        	return items.size();
        }
    }
    public long getPendingSwipeItemId() {
        return pendingSwipeItemId;
    }
    public void setPendingSwipeItemId(long pendingSwipeItemId) {
        this.pendingSwipeItemId = pendingSwipeItemId;
    }

    /**
     * The delay lets the list lay out its rows before the runnable looks for the one with this id.
     */
    public void revealSwipeForItem(long itemId) {
        final ListView listView = fragmentRef.get().getMessageListView();
        listView.postDelayed(new SMCMessageListAdapter$RevealSwipeRunnable(this, listView, itemId), 500);
    }
    public List<SMCMessageListItem> getItems() {
        return items;
    }

    public void setItems(final List<SMCMessageListItem> data) {
        this.items = data;
    }
    
    @Override
    public boolean hasStableIds() {
        // Ids come from the numeric message ids, so each id stays tied to its message across data
        // changes.
        return true;
    }
    @Override
    
    public long getItemId(final int position) {
    	// The footer position and an empty list give -1; other positions parse the message id as a
    	// long.
    	if(position != items.size() && items.size()!=0)
    	{
    		 return Long.valueOf(items.get(position).id);
    	}
    	else
    	{
   	    return -1l;
    	}
    }
    
    @Override
    public View getView(final int position,final View convertView,final ViewGroup parent) {
        View view = null;
        SMCMessageListAdapter$ItemViewHolder holder = null;
        final int orientation = this.getContext().getResources().getConfiguration().orientation;
        // Both tablet clauses below reduce to an orientation check. The shared footer collapses to
        // 1px for at least 6 messages outside landscape, or in landscape for more than 2 messages
        // on tablets or 5 or more on phones.
        int appUsageOrientation = Configuration.ORIENTATION_LANDSCAPE;
        //Decides to add padding in listview or not
		if(	((BankDrawerActivity.isTablet && (orientation != appUsageOrientation)) || (!BankDrawerActivity.isTablet && (orientation != appUsageOrientation))) && items.size() >= 6){
			  SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = 1;
		}else if ((((BankDrawerActivity.isTablet && (orientation == appUsageOrientation && items.size() > 2)) || (!BankDrawerActivity.isTablet && (orientation == appUsageOrientation && items.size() >= 5)))))  {
			SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = 1;
		}else{
  		  // Shorter lists keep the full footer height, and on tablets the shared footer is also
  		  // set to type 3.
  		  SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = 
  				  getContext().getResources().getDimensionPixelSize(R.dimen.privacy_terms_footer);
  		 if(BankDrawerActivity.isTablet)
  			 ((BankLayoutFooter)SwipeToDeleteBaseFragment.footerView).setFooterType(3);
		 }
		
	    // The position after the last message is the disclaimer footer, built anew on each call
	    // rather than recycled.
	    if(position==items.size())
        {
	    	LinearLayout footerLayout = new LinearLayout(DiscoverActivityManager.getActiveActivity());
	    	footerLayout.setOrientation(LinearLayout.VERTICAL);
	    	TextView disclaimerTextView = new TextView(DiscoverActivityManager.getActiveActivity());
	    	disclaimerTextView.setText(resources.getString(R.string.smc_disclaimer));
	    	disclaimerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	    	disclaimerTextView.setFocusable(false);
	        disclaimerTextView.setBackgroundColor(Color.WHITE);
	        
	        footerLayout.addView(disclaimerTextView);
	    	footerLayout.setVisibility(View.VISIBLE);
	    	// The extra footer view is added under the disclaimer only for the long lists that
	    	// collapsed the shared footer above.
	    	if(((BankDrawerActivity.isTablet && (orientation != appUsageOrientation)) || (!BankDrawerActivity.isTablet && (orientation != appUsageOrientation))) && items.size() >= 6){
	    		addDisclaimerFooter(footerLayout);
	    	}else if (((BankDrawerActivity.isTablet && (orientation == appUsageOrientation && items.size() > 2)) || (!BankDrawerActivity.isTablet && (orientation == appUsageOrientation && items.size() >= 5))))  {
	    		addDisclaimerFooter(footerLayout);
			}
            view= footerLayout;
        }
	    else
	    {
	        final SMCMessageListItem item = items.get(position);
	        // A convertView without a holder tag is the footer, so it is not reused for a message
	        // row.
	        if (convertView == null || !(convertView.getTag() instanceof SMCMessageListAdapter$ItemViewHolder)) {
	        	
	            view = inflater.inflate(R.layout.bank_smc_list_item, null);
	            holder = new SMCMessageListAdapter$ItemViewHolder();
	            holder.subjectText = (TextView)view.findViewById(R.id.message_title);
	            holder.accountText = (TextView)view.findViewById(R.id.message_account);
	            holder.dateText = (TextView)view.findViewById(R.id.message_date);
	            holder.closeButton = (ImageButton)view.findViewById(R.id.close_button);
	            
	            holder.deleteConfirmText  = (TextView)view.findViewById(R.id.delete_confirmation);
	            holder.deleteIcon =(ImageView) view.findViewById(R.id.bnk_smc_orange_del_btn);
	            holder.rowContainer = (RelativeLayout)view.findViewById(R.id.list_container);      
	            holder.swipeBackground = (SwipeBackgroundContainer)view.findViewById(R.id.list_view_background_container);

	            // Phone rows also wire the expand area, reply and delete buttons and their own web
	            // view; tablet rows leave those holder fields null.
	            if(!BankDrawerActivity.isTablet){
	                holder.progressBar = (ProgressBar)view.findViewById(R.id.progress);
	                holder.toolbar = (LinearLayout)view.findViewById(R.id.toolbar);
	                holder.plusButton = (ImageView)view.findViewById(R.id.plus_button);
	                holder.expandLayout = (LinearLayout)view.findViewById(R.id.layout_viewpager);
	                holder.deleteLayout = (LinearLayout)view.findViewById(R.id.delete_layout);
	                holder.deleteLayout.setVisibility(View.GONE);
              
	                holder.replyButton = (Button)view.findViewById(R.id.reply_button);
	                holder.replyButton.setOnClickListener(createReplyClickListener());
	                
	                holder.deleteButton = (Button)view.findViewById(R.id.delete_message_button);
	                
	                holder.toolbar.setVisibility(View.VISIBLE);
	                // This listener keeps the position from inflation time, even after the row is
	                // recycled for another position.
	                holder.deleteButton.setOnClickListener(new SMCMessageListAdapter$DeleteMessageClickListener(this, position, holder));

	                holder.webFrame = (FrameLayout)view.findViewById(R.id.webview_frame);
	                // Each phone row makes its web view once here and keeps it when recycled.
	                holder.webView = new WebView(getContext());
	    	        holder.webView.setWebViewClient(new SMCMessageListAdapter$MessageWebViewClient(this));
	                  
	            }
	            

	        } else {
	            view = convertView;
	            holder = (SMCMessageListAdapter$ItemViewHolder)view.getTag();
	        }

	        
	        holder.subjectText.setText(item.subject);
	        
	        if(!BankDrawerActivity.isTablet){
	            holder.readStatus = item.readMessageStatus;
	        }
	        //On tablets, append the account ending unless the message is not account specific
	        if(BankDrawerActivity.isTablet && !"Non-Account Specific".equals(item.account.nickname)){
	        	holder.accountText.setText(item.account.nickname + " " + item.account.accountNumber.getAccountEndingWithParenthesis());
	        }else{
	        	holder.accountText.setText(item.account.nickname);
	        }
	        // A null date leaves whatever text the recycled row's date view already holds.
	        if(item.messageDate !=null)
	        {
	        	final String messageDate = formatMessageDate(item.messageDate);
	        	holder.dateText.setText(messageDate);
	        }
	        
	        holder.messageId = item.id;
	        
	        // Unread messages get a white background and a bold subject; opened ones get the gray
	        // row drawable.
	        if(!item.readMessageStatus.equals("opened")){
	        	holder.rowContainer.setBackgroundColor(resources.getColor(R.color.white));
	            holder.subjectText.setTypeface(null, Typeface.BOLD);
	        }else{
	        	holder.rowContainer.setBackgroundResource(R.drawable.common_table_list_item_gray);
	        	holder.subjectText.setTypeface(Typeface.DEFAULT);
	        }
	        
	        // The tag is set before resetRowState, which reads the holder from it.
	        view.setTag(holder);
	        resetRowState(view);
	              
	       // Click and close handlers are replaced on every bind so they carry the current
	       // position.
	       if(BankDrawerActivity.isTablet){
	    	 
		        view.setOnClickListener(createRowClickListener(position));
		        holder.closeButton.setOnClickListener(createSwipeDeleteListener(position));
		       
	        }else{	
	        	
	        	view.setOnClickListener(createExpandClickListener(position,item));
	        	holder.closeButton.setOnClickListener(createSwipeCloseListener(holder.rowContainer));
	        	
	        }
	       
	        final RelativeLayout listRow = (RelativeLayout) view.findViewById(R.id.list_container);
	        // One shared touch listener serves all rows and reads each row's holder from its tag.
	        view.setOnTouchListener(rowTouchListener); 
	        
	        // On tablets, the position recorded for the other pane mode is cleared. The row
	        // matching the current mode's position reopens its swipe after 200ms, and other rows
	        // snap shut with no animation.
	        if(BankDrawerActivity.isTablet){
	        	final ImageButton slideClose = holder.closeButton;
	        	if(dualPane){
	        		swipedPosition =-1;
	        		if(position==swipedPositionTablet && swipedPositionTablet!=-1){
	        			holder.closeButton.postDelayed(new SMCMessageListAdapter$OpenTabletSwipeRunnable(this, slideClose), 200);
	        		}else{
	        			animateSwipe(holder.rowContainer,0,0);
	        			
	        		}
	        	}else{
	        		swipedPositionTablet =-1;
	        		if(position==swipedPosition && swipedPosition!=-1){
	            			holder.closeButton.postDelayed(new SMCMessageListAdapter$OpenSwipeRunnable(this, slideClose), 200);
	            	}else{
	            		animateSwipe(holder.rowContainer,0,0);
	            	}
	        	}
	        	
	       }else{
	        	  // On phones, the row whose id equals pendingSwipeItemId slides open after 300ms,
	        	  // and other rows snap to zero offset at once.
	        	  if (Long.parseLong(item.id) == pendingSwipeItemId) {
	                  RelativeLayout mListRow = holder.rowContainer;
	           
	                  fragmentRef.get().getMessageListView().postDelayed(
	                          new SMCMessageListAdapter$PendingSwipeRunnable(this, mListRow, holder), 300);
	              } else {
	                  animateSwipe(holder.rowContainer,0,0);
	              }
	        	  
	        	  /** Showing selected row if it was expanded **/
	        	
	        	  if (item.isExpandableFlag()) {
		        	  	holder.expandLayout.setVisibility(View.VISIBLE);		  
		              	holder.plusButton.setBackgroundResource(R.drawable.minus_btn);
		                holder.closeButton.setVisibility(View.GONE);
		               
        	        }else{	        		    		
	        			 holder.expandLayout.setVisibility(View.GONE);
	                     holder.plusButton.setBackgroundResource(R.drawable.plus_btn);
	                     holder.closeButton.setVisibility(View.VISIBLE);
	        		   
        	        }

	        	  // Rebinding an expanded item makes it the open row again: the previous open
	        	  // views collapse, this row's views replace them, and the detail is reloaded.
	        	  if (item.isExpandableFlag()) {
	        		  
	        		  pendingSwipeItemId = -1;
	        		  selectedMessageId= holder.messageId;
	        		  expandedPosition=position;
	        		  expandedHolder=holder;
	        		  
	        		  // The previous item's flag is cleared first; when that is this same item,
	        		  // the flag is set again at the end of the block.
	        		  if(expandedLayout != null){
	        			  expandedLayout.setVisibility(View.GONE);
		        		  expandedItem.setExpandableFlag(false);
		        		  expandedPlusButton.setBackgroundResource(R.drawable.plus_btn);
		        		  expandedCloseButton.setVisibility(View.VISIBLE);
	        		  }
	        		  	holder.expandLayout.setVisibility(View.VISIBLE);
		                holder.plusButton.setBackgroundResource(R.drawable.minus_btn);
		                
		                expandedLayout=holder.expandLayout;
		        		expandedItem=item;
		        		expandedPlusButton=holder.plusButton;
		        		expandedCloseButton=holder.closeButton;
		        		
        	        	fragmentRef.get().setSelectedPosition(position);
        	        	
        	        	if(!selectedMessageId.equals(""))
		        	       loadMessageDetail(item);
        	        	item.setExpandableFlag(true);
        	 }
	       view.setFocusableInTouchMode(true);
	      }
        
	    }
        return view;
    }
       
    /**
     * Adds a type 3 footer view below the disclaimer text.
     */
    private void addDisclaimerFooter(LinearLayout footerLayout) {
    	BankLayoutFooter footerView = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
    	footerView.setGravity(Gravity.CENTER_HORIZONTAL);
    	footerView.setFooterType(3);
    	footerLayout.addView(footerView);
      
    }
    
    /**
     * Turns a yyyy-MM-dd value into a short month-day form; for example, month 01 and day 05 give
     * Jan 5. Text that does not parse is returned unchanged.
     */
    private String formatMessageDate(final String s) {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        final SimpleDateFormat df2 = new SimpleDateFormat("MMM d",Locale.US);
        String formattedDate = s;
        try {
            formattedDate = df2.format(df.parse(s));
        } catch (ParseException e) {
            // pass thru without formatting
        }
        return formattedDate;
    }
    
    private android.view.View.OnClickListener createRowClickListener(final int position) {
        return new SMCMessageListAdapter$RowClickListener(this, position);
    }

	private android.view.View.OnClickListener createExpandClickListener(final int position,final SMCMessageListItem item) {
        return new SMCMessageListAdapter$ExpandClickListener(this, position, item);
    }
    
    /**
     * Renders the selected message when its detail is cached, and requests it otherwise. Cached
     * PDFs load the asset viewer into activeHolder's web view. Other types write the HTML body
     * into expandedHolder's web view unless its frame already holds one, then show the delete
     * button and, when allowed, reply. Uncached messages are fetched from the item's self link,
     * with the call's message id recorded for notifySuccess.
     */
    public void loadMessageDetail(SMCMessageListItem item) {
    	
    	if(BankUser.instance().getIdToMessageMap().containsKey(selectedMessageId))
    	{
    		showMessageViews();
    		String ContentType = BankUser.instance().getInbox().getContentType(selectedMessageId);
    		MessageDetail detail = BankUser.instance().getIdToMessageMap().get(selectedMessageId);
    		if(ContentType.equals("application/pdf")){
    			pdfMessageId = selectedMessageId;
    			try{
    	   			setupPdfViewer();
    	   			DiscoverBaseActivity activity;
        			activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();	
    	   		 	SMCMessageListAdapter$JavaScriptInterface jsi = new SMCMessageListAdapter$JavaScriptInterface(this, activity.getContext());
    	   		 	activeHolder.webView.addJavascriptInterface(jsi, "jsinterface");
		   			// Clearing the frame first means the check below always finds no web view, so
		   			// the PDF view is always added.
		   			activeHolder.webFrame.removeAllViews();
		   			if(!(activeHolder.webFrame.getChildAt(0) instanceof WebView)){
    	   			activeHolder.webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	   			activeHolder.webFrame.addView(activeHolder.webView);
    	   			}
    	   		 	
    	   		 }catch(Exception e)
    	   		 {
    	   			 Utils.logDebug("exception....."+e.toString());
    	   		 }
    	        
    		}else{
    			// A frame already holding a web view keeps what it shows, so the body is written
    			// only once per frame.
    			if(!(expandedHolder.webFrame.getChildAt(0) instanceof WebView)){
		        setupMessageBodyViewer(expandedHolder.webView);
		        expandedHolder.webView.loadDataWithBaseURL(null, detail.body, "text/html",
		                "UTF-8", null);
		        expandedHolder.webView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		        expandedHolder.webFrame.addView(expandedHolder.webView);
    			}
    		}
		        
	        // Reply appears only for incoming messages that allow a reply; delete is shown for
	        // every cached detail.
	        if(detail.canReplyTo && detail.incomingMessage)
	        {
	        	expandedHolder.replyButton.setVisibility(View.VISIBLE);
	        }
	        expandedHolder.deleteButton.setVisibility(View.VISIBLE);
    		   		
    	}else{
    	String url = null;
        if (item != null) {
            // The item is expected to carry a self link.
            url = item.links.get("self").url;
        }else{
        	HashMap messages = BankUser.instance().getIdToMessageMap();
    		if(messages.containsKey(selectedMessageId))
    			url= ((MessageDetail) messages.get(selectedMessageId)).links.get("self").url;
        	
        }
        if(!selectedMessageId.equals("") && url!=null){
        	final NetworkServiceCall<?> call = BankServiceCallFactory.createGetMessageDetailCall(detailResponder, url,selectedMessageId);
        	// Keying the id to the call lets a late response be cached under the id it was sent
        	// for, even after the selection has moved.
        	pendingDetailIds.put(call, selectedMessageId);
        	call.submit();
        	}
		
    	}
    }
    
    /* Message bodies are shown without script or file access, also in a row view that showed a PDF before */
    @SuppressLint("NewApi")
    private void setupMessageBodyViewer(final WebView webView) {
    	final WebSettings settings = webView.getSettings();
    	settings.setJavaScriptEnabled(false);
    	settings.setAllowFileAccessFromFileURLs(false);
    	settings.setAllowUniversalAccessFromFileURLs(false);
    	webView.removeJavascriptInterface("jsinterface");
    }
    
    @SuppressLint("NewApi")
	
	public WebSettings setupPdfViewer()
    {
    	// Switches the active holder's web view to the bundled PDF viewer page, with script, zoom
    	// and file-URL access on and an initial scale taken from the display width.
    	WebSettings webViewSetting = activeHolder.webView.getSettings();
    	webViewSetting.setJavaScriptEnabled(true);
    	
    	
    	webViewSetting.setBuiltInZoomControls(true);
		
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
       
        // The scale is the display width over the reference width, as a percent rounded up; a
        // 1200px display gives 150.
        double avg = Math.ceil(((float)width/originalAppWidth) * 100.0f);
		Log.v("ORIG_APP_W", " = "+originalAppWidth);
		Log.v("ORIG_APP_H", " = "+originalAppHeight);
		Log.v("width", " = "+width);
		Log.v("this.appView.getMeasuredHeight()", " = "+height);
		Log.v("globalScale", " = "+avg);
		Log.v("this.appView.getScale()", "index="+activeHolder.webView.getScale());
       
        
        activeHolder.webView.setInitialScale((int)avg);
        
      
    	webViewSetting.setUseWideViewPort(true);
    	webViewSetting.setLoadWithOverviewMode(true);
    	webViewSetting.setRenderPriority(RenderPriority.HIGH);
		activeHolder.webView.setWebChromeClient(new WebChromeClient());
		activeHolder.webView.loadUrl("file:///android_asset/pdfviewer/bank_pdf_viewer_page.html");
		webViewSetting.setAllowFileAccessFromFileURLs(true);
		webViewSetting.setAllowUniversalAccessFromFileURLs(false);
		webViewSetting.setDefaultZoom(ZoomDensity.FAR);
		webViewSetting.setSupportZoom(true);
    	return webViewSetting;
    }
   
    private android.view.View.OnClickListener createSwipeDeleteListener(final int position) {
        return new SMCMessageListAdapter$SwipeDeleteListener(this, position);
    }
    
    
    private android.view.View.OnClickListener createSwipeCloseListener(final View v) {
        return new SMCMessageListAdapter$SwipeCloseListener(this, v);
    }
    
            
    //Re-opens the swipe of the row that holds the given close button
    private void openSwipeRow(int position,View closeOrTapToDelete)
    {
    	// Ignored while a prompt is open or a slide runs; otherwise the row slides from rest, and
    	// its position is recorded for the current pane mode.
    	if(deleteConfirmOpen || animating)
    		return;
    	swipeOffset = 0;
    	View row = (View) closeOrTapToDelete.getParent(); 
        float offset = - row.getWidth()*deleteSwipeRatio;
        animateSwipe(row,offset,1000);
        if(dualPane){
        	swipedPositionTablet = position;
        }else{
        	swipedPosition = position;
        }
        
    }

    /**
     * Slides the row back over one second and clears both tablet positions; resetRowState acts
     * only if the background view carries a holder tag.
     */
    private void resetSwipe(SMCMessageListAdapter$ItemViewHolder holder) {
        animateSwipe(holder.rowContainer,0,1000);
        resetRowState(holder.swipeBackground);
        if(BankDrawerActivity.isTablet){
        	swipedPositionTablet = -1;
        	swipedPosition = -1;
        }
        
    }

    /**
     * Follows a drag by pinning the row at the finger offset with a zero-length translate, and
     * stores that offset as the start of the release slide.
     */
    private void applySwipeOffset(View x, float offset) {
        TranslateAnimation reverseAnim = new TranslateAnimation(offset, offset, 0, 0 );
        reverseAnim.setFillAfter(true);
        reverseAnim.setFillEnabled(true);
        x.startAnimation(reverseAnim);
        swipeOffset = offset;
        SMCMessageListAdapter$ItemViewHolder holder = getRowHolder(x);
        holder.swipeBackground.setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
        holder.swipeBackground.invalidate();
    }

    /**
     * Slides a row from swipeOffset to the target. A zero target or zero duration does not set
     * animating, so such snaps leave touches open. Fill-after holds the row at the target, and the
     * listener sets state from that target.
     */
    final void animateSwipe(final View v, final float offset, final long duration) {
        if(offset!=0f && duration!= 0) {
            animating = true;
        }

        TranslateAnimation row_push_left = new TranslateAnimation(swipeOffset, offset, 0, 0 );
        row_push_left.setDuration(duration);
        row_push_left.setFillAfter(true);
        row_push_left.setFillEnabled(true);

        row_push_left.setAnimationListener(new SMCMessageListAdapter$SwipeAnimationListener(this, v, offset));
        v.startAnimation(row_push_left);
    }

    /**
     * The holder tag sits on the parent, so callers pass the row container rather than the row.
     */
    private SMCMessageListAdapter$ItemViewHolder getRowHolder(View listRow) {
        return (SMCMessageListAdapter$ItemViewHolder)((View)listRow.getParent()).getTag();
    }

    final void showRowText(View v) {
        if( v.getTag() instanceof SMCMessageListAdapter$ItemViewHolder) {
            SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder)v.getTag();
            if(BankDrawerActivity.isTablet){
	            holder.subjectText.setVisibility(View.INVISIBLE);
	            holder.accountText.setVisibility(View.INVISIBLE);
	            holder.dateText.setVisibility(View.INVISIBLE);
            }else{
            	holder.subjectText.setVisibility(View.VISIBLE);
	            holder.accountText.setVisibility(View.VISIBLE);
	            holder.dateText.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Restores the subject, account and date and clears the prompt text and icon; views without a
     * holder tag are left alone.
     */
    private void resetRowState(View row) {
        if( row.getTag() instanceof SMCMessageListAdapter$ItemViewHolder) {
            SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder)row.getTag();
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.accountText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.deleteConfirmText.setText("");
            if(holder.deleteIcon!=null){
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Submits the delete for the item's self link, slides the row fully out over half a second,
     * and schedules removal two seconds later. Until then deleting stays true, so the touch
     * listener swallows touches on every other row.
     */
    private void confirmDeleteRow(View listRow,SMCMessageListItem selectedDeletedItem) {
        deleteConfirmOpen = false;
        deleting = true;
        SMCMessageListAdapter$ItemViewHolder holder = getRowHolder(listRow);
        
        BankServiceCallFactory.deleteMessageCall(selectedDeletedItem.links.get("self").url, holder.messageId).submit();
        animateSwipe(listRow,-listRow.getWidth(),500);
        holder.swipeBackground.setShowDeleteConfirm(true);
        holder.swipeBackground.invalidate();
        
        swipeOffset = 0;

        new Handler().postDelayed(new SMCMessageListAdapter$RemoveRowRunnable(this, listRow), 2000);
    }
    
    /**
     * Removes the deleted row once, whichever comes first of the delayed task and a touch on it;
     * the deleting flag guards against a second run.
     */
    final void removeRowAfterDelete(View listRow) {
        if(!deleting) {
            return;
        }
        deleting = false;
        ListView listView = fragmentRef.get().getMessageListView();

        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        // Tops of the other visible rows are saved by item id so the pre-draw listener can move
        // them into their new places.
        for ( int i = 0; i < listView.getChildCount(); i++ ) {
            View child = listView.getChildAt(i);
            long itemId = getItemId(firstVisibleItemPosition+i);
            if ( child!=null && !child.equals(listRow) ){
                savedRowTops.put(itemId, child.getTop());
            }
        }

        // The row's list position indexes items directly, since the footer follows the last
        // message.
        int deletePosition = listView.getPositionForView(listRow);
        // The unread count is lowered before removal, while the item is still at that index.
        decrementUnreadIfNeeded(items.get(deletePosition));
        items.remove(deletePosition);

        final ViewTreeObserver observer = listView.getViewTreeObserver();
        // Registered before notifyDataSetChanged so the shift runs on the first draw of the new
        // layout.
        observer.addOnPreDrawListener(new SMCMessageListAdapter$RowShiftPreDrawListener(this, observer, listView));

        SMCMessageListAdapter.this.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void notifyDataSetChanged() {
    	// Every data change drops open prompts, pending swipes and offsets, since rows may now
    	// show other messages.
    	if(BankDrawerActivity.isTablet)
    	{
    		swipedPositionTablet = -1;
    		swipedPosition = -1;
    	}
        deleteConfirmOpen = false;
        swipedRowView = null;
        pendingSwipeItemId = -1;
        swipeOffset = 0;
        super.notifyDataSetChanged();
    }

    private void updateEmptyState() {
        // Only an empty count toggles the fragment's background flag.
        if(getCount()==0) {
            boolean showBackground = !fragmentRef.get().isBackgroundShown();
            fragmentRef.get().setBackgroundShown(showBackground);
        }
    }

    private void decrementUnreadIfNeeded(SMCMessageListItem deletedItem) {
        // Only unread deletions lower the user's unread count, by one.
        if(!deletedItem.readMessageStatus.equals("opened")) {
            int updatedCount = BankUser.instance().getUnreadMessageCount()-1;
            BankUser.instance().setUnreadMessageCount(updatedCount);
        }
    }

    /**
     * One shared instance holds the drag state of whichever row is being touched.
     */
    private View.OnTouchListener rowTouchListener = new SMCMessageListAdapter$RowTouchListener(this);
        
       
        final Drawable getOrangeCloseIcon() {
        	return DiscoverActivityManager.getActiveActivity().getResources().getDrawable(R.drawable.common_smc_orange_x);
        }

        final Drawable getGrayCloseIcon() {
       	   return DiscoverActivityManager.getActiveActivity().getResources().getDrawable(R.drawable.common_smc_gray_x);
        }
        
        /**
         * Static: the statements link in a message body falls back on the account of the last
         * detail response while the message shown is not cached.
         */
        private void setCurrentAccount(Account Currentaccount)
        {
           	SMCMessageListAdapter.currentAccount=Currentaccount;	
        }
        
        private void showLoadError() {
            // Replaces the expanded row's frame content with the error text, unless the frame
            // already shows a text view.
            if(!(expandedHolder.webFrame.getChildAt(0) instanceof TextView)){
    		expandedHolder.webFrame.removeAllViews();
    		Activity activity = DiscoverActivityManager.getActiveActivity();
            TextView msg= new TextView(activity);
            msg.setGravity(Gravity.CENTER);
            msg.setText(loadErrorText);
            expandedHolder.webFrame.addView(msg);
            }
        }
        
        private android.view.View.OnClickListener createReplyClickListener() {
            return new SMCMessageListAdapter$ReplyClickListener(this);
        }

        /**
         * Builds and shows the delete confirmation modal: yes deletes through the confirm listener
         * with the given id and position, and cancel only dismisses.
         */
        public void confirmDeleteMessage(final int position, final String messageId) {
        	
            final BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
            final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(activity);
          
            modal.hideNeedHelp();
            modal.getTopView().setTitle(R.string.bnk_smc_delete_modal_title);
            modal.getTopView().setContent(R.string.bnk_smc_delete_modal_body);
			modal.getBottomView().setOkButtonText(R.string.bank_yes_delete);
			modal.getBottomView().setCancelButtonText(R.string.cancel_text);
			modal.getBottomView().getOkButton().setOnClickListener(
					new SMCMessageListAdapter$DeleteConfirmListener(this, modal, messageId, position));
			modal.getBottomView().getCancelButton().setOnClickListener(
					new SMCMessageListAdapter$DeleteCancelListener(this, modal));
			activity.showCustomAlert(modal);
        }

		public int getSwipedPositionTablet() {
			return swipedPositionTablet;
		}
		
		public int getSwipedPosition() {
			return swipedPosition;
		}
		/**
		 * Moves a row from the given vertical offset back to its place over half a second.
		 */
		final void slideVertically(final View v, final float offset) {
	        TranslateAnimation row_push_up = new TranslateAnimation(0, 0, offset, 0 );
	        row_push_up.setDuration(500);
	        v.startAnimation(row_push_up);
	    }
    
	public void setDualPane(boolean dualPaneViewPresent)
	{
		this.dualPane= dualPaneViewPresent;
	}

	/**
	 * Failures change no view and no state.
	 */
	@Override
	public void notifyFailure(Throwable e) {
	}

	/**
	 * JSON details are cached under the response id, and only when non-null. Other details are
	 * cached under the id their call was sent for, even when null. Both paths then render the
	 * selected message from the cache.
	 */
	@Override
	public void notifySuccess(MessageDetail response,NetworkServiceCall<?> serviceCall) 
	{	
		// The id the call was sent for wins; the current selection is used when the call was not
		// recorded.
		String requestedId = pendingDetailIds.remove(serviceCall);
		if(requestedId == null)
			requestedId = selectedMessageId;
		if(BankUser.instance().getInbox().getContentType(requestedId).equals("application/json")){
		if(response!=null){
			String response_id = response.id;
			HashMap messages = BankUser.instance().getIdToMessageMap();
			messages.put(response_id, response);
			String messageDate=response.messageDate;
			setCurrentAccount(response.account);
				showMessageViews();
				loadMessageDetail(null);
				// The unread count is lowered when the expanded row was bound as unread.
				if (!(expandedHolder.readStatus.equals("opened"))) {
	                int updatedCount = BankUser.instance().getUnreadMessageCount() - 1;
	                BankUser.instance().setUnreadMessageCount(updatedCount);
	            }
	            // The JSON path marks the inbox entry read only for incoming messages, while the
	            // other path always marks it.
	            if(response.incomingMessage)
	        	   BankUser.instance().setInboxMessageRead(expandedPosition);
		}
		}else
		{
			HashMap messages = BankUser.instance().getIdToMessageMap();
			messages.put(requestedId, response);
			showMessageViews();
			loadMessageDetail(null);
			if (!(expandedHolder.readStatus.equals("opened"))) {
                int updatedCount = BankUser.instance().getUnreadMessageCount() - 1;
                BankUser.instance().setUnreadMessageCount(updatedCount);
            }
            BankUser.instance().setInboxMessageRead(expandedPosition);
		}
		
	}
	@Override
	public boolean notifyError(ErrorResponse<?> response) {
		// Errors reveal the frame and put the load-error text in place of the body.
		showMessageViews();
		showLoadError();
		return true;
	}

	private void showMessageViews(){
		// Shows the expanded row's frame and toolbar and hides its progress bar; expandedHolder
		// has to be set first.
		expandedHolder.webFrame.setVisibility(View.VISIBLE);
		expandedHolder.toolbar.setVisibility(View.VISIBLE);
		expandedHolder.progressBar.setVisibility(View.GONE);
	}

}
