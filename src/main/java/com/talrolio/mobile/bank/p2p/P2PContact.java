/*
 * Reads the device's contacts through a ContentResolver and turns each one into one or more
 * P2PContact entries. Both static loaders walk every contact flagged as having a phone number. For
 * each one they run three sub-queries, for phone rows, email rows and the structured-name row, and
 * then build entries from the gathered lists. getFirstFiveContacts builds a short, capped list
 * that prefers one named entry per contact. getAllContacts emits one entry per phone number and
 * per email, and places each contact's first email ahead of everything else.
 */
package com.talrolio.mobile.bank.p2p;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P2PContact implements Serializable {

	/**
	 * Holds the Contacts._ID string, so several entries built from one contact share the same id.
	 */
	private String contactId;
    private String uri;
    private String thumbnailUri;	
    private ContactType type;
    /**
     * Short label that the loaders may shorten with "..", unlike displayDataOnAmtPage, which keeps
     * the full phone number or email.
     */
    private String displayData;
    private String displayDataOnAmtPage;
    private String firstName;
    private String lastName;
    /**
     * Filled only for Name-type entries in getFirstFiveContacts; other entries leave phone and
     * email null.
     */
    private List<String> phone;
    private List<String> email;    
    private ContactSuggestionType suggestion;
    /**
     * Records which datum an entry was built around, and getAlternateImageId uses it to pick a
     * fallback avatar.
     */
    public enum ContactType {
    	Name,
    	Email,
    	Phone
    }
    
    /**
     * Set only by getAllContacts; entries from getFirstFiveContacts leave suggestion null.
     */
    public enum ContactSuggestionType {
    	Suggested,
    	NotSuggested
    }
    
    /**
     * Scans contacts in provider order and stops adding once the list holds six entries. A contact
     * with a given name yields one Name entry; a contact without one yields one entry per phone
     * number, then one per email.
     */
    public static List<P2PContact> getFirstFiveContacts(ContentResolver cr) {
		List<P2PContact> listContact = new ArrayList<P2PContact>();
		Cursor phones = null;
		
		Cursor emails = null;
		Cursor name = null;
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        
        // With no contact rows, the loop is skipped and the empty list is returned after the
        // cursor is closed below.
        if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				// HAS_PHONE_NUMBER is read as a string and parsed, and rows with 0 are skipped, so
				// a contact that has only emails never produces an entry.
				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					
					String uri = "";				
					String thumbnailUri = ""; 
					List<String> phoneList = new ArrayList<String>();
					List<String> emailList = new ArrayList<String>();
					
					phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
					while (phones.moveToNext()) {
						String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Photo URIs are overwritten on every phone row, so the last row's values
						// win; with no phone rows they stay as empty strings.
						uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
						thumbnailUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Number: " + number);
						
						if (number != null && !number.isEmpty()) {
							phoneList.add(number);
						}
					}
					
					phones.close();
					
					emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);									
					while (emails.moveToNext()) {
						String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Email: " + email + " Type: " + emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))); 
						if (email != null && !email.isEmpty()) {
							emailList.add(email);
						}
					}
					emails.close();
					
					String fname = "";
					String lname = "";

					String nameWhere = ContactsContract.Data.MIMETYPE + " = ? and " + ContactsContract.Data.CONTACT_ID + " = ?";
					String[] nameWhereParams = new String[] { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, id };
					// Rows are sorted by given name and the loop keeps the values of the last row,
					// so fname and lname come from that row and may be null.
					name = cr.query(ContactsContract.Data.CONTENT_URI, null, nameWhere, nameWhereParams, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
					
					while(name.moveToNext()) {
						String givenName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
						fname = givenName;
						String familyName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
						lname = familyName;
						String displayName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Given Names: " + givenName + " Family: " + familyName + " Display: " + displayName);
					}
					name.close();
										
					// The null check matters because the name row can carry a null GIVEN_NAME,
					// which then falls through to the per-phone/per-email branch.
					if (fname != null && !fname.isEmpty()) {
						P2PContact contact = new P2PContact();
						contact.setContactId(id);
						contact.setType(ContactType.Name);
						contact.setFirstName(fname);
						contact.setLastName(lname);
						contact.setUri(uri);
						contact.setThumbnailUri(thumbnailUri);
						contact.setEmail(emailList);
						contact.setPhone(phoneList);
						// phoneList is never null here; when it is empty, displayDataOnAmtPage
						// stays null.
						if (phoneList != null && phoneList.size() > 0) {
							contact.setDisplayDataOnAmtPage(phoneList.get(0));
						}
						// Only names longer than 11 characters are cut: a 12-character name
						// becomes its first 10 characters plus "..", while an 11-character name is
						// kept whole.
						if(fname.length() > 11) {
				        	fname = fname.substring(0,10) + "..";
				        }
						
						// The label joins the first name to the first letter of the last name with
						// no space, for example "Anna" and "Smith" give "AnnaS".
						if (lname != null && !lname.isEmpty()) {
				        	if(lname.length() > 1) {
				        		lname = lname.substring(0,1);
				        	}
				        	contact.setDisplayData(fname + lname);
						} else {
							contact.setDisplayData(fname);
						}
						
						// The size check runs before the add, so the list grows to six entries and
						// the next named contact triggers the return. The cursor is closed here
						// because returning skips the close at the end.
						if(listContact.size() > 5) {							
							cur.close();
							return listContact;
						}
						
						
						listContact.add(contact);
					}
					else { 
						// Reached when no usable given name was found, so fname and lname may be
						// empty or null on these entries.
						for (int i = 0; i < phoneList.size(); i++) {
							String number = phoneList.get(i);

							if (number != null && !number.isEmpty()) {
								P2PContact contact = new P2PContact();							
								contact.setContactId(id);
								contact.setType(ContactType.Phone);
								contact.setFirstName(fname);
								contact.setLastName(lname);
								contact.setUri(uri);
								contact.setThumbnailUri(thumbnailUri);							
								contact.setDisplayData(number);
								contact.setDisplayDataOnAmtPage(number);
								// break leaves only this phone loop. The email loop below and
								// every later contact run the same size check again, so the list
								// still stops at six.
								if(listContact.size() > 5) {
									break;
								}
								
								listContact.add(contact);
							}
						}
						
						for (int j = 0; j < emailList.size(); j++) {
							String email = emailList.get(j);
							
							if (email != null && !email.isEmpty()) {
								P2PContact contact = new P2PContact();							
								contact.setContactId(id);
								contact.setType(ContactType.Email);
								contact.setFirstName(fname);
								contact.setLastName(lname);
								contact.setUri(uri);
								contact.setThumbnailUri(thumbnailUri);							
								contact.setDisplayDataOnAmtPage(email);
								// The full email is stored for the amount page before the label is
								// shortened; a 12-character or longer email shows its first 10
								// characters plus "..".
								if(email.length() > 11) {
									email = email.substring(0,10) + "..";
						        }
								contact.setDisplayData(email);			
								if(listContact.size() > 5) {
									break;
								}
								
								listContact.add(contact);							
							}
						}
					}
				}
			}
        }
        
        cur.close();
        return listContact;
    }
    
    /**
     * Returns every phone and email entry for contacts flagged with a phone number. Suggested
     * entries come first in the returned list, followed by all NotSuggested ones, and each group
     * keeps contact-scan order.
     */
    public static List<P2PContact> getAllContacts(ContentResolver cr) {
		List<P2PContact> listContact = new ArrayList<P2PContact>();
		Cursor phones = null;
		
		Cursor emails = null;
		Cursor name = null;
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        
        // Collects NotSuggested entries separately so they can be appended after the suggested
        // ones at the end.
        List<P2PContact> listContactNotSuggested = new ArrayList<P2PContact>();
        
        if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					
					List<String> phoneList = new ArrayList<String>();
					List<String> emailList = new ArrayList<String>();
					
					String uri = "";				
					String thumbnailUri = "";
					
					phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
					while (phones.moveToNext()) {
						String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
						thumbnailUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Number: " + number);
						if (number != null && !number.isEmpty()) {
							phoneList.add(number);
						}
					}
					
					phones.close();
					
					emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);									
					while (emails.moveToNext()) {
						String email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Email: " + email + " Type: " + emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))); 
						if (email != null && !email.isEmpty()) {
							emailList.add(email);
						}
					}
					
					emails.close();
					
					String fname = "";
					String lname = "";

					String nameWhere = ContactsContract.Data.MIMETYPE + " = ? and " + ContactsContract.Data.CONTACT_ID + " = ?";
					String[] nameWhereParams = new String[] { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, id };
					name = cr.query(ContactsContract.Data.CONTENT_URI, null, nameWhere, nameWhereParams, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
					
					while(name.moveToNext()) {
						String givenName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
						fname = givenName;
						String familyName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
						lname = familyName;
						String displayName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
						Utils.logDebug("P2P Contact Listing", "ContactId: " +  id + " Given Names: " + givenName + " Family: " + familyName + " Display: " + displayName);
					}
					
					name.close();
					
					// Phone entries are marked NotSuggested, so each of them lands in
					// listContactNotSuggested.
					for (int i = 0; i < phoneList.size(); i++) {
						String number = phoneList.get(i);
						
						if (number != null && !number.isEmpty()) {
							P2PContact contact = new P2PContact();
							contact.setContactId(id);
							contact.setType(ContactType.Phone);
							contact.setFirstName(fname);
							contact.setLastName(lname);
							contact.setUri(uri);
							contact.setThumbnailUri(thumbnailUri);
							contact.setDisplayData(number);
							contact.setDisplayDataOnAmtPage(number);
							contact.setSuggestion(P2PContact.ContactSuggestionType.NotSuggested);
							if(contact.getSuggestion() == P2PContact.ContactSuggestionType.Suggested) {
								listContact.add(contact);
							}
							else {
								listContactNotSuggested.add(contact);
							}
						}
					}
					
					for (int j = 0; j < emailList.size(); j++) {
						String email = emailList.get(j);
						
						if (email != null && !email.isEmpty()) {
							P2PContact contact = new P2PContact();
							contact.setContactId(id);
							contact.setType(ContactType.Email);
							contact.setFirstName(fname);
							contact.setLastName(lname);
							contact.setUri(uri);
							contact.setThumbnailUri(thumbnailUri);
							contact.setDisplayData(email);
							contact.setDisplayDataOnAmtPage(email);
							contact.setSuggestion(P2PContact.ContactSuggestionType.NotSuggested);
							// emailList holds only non-empty strings, so index 0 is the contact's
							// first email and always becomes Suggested. For a contact with two
							// emails, the first goes to listContact and the second to
							// listContactNotSuggested.
							if(j==0) {
								contact.setSuggestion(P2PContact.ContactSuggestionType.Suggested);
							}
							if(contact.getSuggestion() == P2PContact.ContactSuggestionType.Suggested) {
								listContact.add(contact);
							}
							else {
								listContactNotSuggested.add(contact);
							}							
						}
					}
				}
			}
        }
        
        cur.close();
        // Appending keeps the suggested group first. For example, contacts A and B, each with one
        // phone and one email, give A-email, B-email, A-phone, B-phone.
        listContact.addAll(listContactNotSuggested);
        return listContact;
    }
    
    /**
     * Maps Email to email_avatar and both Name and Phone to phone_avatar; a null type makes the
     * switch throw NullPointerException.
     */
    public static int getAlternateImageId(ContactType type) {
    	int imgID  = R.drawable.phone_avatar;
    	
    	switch(type) {
			case Name: 
				imgID = R.drawable.phone_avatar;
			break;
			case Phone: 
				imgID = R.drawable.phone_avatar;
			break;
			case Email: 
				imgID = R.drawable.email_avatar;
			break;
		}
    	
    	return imgID;
    }
    
    
    public String getContactId() {
		return contactId;
	}
	public void setContactId(String contactId) {
		this.contactId = contactId;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getThumbnailUri() {
		return thumbnailUri;
	}
	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}
	public ContactType getType() {
		return type;
	}
	public void setType(ContactType type) {
		this.type = type;
	}
	public String getDisplayData() {
		return displayData;
	}
	public void setDisplayData(String displayData) {
		this.displayData = displayData;
	}
	public String getDisplayDataOnAmtPage() {
		return displayDataOnAmtPage;
	}
	public void setDisplayDataOnAmtPage(String displayDataOnAmtPage) {
		this.displayDataOnAmtPage = displayDataOnAmtPage;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public List<String> getPhone() {
		return phone;
	}
	/**
	 * Stores the list reference as given, so the Name entry shares the same list object the loader
	 * built.
	 */
	public void setPhone(List<String> phone) {
		this.phone = phone;
	}
	public List<String> getEmail() {
		return email;
	}
	public void setEmail(List<String> email) {
		this.email = email;
	}
	public ContactSuggestionType getSuggestion() {
		return suggestion;
	}
	public void setSuggestion(ContactSuggestionType suggestion) {
		this.suggestion = suggestion;
	}    
}
