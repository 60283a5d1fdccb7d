package com.talrolio.mobile.smc.uni;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

import java.io.Serializable;
import java.util.List;

/**
 * This class holds a copy of a message list response,
 * allowing the app to persist data while the user is
 * on other pages.
 */
public class SMCMessageList implements Serializable {

	private static final long serialVersionUID = 3672127514433826049L;
	
	public List<SMCMessageListItem> messages; 
	
	
	/**
	 * Sets the matching entry to "opened". Tablets stop at the first match; phones mark every
	 * entry with that id.
	 */
	public void markAsRead(final String messageId){
		
	
		for(final SMCMessageListItem msg: messages){
			if(msg.id.equals(messageId )){
				msg.readMessageStatus = "opened";
				if(BankDrawerActivity.isTablet) break;
				}

			}
			
		}
	
/**
 * Defaults to "application/json" when no id matches, and the last match wins. Exceptions, such as
 * a null list, are printed and the default is returned.
 */
public  String getContentType(final String messageId){
		String contentType="application/json";
		try{
		for(final SMCMessageListItem msg: messages){
			   if(msg.id.equals(messageId)){
				   contentType=msg.contentType;
				}

			}
		}catch(final Exception ex){
			ex.printStackTrace();
		}
		return contentType;
		}
	
}
