/*
 * Supplies the chat view for ChatMainActivity: it hides the action bar, marks the chat active,
 * resets the unread count, and gets or creates the activity's ChatWindowManage, whose startSession
 * returns the fragment's view. If that view holds an edit field with id 5, the field takes focus
 * and, on newer API levels, its hint is announced after five seconds.
 */
package com.evdedex.mobile.android.ui.chat;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;

public class ChatMainFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Either the activity or its action bar can be null here, so both are checked before
		// hiding.
		if(getActivity() != null && getActivity().getActionBar() != null){
			// Don't show the action bar in chat
			getActivity().getActionBar().hide();
		}

	}
	


	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        
        // Set up the chat environment.
		StateHandler.setChatActivityActive(true);
		StateHandler.resetUnreadCount();

		// The casts need the host to be ChatMainActivity; any other host throws
		// ClassCastException.
		ChatWindowManage manage = ((ChatMainActivity)getActivity()).chatWindowManage;
		ChatManager chatManager = ((ChatMainActivity)getActivity()).getChatManager();
        
		// Create the ChatWindowManage if it doesn't exist yet
		if(manage == null) {
			if(((ChatMainActivity)getActivity()).chatWindowManage == null){
				((ChatMainActivity)getActivity()).chatWindowManage = new ChatWindowManage(getActivity(), chatManager);
			} 
			// Reading the field back makes later fragments reuse the manager stored on the
			// activity.
			manage = ((ChatMainActivity)getActivity()).chatWindowManage;
		}
		
		LPMobileLog.info("<START CHAT ACTIVITY> Start chat");
		
		// Begin session & add the view
		View v = manage.startSession();
		
		// A null view is returned as it is, with no focus or accessibility handling.
		if(v != null){
			
			final View finalView = v;
			final EditText editField = (EditText) v.findViewById(5);
			if(editField != null){
				editField.setFocusable(true);
				editField.requestFocus();
				
				// announceForAccessibility exists only from Jelly Bean on; the delay lets the view
				// attach before the hint is read.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					// Announce the Edit Text hint to accessibility services
					v.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finalView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
							finalView.announceForAccessibility(editField.getHint());
						}
					}, 5000);
				}
			}
		}
		
		return v;
	}
}
