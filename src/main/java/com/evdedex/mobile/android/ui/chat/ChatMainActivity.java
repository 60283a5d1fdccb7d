/*
 * Hosts the chat UI in one activity. onCreate starts the chat service, keeps its ChatManager, and
 * sets a full-screen LinearLayout whose id lets ChatViewManager swap in the view for the lifecycle
 * state held in StateHandler. Back presses are routed by that state to leaving a survey, stepping
 * back in a web view, or ending or leaving the chat. Camera and gallery results set an atomic flag
 * that onPostResume turns into a photo-alert view. A static instance counter, with a per-instance
 * released flag, makes any second instance finish at once and clears the active flag only when the
 * count reaches zero.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.Survey.SurveyTypes;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * Activity for chat interface; uses ChatWindowManage for view construction and manipulation.
 */
public class ChatMainActivity extends FragmentActivity {

	
	/** Counter for ChatMainActivity instances (which should be only one) */
	private static int instanceCount = 0;
	
	/**
	 * Atomic flag for setting & resetting the result of the picture screen activities (camera & gallery).
	 */
    private AtomicBoolean photoResult = new AtomicBoolean(false);
	
	/**
	 * Chat window manager instance.
	 */
	public ChatWindowManage chatWindowManage;

	/**
	 * Chat Manager instance.
	 */
	ChatManager chatManager;

	/** flag of picture has been taken (for cleanup) */
	private boolean cameraPhotoTaken = false;

	/** flag of instance has been released */
	private boolean released;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The counter is static and so spans instances. A second instance raises it to 2,
		// finishes, and its release brings it back to 1, so the surviving instance still counts as
		// the only one.
		instanceCount++;
		if (instanceCount > 1) {
			//only one instance of ChatMainActivity may run
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("<ChatMainActivity CREATE CHAT ACTIVITY> An instance of the activity is already running - terminating this one, numInstances = " + instanceCount);
			}
			
			// The first instance is still running, so the active flag stays true. finish below
			// releases this instance, but the count does not reach zero, so the flag is not
			// cleared.
			StateHandler.setAutoRestartChatActivity(false);
			StateHandler.setChatActivityActive(true);
			finish();
			
