/*
 * Keeps the state of one chat engagement and links the connection, the chat window and the global
 * chat state. Incoming agent events arrive here, are stored in a duplicate-free entry list and are
 * passed on to the window, while visitor text, typing, surveys and the end command go out through
 * the connection handler's event handler. Photos are uploaded separately by an AsyncTask that
 * reloads the picked image from its stored path or URI. Transitions are written to StateHandler's
 * chat life cycle, and ChatViewManager is asked to show the view for the new state.
 * setConnectionHandler must be called before anything is sent; most send paths quietly skip or
 * only log when the handler, its event handler or its intro response is missing.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.ChatEntry.ENTRY_TYPE;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.networking.chat.HttpMultipartClient;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.Funnels;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;
import com.evdedex.mobile.android.ui.chat.Image;
import com.evdedex.mobile.android.ui.chat.UIHelper;
import com.evdedex.mobile.android.ui.chat.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatManager
{
	private long				lastActivityTime;
	private String				sessionToken						= null;
	/**
	 * Guards only the image field; all other fields are read and written without it.
	 */
	private Object				lock								= new Object();
	private String				engagementKey;
	private Survey				survey								= null;
	/**
	 * Null until setConnectionHandler is called; most methods check for null first, but
	 * endChatSession and submitSurvey use it directly.
	 */
	ChatConnectionHandler		connectionHandler					= null;
	/**
	 * Kept between calls so that sendEndChat(null) can reuse the callback stored by an earlier
	 * call or by showPostChatSurvey.
	 */
	private LPMobileEndChatCallback endChatCallback							= null;
	private boolean				active								= false;
	private String				endReason;
	/**
	 * Lines in the order they were added; addEntry rejects entries already present by ChatEntry
	 * equality, and the list is cleared when a session ends or the post-chat survey is shown.
	 */
	private List<ChatEntry>		entries								= new ArrayList<ChatEntry>();
	private boolean				showPostChatSurvey					= false;
	private Image				image;
	private ChatWindowManage	chatWindow;

	//photo sharing
	String				imagePath;
    Uri					imageUri;

	public ChatManager(String engagementKey)
	{
		this.engagementKey = engagementKey;
	}

	public void setChatWindow(ChatWindowManage chatWindow)
	{
		this.chatWindow = chatWindow;
	}

	public void setConnectionHandler(ChatConnectionHandler connectionHandler)
	{
		this.connectionHandler = connectionHandler;
	}

	public void acceptChat()
	{
		LPMobileLog.info("<CHAT SERVICE> Agent accept chat Session");
		StateHandler.setInChat();
	}

	/**
	 * Blocks the calling thread for the given milliseconds before reconnecting, so it should not
	 * run on the UI thread; an interrupt only cuts the wait short and the reconnect still happens.
	 */
	public void reconnectAfterDelay(Integer sleep)
	{
		if (LPMobileLog.isDebugEnabled())
			LPMobileLog.debug("In ChatReconnected going to sleep for " + sleep);

		if (sleep > 0)
		{
			try
			{
				Thread.sleep(sleep);
			}
			catch (InterruptedException e)
			{
				if (LPMobileLog.isDebugEnabled())
					LPMobileLog.debug("In ChatReconnected sleep - interaction");
			}
		}

		if (connectionHandler != null)
		{
			LPMobileLog.info("In ChatReconnected end sleep - try to reconnect");

			connectionHandler.reconnect();
		}
	}

	/**
	 * Only an entry not seen before raises the event, sets the funnel and reaches the window, so a
	 * repeated server event does not show a line twice; without a window the entry is still
	 * stored.
	 */
	public void onAgentMessage(String name, String text, String sequence)
	{
		ChatEntry entry = new ChatEntry(name, text, sequence, ENTRY_TYPE.CHAT);
		if (addEntry(entry))
		{
			if (chatWindow != null)
			{
				ServiceHelper.sendEvent("agentMessage");
				VisitService.setFunnel(Funnels.AGENT_MSG);
				chatWindow.addNewAgentLine(entry);
			}
		}
	}

	/**
	 * Same flow as onAgentMessage, for an entry built from a URL and an item id.
	 */
	public void onAgentTextMessage(String fullUrl, String itemId)
	{
		ChatEntry entry = new ChatEntry(fullUrl, itemId);
		if (addEntry(entry))
		{
			if (chatWindow != null)
			{
				ServiceHelper.sendEvent("agentMessage");
				VisitService.setFunnel(Funnels.AGENT_MSG);
				chatWindow.addNewAgentLine(entry);
			}
		}
	}

	public boolean sendVisitorText(String text)
	{
        return sendEntry(new ChatEntry(text, ChatEntry.LOCAL_NAME_LABEL, ENTRY_TYPE.CHAT));
	}

    /**
     * Posts the form data on a new thread to the intro response's PCI form URL with the path
     * "submit/" plus the engagement id, for example "submit/42"; an IOException is only logged and
     * nothing is sent without a full connection.
     */
    public void submitFormData(final String formData) {
        if (connectionHandler != null && connectionHandler.getEventHandler() != null && connectionHandler.getIntroResponse() != null) {
            final String url = "submit/" + connectionHandler.getIntroResponse().getEngagementId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpHelper.sendPostRequest(connectionHandler.getIntroResponse().getPciFormUrl(), url, formData, connectionHandler.getIntroResponse().getCookieHeader(), null);
                    } catch (IOException e) {
                        LPMobileLog.logException(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Updates every PCI form entry whose item id matches the sequence, ignoring case: success
     * replaces its text and clears the secure-form flag, failure marks it invalid and shows the
     * invalid-form text.
     */
    public void setPciFormResult(String lineSequence, boolean result) {
        if (entries != null) {
            for (ChatEntry entry : entries) {
                if (entry.getType() == ENTRY_TYPE.PCI_FORM && entry.getItemId().equalsIgnoreCase(lineSequence)) {
                    if (result) {
                        entry.setText(LocalizedStringsHandler.getLocalizedString("SecureForm.SubmittedSuccessfully"));
                        WebViewFragment.isSecureForm = false;
                    }
                    else {
                        entry.setValid(false);
                        entry.setText(LocalizedStringsHandler.getLocalizedString("SecureForm.InvalidFormTitle"));
                    }
                }
            }
        }
    }

    public void onImageUpdated(Image image) {

    }

    public void setSessionToken(String token)
	{
		this.sessionToken = token;
	}

	public void setImage(Image img)
	{
		synchronized (lock)
		{
			this.image = img;
		}
	}

	public Image getImage()
	{
		synchronized (lock)
		{
			return image;
		}
	}

	public void setEndReason(String endReason)
	{
		this.endReason = endReason;
	}

	public String getEndReason()
	{
		return endReason;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean b)
	{
		this.active = b;
	}

	public long getLastActivityTime()
	{
		return lastActivityTime;
	}

	public List<ChatEntry> getEntries()
	{
		return entries;
	}

    public boolean sendPhoto(Bitmap thumbnail) {
        ChatEntry chatEntry = new ChatEntry(thumbnail, ChatEntry.LOCAL_NAME_LABEL, ENTRY_TYPE.PHOTO);

        return sendEntry(chatEntry);
    }

    /**
     * The entry is added locally before sending so that the window can show it right away;
     * addEntry's result is ignored, so a duplicate entry is still sent even though it is not
     * listed again.
     */
    private boolean sendEntry(ChatEntry chatEntry) {
        boolean sendResult = false;

        if (connectionHandler != null && connectionHandler.getEventHandler() != null && connectionHandler.getIntroResponse() != null)
		{
            addEntry(chatEntry);
			ServiceHelper.sendEvent("visitorMessage");
			VisitService.setFunnel(Funnels.VISITOR_MSG);

            // photos are uploaded separately, text lines go through the event handler
            if (chatEntry.getPhoto() != null) {
                uploadPhoto();
            } else {
                connectionHandler.getEventHandler().sendLine(chatEntry, connectionHandler.getIntroResponse().getCookieHeader());
            }

            // A size of one after adding means this is the first line of the session, which moves
            // an established connection to waiting for an agent.
            if (entries.size() == 1 && StateHandler.getChatLifeCycle() == ChatLifeCycle.CHAT_CONNECTION_ESTABLISH)
			{
				StateHandler.setChatLifeCycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);
			}

            sendResult = true;
		}
		else
		{
			LPMobileLog.error("In sendChatMessage, Failed to send message '" + chatEntry.getText() + "', because chat connection is not initialized");
		}

        return sendResult;
    }

	public void sendEndChat(LPMobileEndChatCallback endCallback)
	{
		if (LPMobileLog.isDebugEnabled())
			LPMobileLog.debug("<ChatManager.sendLogout> send chat end command to the server");

		// keep the previous callback when none is given
		endChatCallback = (endCallback != null) ? endCallback : endChatCallback;
		// The server call receives the stored callback, which may be null. Without a connection,
		// the stored callback is told immediately that the chat ended.
		if (connectionHandler != null && connectionHandler.getIntroResponse() != null)
		{
			connectionHandler.getEventHandler().sendLogout(connectionHandler.getIntroResponse().getCookieHeader(), connectionHandler.getIntroResponse().getEngagementId(),
					endChatCallback);
		}
		else if (endChatCallback != null)
		{
			endChatCallback.complete(true);
		}
	}

	/**
	 * Linear contains check, so the cost grows with the number of entries in the session.
	 */
	private boolean addEntry(ChatEntry entry)
	{
		boolean isAdded = false;
		if (!entries.contains(entry))
		{
			entries.add(entry);
			isAdded = true;
		}
		return isAdded;
	}

	public void resetChat()
	{
		endChatSession(ChatLifeCycle.NOT_IN_CHAT);
	}

	/**
	 * Sets the new state before closing the connection and refreshing the tab, so tab visibility
	 * is decided on the ended state with the window marked hidden.
	 */
	public void endChatSession(ChatLifeCycle state)
	{
		LPMobileLog.info("<CHAT SERVICE> End chat session");

		StateHandler.setChatLifeCycle(state);
		StateHandler.setWindowShown(false);
		StateHandler.setAutoRestartChatActivity(false);

		VisitService.setFunnel(Funnels.VISITTED);		

		entries.clear();
		connectionHandler.close();
		VisitService.getTabOverlay().handleTabVisibility();
	}

	public void stopTyping()
	{
		if (connectionHandler != null && connectionHandler.getEventHandler() != null && connectionHandler.getIntroResponse() != null)
		{
			connectionHandler.getEventHandler().sendTypingStop(connectionHandler.getIntroResponse().getCookieHeader());
		}
	}

	public void startTyping()
	{
		if (connectionHandler != null && connectionHandler.getEventHandler() != null && connectionHandler.getIntroResponse() != null)
		{
			connectionHandler.getEventHandler().sendTypingStart(connectionHandler.getIntroResponse().getCookieHeader());
		}
	}

	public void showStatus(String text)
	{
		if (chatWindow != null)
		{
			chatWindow.showTypingText(text);
		}
	}

	public void refreshChatWindow()
	{
		if (chatWindow != null)
		{
			chatWindow.showAgentTypingNotification();
		}
	}

	/**
	 * End events that arrive when the chat is already ended, surveying or not in chat are ignored,
	 * so a repeated end is handled only once. An empty end reason marks an agent-side end. The
	 * window, when present, handles the end itself; otherwise the chat is reset at once.
	 */
	public void agentEndChat()
	{
		if (StateHandler.getChatLifeCycle() != ChatLifeCycle.NOT_IN_CHAT && StateHandler.getChatLifeCycle() != ChatLifeCycle.POST_CHAT_SURVEY
				&& StateHandler.getChatLifeCycle() != ChatLifeCycle.CHAT_ENDED && StateHandler.getChatLifeCycle() != ChatLifeCycle.CHAT_END_ALERT)
		{
			LPMobileLog.info("<ChatManager.agentEndChat> Agent end the chat, chat state is: " + StateHandler.getChatLifeCycle());

			endReason = "";

			StateHandler.endChat();

			// report to the client - agent end the chat
			LPMobileDelegateAPI delegate = ChatServiceFactory.getInstance().getDelegateApi();

			if (delegate != null)
			{
				LPMobileLog.info("<Delegate Method> set onEndChat - by agent");
				ServiceHelper.sendEvent("chatEnd");
				delegate.setChatDisconnected(false);
			}
			if (chatWindow != null)
				chatWindow.onSessionEnd();
			else
				resetChat();
		}
		else
		{
			LPMobileLog.info("Ignore this end Chat event - the chat is in state: " + StateHandler.getChatLifeCycle());
		}
	}

	/**
	 * Notifies the connection handler before closing it, then tells the window so it can show the
	 * failure.
	 */
	public void onSseConnectionFailed()
	{
		LPMobileLog.error("Notify by the server that the sse chat connection was failed");
		if (connectionHandler != null)
		{
			connectionHandler.onConnectionFailed();
			connectionHandler.close();
		}

		if (chatWindow != null)
		{
			chatWindow.onChatConnectionFailed();
		}
	}

	public ChatWindowManage getChatWindow()
	{
		return chatWindow;
	}

	public String getEngagementKey()
	{
		return engagementKey;
	}

	/**
	 * Stores the survey for later submission. A pre-chat survey is shown at once. An offline
	 * survey is replaced by the delegate's custom action when it asks for one, or otherwise shown,
	 * reopening the chat session when the activity is in front and no window is shown yet. A
	 * post-chat survey is only kept for the end of the chat.
	 */
	public void showSurvey(Survey survey)
	{
		LPMobileLog.info("<SURVEY> Request to show survey type: " + survey.getType());

		this.survey = survey;
		switch (survey.getType())
		{
			case PRECHAT:
				StateHandler.setChatLifeCycle(ChatLifeCycle.PRE_CHAT_SURVEY);
				ServiceHelper.sendEvent("prechatSurveyShow");
				ChatViewManager.showViewForState();
				break;
				
			case OFFLINE:
				LPMobileDelegateAPI delegate = ChatServiceFactory.getInstance().getDelegateApi();

				if (delegate != null && delegate.shouldUseCustomActionForChatNotAnswered())
				{
					// resetChat sets NOT_IN_CHAT and closes the connection; the next line
					// overrides the state to CHAT_ENDED.
					resetChat();
					// do not show the offline survey - let the delegate handle it
					StateHandler.setChatLifeCycle(ChatLifeCycle.CHAT_ENDED);
					ChatViewManager.showViewForState();

					LPMobileLog.info("<showSurveyView> issue delegate method : shouldUseCustomActionForChatNotAnswered()");
					delegate.customActionForChatNotAnswered();
				}
				else
				{
					// show the offline survey
					StateHandler.setChatLifeCycle(ChatLifeCycle.OFFLINE_SURVEY);
					ServiceHelper.sendEvent("offlineSurveyShow");
					if (ApplicationLifecycleHandler.isActivityResumed() && !StateHandler.isWindowShown())
					{
						LPMobileLog.info("<SURVEY> Resume chat session and show offline survey");

						StateHandler.setWindowShown(true);

						ChatService chatService = ChatServiceFactory.getInstance().getChatService((Activity)null);
						chatService.resumeChatSession();
					}
					else
						ChatViewManager.showViewForState();
				}
				break;

			case POSTCHAT:
				if (LPMobileLog.isDebugEnabled())
					LPMobileLog.debug("<SURVEY> Got post chat survey to show at the end of the chat");
				break;
		}
	}

	/**
	 * Replaces the stored end callback even when the argument is null, unlike sendEndChat. Goes to
	 * the survey state only when a survey was stored earlier; otherwise the chat ends.
	 */
	public void showPostChatSurvey(LPMobileEndChatCallback endChatCallback)
	{
		LPMobileLog.info("<showPostChatSurveyView> Request to show post survey");

		this.endChatCallback = endChatCallback;
		entries.clear(); // delete temporary the entries

		// report that the chat window is hidden
		ServiceHelper.sendEvent("chatWindowHide");

		if (survey != null)
		{
			StateHandler.setChatLifeCycle(ChatLifeCycle.POST_CHAT_SURVEY);
			ServiceHelper.sendEvent("postChatSurveyShow");
		}
		else
		{
			if (LPMobileLog.isDebugEnabled())
				LPMobileLog.debug("<showPostChatSurveyView> Post chat survey is empty - close the chat window");
			StateHandler.setChatLifeCycle(ChatLifeCycle.CHAT_ENDED);
		}
		ChatViewManager.showViewForState();
	}

	public void showChatView()
	{
		if (LPMobileLog.isDebugEnabled())
			LPMobileLog.debug("<showChatView> Request to show chat window");

		StateHandler.setChatLifeCycle(ChatLifeCycle.CHAT_CONNECTION_ESTABLISH);
		ChatViewManager.showViewForState();
	}

	public Survey getSurvey()
	{
		return survey;
	}

	/**
	 * Needs a stored survey and a live connection, because both are used without null checks; the
	 * survey is sent before any state change.
	 */
	public void submitSurvey(boolean success)
	{
		LPMobileLog.info("<SURVEY.submitSurvey> submit the survey type: " + survey.getType());

		connectionHandler.getEventHandler().sendSurvey(connectionHandler.getIntroResponse().getCookieHeader(), survey, success);

		switch (survey.getType())
		{
			case PRECHAT:
				StateHandler.setChatLifeCycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);
				ServiceHelper.sendEvent("prechatSurveySubmit");
				ChatViewManager.showViewForState();
				break;
			case OFFLINE:
				ServiceHelper.sendEvent("offlineSurveySubmit");
				break;
			case POSTCHAT:
				ServiceHelper.sendEvent("postchatSurveySubmit");
				break;
		}
	}

	public boolean isShowPostChatSurvey()
	{
		return showPostChatSurvey;
	}

	public void setShowPostChat(boolean show, Survey survey)
	{
		if (LPMobileLog.isDebugEnabled())
			LPMobileLog.debug("<ChatManager.setShowPostChat> Got offline survey to show at the end of the chat");
		
		showPostChatSurvey = show;
		this.survey = survey;
	}

	public void refreshChatView()
	{
		ChatViewManager.showViewForState();
	}

	/**
	 * Clears the survey first, shows the confirmation toast only when the submission succeeded and
	 * an alert was asked for, then sends the end command with the stored callback and moves to
	 * CHAT_ENDED.
	 */
	public void onSurveySubmitted(boolean success, boolean showConfirmationAlert)
	{
		if (LPMobileLog.isDebugEnabled())
			LPMobileLog.debug("<ChatManager.SurveySubmitted> survey type: " + survey.getType() + ", success: " + success + ", show confirmation alert: "
					+ showConfirmationAlert);

		survey = null;

		if (showConfirmationAlert && success)
		{
			final Activity activity = ApplicationLifecycleHandler.getCreatedActivity();
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast toast = Toast.makeText(activity, LocalizedStringsHandler.getLocalizedString("Survey.SubmitOfflineSurveyAlertBody"), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			});
		}
		
		// send endChat
		sendEndChat((LPMobileEndChatCallback) null);

		StateHandler.setChatLifeCycle(ChatLifeCycle.CHAT_ENDED);
		ChatViewManager.showViewForState();
	}

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The three values must stay in the order media URL, engagement id, cookie header, which is
     * the order uploadPhotoInBackground reads them by index.
     */
    private void uploadPhoto() {

        new SendPhotoRequestTask(this).execute(new String[]{connectionHandler.getIntroResponse().getMediaUrl(), connectionHandler.getIntroResponse().getEngagementId(), connectionHandler.getIntroResponse().getCookieHeader()});
    }

    /**
     * Raw AsyncTask that runs the upload off the UI thread and shows a toast on the UI thread if
     * it fails.
     */
    class SendPhotoRequestTask extends AsyncTask {

        final ChatManager manager;

        SendPhotoRequestTask(ChatManager manager) {

            this.manager = manager;
        }

        @Override
         protected Object doInBackground(Object[] params) {

            return uploadPhotoInBackground((String[])params);
         }


        /**
         * Loads the full image within a 600 by 600 bound, then clears the stored path and URI
         * before uploading, so the next photo starts fresh even when this one fails. The image is
         * compressed to JPEG at quality 30 and sent as multipart to serverUrl with "upload"
         * appended directly, with no separator added, together with the engagement id field. Any
         * Throwable, or a missing image, shows the attach-failed toast on the created activity.
         */
        protected Void uploadPhotoInBackground(String... params) {

            String serverUrl = params[0];
            String engagementId = params[1];
            String consumerCookie = params[2];
            boolean success = true;
            final Activity activity = ApplicationLifecycleHandler.getCreatedActivity();

            Bitmap fullImage = manager.getFullImage();
            imageUri = null;
            imagePath = null;
            if (fullImage != null) {

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                fullImage.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                try
                {
                    if (LPMobileLog.isDebugEnabled())
                        LPMobileLog.debug("<ChatManager.SendPhotoRequestTask> Send photo sharing to the server, URL: " + serverUrl + "upload");
                    HttpMultipartClient httpMultipartClient = new HttpMultipartClient(serverUrl + "upload", consumerCookie);
                    httpMultipartClient.connect();
                    httpMultipartClient.writeFile("file", "lpmobile_android_upload", outputStream.toByteArray());
                    httpMultipartClient.writeField("engagement_key", engagementId);
                    httpMultipartClient.finishBody();
                    httpMultipartClient.readResponse();

                    if (LPMobileLog.isDebugEnabled())
                        LPMobileLog.debug("<ChatManager.SendPhotoRequestTask> Finish sending photo sharing to the server - Delete photo if exist");
                    ServiceHelper.clearPhotoCache();
                }
                catch(Throwable ex)
                {
                    LPMobileLog.error("<ChatManager.SendPhotoRequestTask> Failed to upload the photo to the server, engagementId: " + engagementId);
                    LPMobileLog.logException(ex);
                    success = false;
                }
            }
            else
            {
                LPMobileLog.info("<ChatManager.SendPhotoRequestTask> Failed to upload the photo, Didn't found the photo. engagementId: " + engagementId);
                success = false;
            }

            if (!success) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        String msg = LocalizedStringsHandler.getLocalizedString("PhotoSharing.AttachFailedAlert");

                        UIHelper.showToast(activity, msg, "photo_sharing", Toast.LENGTH_LONG);
                    }
                });
            }

            return null;
        }
    }

    /**
     * Loads a preview within a 150 by 150 bound from the path, or from the URI when the path is
     * blank; returns null when neither is set.
     */
    public Bitmap getThumbnail() {
        Bitmap result = null;

        if (!ServiceHelper.isBlank(imagePath)) {
            result = ServiceHelper.loadBitmapFromPath(imagePath, 150, 150);
        }
        else if (imageUri != null) {
            result = ServiceHelper.loadBitmapFromUri(imageUri, 150, 150);
        }

        return result;

    }

    /**
     * Same source choice as getThumbnail but bounded to 600 by 600; it is the image that gets
     * uploaded.
     */
    final Bitmap getFullImage() {
        Bitmap result = null;

        if (!ServiceHelper.isBlank(imagePath)) {
            result = ServiceHelper.loadBitmapFromPath(imagePath, 600, 600);
        }
        else if (imageUri != null) {
            result = ServiceHelper.loadBitmapFromUri(imageUri, 600, 600);
        }

        return result;
    }
}
