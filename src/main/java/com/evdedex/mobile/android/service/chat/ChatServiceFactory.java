package com.evdedex.mobile.android.service.chat;

import android.app.Activity;

import com.evdedex.mobile.android.service.LPMobileDelegateAPI;

/**
 * Process-wide holder of the single ChatService and the delegate set by the app.
 */
public class ChatServiceFactory {
	
	private static ChatServiceFactory instance =  new ChatServiceFactory();
	private ChatService chatService;
    private LPMobileDelegateAPI delegateApi;

	public static ChatServiceFactory getInstance() {
		return instance;
	}
	
	private ChatServiceFactory() {		
	}
	
	/**
	 * Only the first non-null activity creates the service; later activities are ignored. With
	 * null, returns the existing service, or null if none exists yet.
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
