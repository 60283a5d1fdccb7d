/*
 * Hooks text fields by replacing their focus-change listener with a wrapper that forwards to the
 * previous one and reports when focus leaves a field whose text changed. track installs the
 * wrapper with the top activity name and a starting text snapshot; isExcluded triggers the same
 * report from outside. Each report re-snapshots the text, so unchanged text is reported once.
 */
package brinoria.g51743671.se3c65e91.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.device.util.SimpleStopwatch;
import app.device.util.StackTraces;
import app.device.util.Stopwatch;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

public class EditTextAdapter extends ViewAdapter {

	public final static Logger LOG = LoggerFactory.getLogger(EditTextAdapter.class);

	public final ViewStackManager contextProvider;
	public final EventSink eventSink;

	public EditTextAdapter(EventSink eventSink, ViewStackManager windowMonitor){
		super(EditText.class);
		this.eventSink = eventSink;
		this.contextProvider = windowMonitor;
	}

	@Override
	public boolean track(View view) {
		if (view == null)
			return false;
		View.OnFocusChangeListener currentListener = view.getOnFocusChangeListener();
		boolean currentListenerExists = (currentListener != null);
		boolean currentListenerIsProxy = (currentListener instanceof EditTextFocusListener);

		// A view already carrying this wrapper is left alone, so repeated scans never nest
		// wrappers; any other listener gets wrapped.
		if(currentListenerExists && currentListenerIsProxy) {
			LOG.log('d', "edit text wasn't injected as it's already have a sampleco listener.");
			return false;
		}

		// The context name is fixed at wrap time, so later reports carry the activity that was on
		// top then.
		View.OnFocusChangeListener eyeListener = new EditTextFocusListener(currentListener, new SimpleStopwatch(),
				contextProvider.getTopActivityName(), view);
		view.setOnFocusChangeListener(eyeListener);
		LOG.log('d', "editText injected with sampleco focus listener proxy, edit text had listener : %b", currentListenerExists);
		return true;
	}

	@Override
	public boolean isExcluded(View view) {
		boolean released = false;

		if (view == null)
			return false;
		
		View.OnFocusChangeListener currentListener = view.getOnFocusChangeListener();
		// True only when the wrapper is present; whether an event is sent still depends on
		// hasUserText.
		if (currentListener instanceof EditTextFocusListener) {
			((EditTextFocusListener) currentListener).reportFocusLost(view);
			released = true;
		}
		return released;
	}

	/**
	 * This listener will wrap the original view listener set by the developer. in that case our injection logic might wrapper other wrapper setters.
	 * in case that our forward listener will be set the recursion detection will stop the recursion call.
	 */
	public class EditTextFocusListener implements View.OnFocusChangeListener {
		public final View.OnFocusChangeListener wrappedListener;
		public final CharSequence emptyText = Editable.Factory.getInstance().newEditable(" ");
		public final Stopwatch focusTimer;
		public CharSequence lastText;
		public final String contextName;
		public EditTextFocusListener(View.OnFocusChangeListener listener, Stopwatch sw, String contextName, View view) {
			this.wrappedListener = listener;
			this.focusTimer = sw;
			focusTimer.start();
			this.contextName = contextName;
			snapshotText(view);
		}

		public final boolean hasUserText(View v) {

			CharSequence currentText = ((EditText)v).getText();
			// The view must be an EditText or the cast throws. False for empty text, a single
			// space, or text equal by content to the last snapshot: snapshot "abc" with current
			// "abc" gives false, current "abcd" gives true.
			return !(TextUtils.isEmpty(currentText) || TextUtils.equals(emptyText, currentText) || TextUtils.equals(lastText, currentText));
		}

		public void reportFocusLost(View v) {
			if (hasUserText(v)) {
				// Snapshotting before sending means a second focus loss with the same text sends
				// nothing.
				snapshotText(v);
				TrackingEvent event = new TrackingEvent("View");
				event.view = v;
				event.properties.put("Focus", false);
				Long time = focusTimer.end();
				event.properties.put("FocusTime", time);
				event.properties.put("Context", contextName);
				eventSink.sendEvent(EventSink.EventType.ViewFocusedChanged, event);
			}
		}


		public final void snapshotText(View view) {
			String currentText = "";
			CharSequence text;
			if (view instanceof TextView){
				text = ((TextView) view).getText();
				// A view that is not a TextView leaves the empty string; a TextView with null text
				// stores null.
				currentText = text != null ? text.toString() : null;
			}

			this.lastText = currentText;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// More than one frame of this class on the stack means the call came back through the
			// listener chain, so it returns without reporting or forwarding.
			int recursionDepth = StackTraces.countClassFrames(this.getClass().getName());
			if (recursionDepth > 1) {
				LOG.log('w', "detecting possible recursion call state. aborting...");
				return;
			}
			if (hasFocus) {
				focusTimer.start();
			} else {
				reportFocusLost(v);
			}
			LOG.log('d', "view %s has focus %b", ViewUtils.getViewIDName(v), hasFocus);
			// The previous listener still gets every focus change after the report; when there was
			// none, forwarding is skipped.
			if (this.wrappedListener != null)
				this.wrappedListener.onFocusChange(v, hasFocus);
		}
	}
}
