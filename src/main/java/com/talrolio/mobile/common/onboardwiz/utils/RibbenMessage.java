/*
 * Shows one banner at a time over a caller's FrameLayout, sliding it in from the top and later
 * sliding it out. The static show method builds the shared instance through createAndShow, which
 * inflates the view, applies type, style and text, and attaches it to the root; while that
 * instance is set, further show calls return it unchanged. scheduleHide posts a delayed runnable
 * whose delay depends on the message type, and hideWithAnimation or hideImmediately remove the
 * banner sooner. The static instance and fragment fields are shared by every call, and dismiss
 * clears the instance so the next show builds a new banner.
 */
package com.talrolio.mobile.common.onboardwiz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;

/**
 * Provides a view that flies down from the top of the screen.
 *
 *
 */
public class RibbenMessage {

	/**
	 * Inflated once per instance; this same view is attached, animated and hidden, never inflated
	 * again.
	 */
	View ribbonView;

	/**
	 * Created with the instance, so it posts to the Looper of the thread that builds it;
	 * hideRunnable is posted here and removed by removeHideCallbacks.
	 */
	private final Handler handler = new Handler();

	Context context = null;

    /**
     * The single ribbon on screen; while it is non-null, show and createAndShow return it instead
     * of building another.
     */
    static RibbenMessage instance = null;

    /**
     * Picks the auto-hide delay in getTimeout.
     */
    private int messageType;

    private int messageStyle;

    private String message;

    private TextView messageView;

    /**
     * Static, so it is shared across instances and stays set after show; hideWithAnimation does
     * nothing while it is null, and hideRunnable checks its visibility before animating.
     */
    static Fragment fragment;

    TimeOutListener timeOutListener;

