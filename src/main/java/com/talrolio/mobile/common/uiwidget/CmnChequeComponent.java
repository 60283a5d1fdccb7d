/*
 * Inflates a cheque picture inside a scrollable parent that animates between a collapsed and an
 * expanded height, with left and right controls that pick the routing or account number. It starts
 * expanded and collapses itself two seconds after construction; only then does the click surface
 * begin toggling between the two states. Choosing an item swaps the picture to its highlighted
 * version and reports the choice to the optional listener. Heights come from drawable sizes and
 * can be recomputed with loadImage. expand and colapse each act only when the container's vertical
 * position is on the matching side of zero.
 */
package com.talrolio.mobile.common.uiwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.utils.CmnScaleAnimation;

public class CmnChequeComponent extends RelativeLayout implements View.OnClickListener {

	/**  holds animation Duration **/
	private int mAnimationDutation = 300;
	
	/** identifies if tray is expanded or collapsed **/
	boolean mIsExpand = true;
	
	/** holds the height of View in Collapse state **/
	private int COLLAPSED_HEIGHT = 400;
	
	/** holds the height of View in Expand state **/
	private int EXPAND_HEIGHT = 400;
	
	/** parent layout **/
	private ScrollView parent;
	
	/** Source image  **/
	private ImageView sourceImage;
	
	/** container whose position identifies the expanded state **/
	private RelativeLayout container;
	
	/** Listener for item selection **/
	private CmnChequeListner listner;
	
	private ImageView mExpandColapseControl;
	
	private ImageView leftControl;
	
	private ImageView rightControl;
	
	LinearLayout chequeClickComponent;
	
	/**
	 * Delay in milliseconds before the automatic first collapse.
	 */
	public final int CHEQUE_IMAGE_IN_EXPANDED_DURATION = 2000;
	
	public CmnChequeComponent(Context context) {
		super(context);
		init();
	}

	public CmnChequeComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CmnChequeComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public CmnChequeComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	/**
	 * Shows the highlighted drawable and recomputes both heights from the drawables' intrinsic
	 * sizes, keeping the previous value for a null drawable. For example, a 120 px normal image
	 * sets COLLAPSED_HEIGHT to 120, replacing init's 54 dp.
	 */
	public void loadImage(int highlightedVersion, int normalVersion) {
	    if (sourceImage != null) {
            sourceImage.setImageResource(highlightedVersion);
        }

        final Drawable collapsedImage = getResources().getDrawable(normalVersion);
        final Drawable expandedImage = getResources().getDrawable(highlightedVersion);

        COLLAPSED_HEIGHT = (collapsedImage != null) ? collapsedImage.getIntrinsicHeight() : COLLAPSED_HEIGHT;
        EXPAND_HEIGHT = (expandedImage != null) ? expandedImage.getIntrinsicHeight() : EXPAND_HEIGHT;
	}
	
	public void setListner(CmnChequeListner listner) {
		this.listner = listner;
	}
	
