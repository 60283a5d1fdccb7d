/*
 * A tab host whose own action modes, and those requested by descendant views, start with the
 * callback returned by ClipboardBridge.wrapCallback.
 */
package app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.TabHost;

import app.clipboard2.ClipboardBridge;

public class SecureTabHost extends TabHost{
	public SecureTabHost(Context context) {
		super(context);
	}

	public SecureTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecureTabHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The platform provides this four-argument view constructor only from API 21.
	 */
	public SecureTabHost(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	
	@Override
	public ActionMode	startActionMode(ActionMode.Callback callback){
	    return super.startActionMode(ClipboardBridge.wrapCallback(callback));
	}
	
	@Override
	public ActionMode	startActionMode(ActionMode.Callback callback, int type){
	    return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
	}
	
	@Override
	public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback){
	    // Descendant views ask their parent to start action modes through startActionModeForChild,
	    // so wrapping here also covers text selection inside the tabs.
	    return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback));
	}

	@Override
	public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type){
	    return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback), type);
	}
}