	/**
	 * Creates a new instance of ribben message with this context
	 * @param context context is very important to call from fragment.
	 */
	private RibbenMessage(Context context ) {
		// Kept for resource lookups in dpToPx and getStyleIcon; it must be able to supply a
		// LayoutInflater.
		this.context = context;
		final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ribbonView = vi.inflate(R.layout.messge_ribben, null);
		ribbonView.requestFocus();
		messageView = (TextView) ribbonView.findViewById(R.id.messsage);
		LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) messageView.getLayoutParams();
		// Only the left padding is scaled from dp; top and bottom are raw pixel counts, so on a
		// density-2 screen this gives 32, 18, 0 and 16 px.
		messageView.setPadding(dpToPx(16), 18, 0, 16);
		messageView.setLayoutParams(mParam);
		messageView.requestFocus();
	}

    /**
     * Converts through TypedValue and truncates to int, so 16 dp at density 1.5 gives 24 px.
     */
    private int dpToPx(int dps) {

        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }
    /**
     * Shows a ribbon message in the given root layout.
     * @param fragment caller view's fragment
     * @param rootLayout layout that should act as root layout
     * @param messageRes string resource id as a message
     * @param messageType display duration: 0 short, 2 long, anything else medium
     * @param style 0 for error, anything else for success
     * @param timeOutListener notified when the message has been hidden
     * @return the shown instance
     */
    public static RibbenMessage show(Fragment fragment,
                                     FrameLayout rootLayout,
                                     int messageRes,
                                     int messageType, int style, TimeOutListener timeOutListener) {
        // When a ribbon is already showing, the returned instance keeps its old message, style and
        // listener; only the static fragment is replaced.
        instance = createAndShow(fragment.getActivity(), rootLayout, messageRes, messageType, style,timeOutListener);
        instance.setFragment(fragment);
        return instance;
    }

    /**
     * Creates a new instance of ribben message. if called before hide instance needs to be released.
     */
    private static RibbenMessage createAndShow(Context context, FrameLayout rootLayout, int messageRes, int messageType, int style, TimeOutListener timeOutListener) {
       if(instance==null) {
           instance = new RibbenMessage(context);
           instance.setMessageType(messageType);
           instance.setTimeOutListener(timeOutListener);
           instance.setStyle(style);
           instance.setMessage(context.getString(messageRes));
           instance.messageView.setContentDescription(context.getString(messageRes));
           FrameLayout root = rootLayout ;
           // A freshly inflated view has no parent, so this check throws only when rootLayout is
           // null, because null then equals the missing parent.
           if(instance.getView().getParent() != root){
               root.addView(instance.getView());
           }
           else
               throw new RuntimeException("root layout isn't part of layout or may be null.");
           Animation anim = AnimationUtils.loadAnimation(context,R.anim.slide_from_top);
           instance.getView().startAnimation(anim);
       }
       return instance;
    }

    /**
     * Cancels a pending timed hide and forgets the instance so the next show builds a new one; it
     * leaves the view attached and does not change its visibility.
     */
    public static void dismiss() {
        if(instance!=null) {
            instance.removeHideCallbacks();
            instance = null;
        }
    }

    /**
     * Stops the timed hide but keeps the instance, so the banner stays on screen until it is
     * hidden another way.
     */
    public static void cancelScheduledHide(){
        if(instance!=null)
            instance.removeHideCallbacks();
    }

	 public static void hideWithAnimation(){
	        if(fragment !=null) {
	            if(instance!=null) {
	                Animation slide_to_top = AnimationUtils.loadAnimation(fragment.getActivity(),R.anim.slide_to_top);
	                // The banner stays in place for one second before it starts sliding out.
	                slide_to_top.setStartOffset(1000);
	                // Captured so the end callback acts on this banner even if instance changes
	                // during the animation.
	                final RibbenMessage shown = instance;
	                slide_to_top.setAnimationListener(new Animation.AnimationListener() {
	                    @Override
	                    public void onAnimationStart(Animation animation) {
	                    }
	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        shown.getView().setVisibility(View.GONE);
	                        // Clears the static instance only if no newer ribbon replaced it while
	                        // the animation ran.
	                        if(instance == shown) {
	                            dismiss();
	                        }
	                        // Any exception from the listener, including one from a missing
	                        // listener, is printed rather than thrown out of the animation
	                        // callback.
	                        try {
	                            shown.getTimeOutListener().onTimeOut();
	                        }catch (Exception e){
	                            e.printStackTrace();
	                        }
	                    }
	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	                    }
	                });
	                instance.getView().startAnimation(slide_to_top);
	            }
	        }
	    }

    /**
     * Hides and forgets the banner at once, with no animation and no listener call.
     */
    public static void hideImmediately(){
        if(instance!=null) {
            if(instance.getView() != null) {
                instance.getView().setVisibility(View.GONE);
                dismiss();
            }
        }
    }


	//setting message
	public void setMessage(String message) {
		this.message =message;
		messageView.setText(message);
		messageView.setContentDescription(message);
		messageView.requestFocus();
	}

    private void setFragment(Fragment fragment) {
        RibbenMessage.fragment = fragment;
    }

    /**
     * Makes the view visible again and restarts the countdown; removing the old runnable first
     * means repeated calls push the hide later instead of queuing several. For example, with type
     * 2 the banner hides 5000 ms after the last call.
     */
    public void scheduleHide() {
        instance.setVisibility(View.VISIBLE);
    	handler.removeCallbacks(hideRunnable);
    	handler.postDelayed(hideRunnable, getTimeout());
    }

	/**
	 * Style 0 gives the error color and icon; every other value, not only 1, gives the success
	 * look.
	 */
	public void setStyle(int style) {
		this.messageStyle = style;
		messageView.setCompoundDrawablesWithIntrinsicBounds(getStyleIcon(style), null,null, null);
		messageView.setBackgroundColor(messageView.getResources().getColor(getStyleColor(style)));
	}

	private int getStyleColor(int style){
		switch(style){
			case 0:
				return R.color.onboard_bannr_error_color;
			case 1:
				return R.color.onboard_bannr_success_color;
			default:
				return R.color.onboard_bannr_success_color;
		}
	}

	private Drawable getStyleIcon(int style){
		switch(style){
			case 0:
				return context.getResources().getDrawable(R.drawable.onboard_error);
			case 1:
				return context.getResources().getDrawable(R.drawable.onboard_success_global);
			default:
				return context.getResources().getDrawable(R.drawable.onboard_success_global);
		}
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	/**
	 * Returns 2000 ms for type 0, 3000 for 1, 5000 for 2, and 3000 for any other value.
	 */
	private long getTimeout(){
		switch(messageType){
			case 0:
				return 2000l ;
			case 1:
				return 3000l ;
			case 2:
				return 5000l ;
			default:
				return 3000l ;
		}
	}

	public View getView() {
		return ribbonView;
	}

    public void setVisibility(int visibility) {
        ribbonView.setVisibility(visibility);
    }

	/**
	 * Runs when the timeout elapses. It animates only when a listener is set and either the owning
	 * fragment is visible with its menu shown, or no fragment is set and the context activity is
	 * not finishing; otherwise the banner stays where it is.
	 */
	private Runnable hideRunnable = new Runnable() {
		public void run() {
			if(timeOutListener != null){
				if((fragment != null && fragment.isVisible() && fragment.isMenuVisible()) || (fragment == null && context!= null && ! ((Activity) context).isFinishing()) ){
                    Animation slide_to_top = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_to_top);
                    slide_to_top.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                        	// The view is set to GONE first and only then is the listener told;
                        	// the static instance is left as it is.
                        	ribbonView.setVisibility(View.GONE);
                            timeOutListener.onTimeOut();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ribbonView.startAnimation(slide_to_top);
                }
			}
		}
	};

    private void removeHideCallbacks(){
    	handler.removeCallbacks(hideRunnable);
    }

    /**
     * Called when the hide animation of the ribbon has ended.
     */
    public interface TimeOutListener {
        /**
         * Called once the banner has slid away and been set to GONE.
         */
        void onTimeOut();
    }

    public TimeOutListener getTimeOutListener() {
        return timeOutListener;
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }


}
