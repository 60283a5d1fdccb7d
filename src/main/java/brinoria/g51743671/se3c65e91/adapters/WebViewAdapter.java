/*
 * Hooks WebViews by swapping their WebViewClient for a proxy around the current one and exposing a
 * JavaScript bridge that forwards page events to a reporter. track checks and records the view's
 * hash on the calling thread, then posts the hooking to the UI thread. The bridge holds the view
 * weakly and passes each non-null event string with it.
 */
package brinoria.g51743671.se3c65e91.adapters;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.webview.proxy.ClientProxyFactory;
import app.webview.proxy.CordovaProxyLoader;
import latch.MainThreadExecutor;
import latch.UiExecutor;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import webview.delegate.DomEventReporter;
import webview.reflect.WebViewReflection;

public class WebViewAdapter extends ViewAdapter {
	public final DomEventReporter bridgeSink;
	public final UiExecutor taskScheduler;

	public final static Logger LOG = LoggerFactory.getLogger(WebViewAdapter.class);
	public final static String JS_BRIDGE_NAME = "eyeViewJsBridge";

	public List<Integer> adaptedViewHashes;
	public boolean forceWebClientProxy;
	public ClientProxyFactory proxyFactory;

	/**
	 * Declaring specific type of view.
	 */
	public WebViewAdapter(DomEventReporter eventSink, UiExecutor scheduler) {
		super(WebView.class);
		this.bridgeSink = eventSink;
		this.taskScheduler = scheduler;
		this.adaptedViewHashes = new ArrayList<Integer>();
		this.forceWebClientProxy = false;
		this.proxyFactory = CordovaProxyLoader.getFactory();
	}

	/**
	 * Constructor with a custom proxy factory
	 *
	 * @param factory Proxy factory
	 */
	public WebViewAdapter(ClientProxyFactory factory, DomEventReporter eventSink, boolean forceReflection, UiExecutor scheduler) {
		this(eventSink, scheduler);
		this.forceWebClientProxy = forceReflection;
		this.proxyFactory = factory;
	}

	@Override
	public boolean track(View view) {
		WebView webView = (WebView) view;
		LOG.log('d', "Adapting webView %s", ViewUtils.toString(webView));
		// Hash codes identify adapted views, so a repeated scan returns false; two distinct views
		// sharing a hash count as one.
		if (adaptedViewHashes.contains(webView.hashCode())) {
			LOG.log('d', "already adapted");
			return false;
		}
		if (forceWebClientProxy && !WebViewReflection.isInitialized())
			WebViewReflection.initFromWebView(webView);

		// Recorded before the UI task runs, so a second call arriving before the task executes is
		// still rejected.
		adaptedViewHashes.add(webView.hashCode());
		taskScheduler.postOnUiThread(new MainThreadExecutor.BaseUiAction() {
			@Override
			public void perform() {
				// Read reflectively; null when the lookup throws, and the proxy factory then
				// receives null.
				WebViewClient internalClient = getInternalWebViewClient(webView);
				WebViewClient proxyClient = proxyFactory.getProxy(internalClient);
				webView.setWebViewClient(proxyClient);
				LOG.log('d', "added WebViewClient");
				// Pages in this view reach the bridge through the global name JS_BRIDGE_NAME;
				// Android exposes it to pages loaded after it is added.
				webView.addJavascriptInterface(new JsBridge(webView, bridgeSink), JS_BRIDGE_NAME);
				LOG.log('d', "%s Bridge added to webview %d", JS_BRIDGE_NAME, webView.hashCode());
			}
		});
		return true;
	}

	public final WebViewClient getInternalWebViewClient(WebView view) {
		try {
			return WebViewReflection.getWebViewClient(view);
		} catch (CauseWrapperException e) {
			LOG.log('e', "exception %s when trying to get internal webview client", e.getMessage());
			return null;
		}
	}

	/**
	 * Determines whether webView is adapted
	 * @return true if attached to webView
	 */
	@Override
	public boolean isTracked(View view) {
		return adaptedViewHashes.contains(view.hashCode());
	}

	/**
	 * JsBridge used to enable revealing Javascript event to SDK.
	 */
	public final class JsBridge {
		/**
		 * Weak so the bridge does not keep the view alive; get() may return null after collection,
		 * and that null is passed on.
		 */
		public final WeakReference<WebView> weakView;
		public final DomEventReporter eventSink;

		public JsBridge(WebView view, DomEventReporter eventSink) {
			weakView = new WeakReference<WebView>(view);
			this.eventSink = eventSink;
		}

		/**
		 * Generic event from javascript.
		 *
		 * @param event data associated with event (usually JSON object)
		 */
		@JavascriptInterface
		public void onEvent(String event) {
			// Android calls this on a background thread, not the UI thread; null events are
			// dropped.
			if (event != null)
				eventSink.reportWebViewEvent(event, weakView.get());
		}
	}
}
