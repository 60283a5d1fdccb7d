/*
 * Holds one process-wide factory that lazily creates a single ChatService and stores the app's
 * delegate, which ChatService reads for notifications and end-of-chat events.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;

public class ChatServiceFactory {
	
	private static ChatServiceFactory instance =  new ChatServiceFactory();
	private volatile ChatService chatService;
    private LPMobileDelegateAPI delegateApi;

	public static ChatServiceFactory getInstance() {
		return instance;
	}
	
	private ChatServiceFactory() {		
	}
	
	/**
	 * Double-checked locking on a volatile field: the first call with a non-null activity creates
	 * the service. Later activities are ignored, and a null activity only returns the current
	 * service, which may be null.
	 */
	public ChatService getChatService(Activity activity) {
		if (chatService == null && activity != null) {
			synchronized (this) {
				if (chatService == null) {
					chatService = new ChatService(activity);
				}
			}
		}
		return chatService;
	}
	
	/** The factory, as the app asks for it. */
	public static ChatServiceFactory a() {
		return getInstance();
	}

	/** The app's listener for the chat's events. */
	public void a(LPMobileDelegateAPI delegateApi) {
		setDelegateApi(delegateApi);
	}

	/** Stops the chat service, if one was started. */
	public void b() {
		if (chatService != null) {
			stopChatService();
		}
	}

	/**
	 * Requires an existing service; b() checks for one first.
	 */
	public void stopChatService() {		
		chatService.stopChatService();
	}

    public void setDelegateApi(LPMobileDelegateAPI delegateApi) {
        this.delegateApi = delegateApi;
    }

    public LPMobileDelegateAPI getDelegateApi() {
        return delegateApi;
    }
}
