/*
 * Both startActionMode overloads hand the platform a callback passed through
 * ClipboardBridge.wrapCallback, so selection menus on this GL view go through the clipboard
 * checks.
 */
package app.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ActionMode;

import app.clipboard2.ClipboardBridge;

public class SecureGLSurfaceView extends GLSurfaceView{
	
	public SecureGLSurfaceView(Context context) {
		super(context);
	}

	public SecureGLSurfaceView(Context context, AttributeSet attrs) {
	  	super(context, attrs);
	}
	
	@Override
	public ActionMode	startActionMode(ActionMode.Callback callback){
	    return super.startActionMode(ClipboardBridge.wrapCallback(callback));
	}
	
	@Override
	public ActionMode	startActionMode(ActionMode.Callback callback, int type){
	    return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
	}
}