	private void init() {
		// With attachToRoot true, the layout's children are added to this view, and the lookups
		// that follow search them.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =  inflater.inflate(R.layout.cmn_cheque_component, this, true);
		parent = (ScrollView) view.findViewById(R.id.parent);
		container = (RelativeLayout)view.findViewById(R.id.container);
		sourceImage = (ImageView)view.findViewById(R.id.cheque_image);
		mExpandColapseControl = (ImageView)view.findViewById(R.id.expand_colapse_control);
		leftControl = (ImageView)view.findViewById(R.id.leftItem);
		rightControl = (ImageView)view.findViewById(R.id.rightItem);
		leftControl.setOnClickListener(this);
		rightControl.setOnClickListener(this);
		chequeClickComponent = (LinearLayout)view.findViewById(R.id.cheque_click_surface);
		
		final Drawable expandedImage = getResources().getDrawable(R.drawable.expanded_cheque_image);
		// Collapsed height is fixed at 54 dp, for example 108 px at density 2.0, while the
		// expanded height follows the full cheque picture.
		COLLAPSED_HEIGHT = dpToPx(54);
        EXPAND_HEIGHT = (expandedImage != null) ? expandedImage.getIntrinsicHeight() : EXPAND_HEIGHT;
        
		// Handler bound to the constructing thread's looper. The toggle listener is installed only
		// inside the delayed runnable, so taps do not toggle during the first two seconds.
		Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
            	colapse();
            	chequeClickComponent.setOnClickListener(new OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if (mIsExpand) {
    						colapse();
    					} else {
    						expand();
    					}
    				}
    			});
            }
        }, CHEQUE_IMAGE_IN_EXPANDED_DURATION);
		
		
	}

	final void expand() {
		
		// Acts only while the container's y is negative; otherwise nothing changes, including
		// mIsExpand. The parent's layout height is set to COLLAPSED_HEIGHT before the animation is
		// started with EXPAND_HEIGHT and the parent's current height.
		if (container.getY() < 0) {
			LayoutParams lp = (LayoutParams)parent.getLayoutParams();
			lp.height = COLLAPSED_HEIGHT;
			parent.setLayoutParams(lp);
			CmnScaleAnimation scaleAnimation = new CmnScaleAnimation(parent, EXPAND_HEIGHT, parent.getHeight());
			DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
			scaleAnimation.setInterpolator(decelerateInterpolator);
			scaleAnimation.setDuration(mAnimationDutation);
			parent.startAnimation(scaleAnimation);
			mExpandColapseControl.setImageResource(R.drawable.colapse_image);
			mIsExpand = true;
		}
	}
	
	final void colapse() {
		// Acts only when the container's y is zero or more. Unlike expand, it leaves the parent's
		// layout params as they are.
		if (container.getY() >= 0) {
			CmnScaleAnimation scaleAnimation = new CmnScaleAnimation(parent, COLLAPSED_HEIGHT, parent.getHeight());
			scaleAnimation.setDuration(mAnimationDutation);
			DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
			scaleAnimation.setInterpolator(decelerateInterpolator);
			parent.startAnimation(scaleAnimation);
			mIsExpand = false;
			mExpandColapseControl.setImageResource(R.drawable.expand_image);
		}
	}
	
	public void setHighligthItem(CmnChequeListner.ChequeItems item) {
		// Only swaps the picture and does not notify the listener, unlike onClick. NONE returns to
		// the plain cheque image.
		switch (item) {
		case ACCOUNT_NUMBER:
			sourceImage.setImageResource(R.drawable.expanded_cheque_account_number);
			break;
			
		case ROUTING_NUMBER:
			sourceImage.setImageResource(R.drawable.expanded_cheque_routing_number);
			break;
			
		case NONE:
			sourceImage.setImageResource(R.drawable.expanded_cheque_image);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The left control maps to the routing number and the right one to the account number. The
		// picture changes even when no listener is set.
		if (v.getId() == R.id.leftItem) {
			sourceImage.setImageResource(R.drawable.expanded_cheque_routing_number);
			
			if (listner != null) {
				listner.ItemSelected(CmnChequeListner.ChequeItems.ROUTING_NUMBER);
			}
			
		} else if (v.getId() == R.id.rightItem){
			sourceImage.setImageResource(R.drawable.expanded_cheque_account_number);
			
			if (listner != null) {
				listner.ItemSelected(CmnChequeListner.ChequeItems.ACCOUNT_NUMBER);
			}
		}
	}
	
	/**
	 * Listener notified when a cheque item is selected
	 */
	public interface CmnChequeListner {
		
		/**
		 * possible cheque items
		 */
		enum ChequeItems {
			NONE,
			ROUTING_NUMBER,
			ACCOUNT_NUMBER
		}
		
		/**
		 * supports item selection
		 * @param item the selected item
		 */
		void ItemSelected(ChequeItems item);
	}

	private int dpToPx(int dp) {
        // applyDimension returns a float and the cast truncates: 54 dp at density 1.5 gives 81 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