			// Returning here skips service start and layout, so chatManager stays null in this
			// instance; sendJsonMessage and setPendingState check for that.
			return;			
		}		
		ChatService chatService = ChatServiceFactory.getInstance().getChatService(this);
		chatService.start();
		// getChatManager and every handler below use this manager, so it must be read after
		// start().
		chatManager = chatService.getChatManager();
		
		// This ID will be used to replace views
		final int ID = 123456;

		// Setup custom layout
		LinearLayout mainLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(params);
		// The id must be set before ChatViewManager is constructed with the same value, or it
		// cannot find this container.
		mainLayout.setId(ID);
		
		
		// Apply layout
		setContentView(mainLayout);

		// initialised the view manager
		new ChatViewManager(this, ID);

		// show the right view
		ChatViewManager.showViewForState();			
		
		// The view is already shown by now; without localized strings the activity closes anyway,
		// and finish releases its count.
		if (chatService.getLocalizedStrings() == null){
			finish();
		}

	}
	/**
	 * getter for chat manager
	 * @return chat manager
	 */
	public ChatManager getChatManager() {
		return chatManager;
	}
	

	/**
	 * Clears the active and auto-restart flags, then calls sendEndChat in two cases: the pre-chat
	 * survey has no survey or no new answers, or the user is in chat with no entries and the chat
	 * not started. Otherwise it only finishes and leaves the chat running.
	 */
	protected void exitChatOrFinish() {
		
		StateHandler.setChatActivityActive(false);
		StateHandler.setAutoRestartChatActivity(false);

		if((StateHandler.getChatLifeCycle() == ChatLifeCycle.PRE_CHAT_SURVEY && (chatManager.getSurvey() == null || !chatManager.getSurvey().isNewAnswers())) ||
				(StateHandler.isInChat() && StateHandler.getChatLifeCycle() == ChatLifeCycle.IN_CHAT && chatManager.getEntries().isEmpty() && !StateHandler.isChatStarted())){
			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("<ChatMainActivity.onBackPressed> ending the chat service - no new survey answers or interactive chat");
			}	
			chatManager.sendEndChat(null);
		} else {
			finish();
		}
		
	}
	
	/**
	 * functionality for hiding survey by hitting the back button
	 */
	public void hideSurvey(){
		// The survey is used with no null check, so a survey must exist whenever this is called.
		final Survey survey = chatManager.getSurvey();

		// Post-chat and offline surveys ask for confirmation first; any other type closes at once.
		if(survey.getType() == SurveyTypes.POSTCHAT || survey.getType() == SurveyTypes.OFFLINE){
			
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//ask the user before leaving the survey
					AlertDialog.Builder builder = new AlertDialog.Builder(ChatMainActivity.this);

					builder.setMessage(LocalizedStringsHandler.getLocalizedString("Survey.LeaveSurveyAlertBody"));

					builder.setTitle(LocalizedStringsHandler.getLocalizedString("Survey.LeaveSurveyAlertTitle"));

					builder.setPositiveButton(LocalizedStringsHandler.getLocalizedString("Survey.LeaveSurveyAlertYesButton"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only a confirmed leave resets the chat; the flags are cleared before
							// finishing.
							chatManager.resetChat();
							StateHandler.setChatActivityActive(false);
							StateHandler.setAutoRestartChatActivity(false);
							finish();						
						}
					});

					// A null listener means "No" only dismisses the dialog and the survey stays
					// open.
					builder.setNegativeButton(LocalizedStringsHandler.getLocalizedString("Survey.LeaveSurveyAlertNoButton"), null);

					builder.show();
					}
				});
				
		} else {
			
			// Without new answers the cancel event is sent and the chat ended; with new answers
			// the activity closes but the chat is not ended here.
			if (!survey.isNewAnswers()) {		
				if (LPMobileLog.isDebugEnabled()) {
					LPMobileLog.debug("hide survey - no new answers, close survey UI and chat connection");
				}

	        	ServiceHelper.sendEvent("prechatSurveyCancel");
				getChatManager().sendEndChat(null);					
			}
			
			StateHandler.setChatActivityActive(false);
			finish();
			
		}
		
	}
	
	/**
	 * functionality for hitting the 'back' button
	 */
	@Override
	public void onBackPressed() {
		if(StateHandler.isInChat() && (StateHandler.getChatLifeCycle() == ChatLifeCycle.POST_CHAT_SURVEY || 
								StateHandler.getChatLifeCycle() == ChatLifeCycle.OFFLINE_SURVEY)) {
			hideSurvey();
		} else if (StateHandler.getChatLifeCycle() == ChatLifeCycle.SHOW_WEB_VIEW) {
			
			// handles backpress of WebView control.
			WebView webView = (WebView)findViewById(66666660);
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				// An open secure form that was not submitted needs confirmation before leaving;
				// otherwise the chat view returns at once.
				if (WebViewFragment.isSecureForm && !WebViewFragment.formSubmitted) {
					showCloseConfirmDialog();
				} else {
					resumeChat();
				}
			}	
		}	else {
			// super.onBackPressed may already finish the activity, and exitChatOrFinish may finish
			// it again; the released flag keeps the counter from dropping twice.
			super.onBackPressed();
			exitChatOrFinish();
			
		}
	}
	
	/**
	 * Show secure form close dialog
	 */
	public void showCloseConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogMessage"));

		builder.setTitle(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogTitle"));

		builder.setPositiveButton(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogClose"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				StateHandler.setWebViewActive(false);
				// Resume chat
				resumeChat();
			}
		});

		builder.setNegativeButton(LocalizedStringsHandler.getLocalizedString("SecureForm.AlertDialogCancel"), null);

		builder.show();
		
	}
	

	
	/**
	 *  Resume the chat activity
     **/
	protected void resumeChat() {

		// Switching to IN_CHAT before showViewForState makes the chat view the one shown; the tab
		// overlay is updated only when one exists.
		StateHandler.setChatLifeCycle(ChatLifeCycle.IN_CHAT);
		StateHandler.setChatActivityActive(true);

		StateHandler.setWebViewActive(false);
		TabOverlayHandler tabOverlayHandler = VisitService.getTabOverlay();

		if (tabOverlayHandler != null) {
			tabOverlayHandler.handleTabVisibility();
		}
		ChatViewManager.showViewForState();		
	}
	
	
	/**
	 * handles the result of the picture selector that we opened (1 = camera, 2 = gallery)
	 */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Cancelled results and other request codes leave photoResult false, so no photo alert
		  // appears.
		  if(resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			  switch (requestCode) {
			  	case 1:
				  LPMobileLog.info("<ChatMainActivity.onActivityResult> Got result from camera activity, photo location: " + chatManager.getImagePath());

				  	// NOTE: We do want to delete this image when finished
			  		cameraPhotoTaken = true;
			  		// onPostResume consumes this flag after the activity comes back to the front.
			  		photoResult.set(true);
			  		break;
			  	case 2:
			  		// The Uri is turned into a file path; if that yields null, the Uri itself is
			  		// stored so the image can still be reached.
			  		Uri imageUri = data.getData();
					if (imageUri != null) {
						//set image path
					    chatManager.setImagePath(ServiceHelper.getRealPathFromUri(this.getApplicationContext(), imageUri));
						
						if (chatManager.getImagePath() == null ) {
							chatManager.setImageUri(imageUri);
						}
						
						LPMobileLog.info("<ChatMainActivity.onActivityResult> Got result from image picker activity,  photo location: " + imageUri);
						photoResult.set(true);						
					}									
					break;					
			  }
		  }
	  }

	  /**
	    * Handle the onPause event
	    */
	  @Override
	   protected void onPause() {
		   super.onPause();
		   
		   // Pausing while an unsubmitted secure form is open records it as not submitted, resets
		   // the static form flags and returns to chat, so the form is dropped rather than left
		   // pending.
		   if(StateHandler.getChatLifeCycle() == ChatLifeCycle.SHOW_WEB_VIEW){
			   
			   if(WebViewFragment.isSecureForm && !WebViewFragment.formSubmitted){
				   chatManager.setPciFormResult(WebViewFragment.formSessionId, false);
				   WebViewFragment.isSecureForm = false;
				   WebViewFragment.formSubmitted = false;
				   resumeChat();
			   }

		   }
		   
	   }
	   
	/**
	 * Handle the onPostResume event
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();

		// getAndSet reads and clears in one step, so each result shows the photo alert once.
		if (photoResult.getAndSet(false)) {

			StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_PHOTO_ALERT);	
		    ChatViewManager.showViewForState();	
		}
	}
	
	@Override
	protected void onDestroy() {
		// The activity can be destroyed without finish being called, so release runs here too.
		releaseChatInstance();
		super.onDestroy();
	}
	/**
	 * shared instance release functionality
	 */
	private void releaseChatInstance() {
		// finish and onDestroy both call this; the flag makes the counter drop once per instance.
		if (!released) {
			released = true;
			if (--instanceCount == 0) {
				StateHandler.setChatActivityActive(false);	//only when all instances are released						
			}
		}
		
	}
	
	/**
	 * Builds a JSON message from slot and value, marks the form identified by value as submitted,
	 * then sends it as visitor text. A JSONException is thrown before either call, so on failure
	 * nothing is sent or marked.
	 */
	public void sendJsonMessage(String slot, String value) {
		try {
			if(chatManager != null){
		        String message = JsonGenerator.createMessage(slot, value);
		        chatManager.setPciFormResult(value, true);
		        chatManager.sendVisitorText(message);
			}
        } catch (JSONException e) {
          LPMobileLog.error(e);
        }
	}
	
	public void setPendingState(String value) {
		if(chatManager != null){
			// Records the form as not submitted.
			chatManager.setPciFormResult(value, false); // Update form status
		}
	}
	
	// Handle the on finish activity
	@Override
	public void finish() {
		// Releasing before super.finish keeps the count right even when finish is called more than
		// once.
		releaseChatInstance();
		super.finish();
		
		LPMobileLog.debug("Finishing ChatMainActivity");
		if (cameraPhotoTaken) {
			ServiceHelper.clearPhotoCache();	// Get rid of the camera picture
		}
		
		// Zero resources turn off the closing animation.
		overridePendingTransition(0, 0);
	}
}
