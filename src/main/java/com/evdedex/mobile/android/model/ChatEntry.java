/*
 * Represents one chat bubble: text or a photo, a sender, an item id, optional form data and an
 * entry type, plus validity and visibility flags that start true. The shorter constructors
 * delegate to the full one, filling the item id from the current time in milliseconds and leaving
 * form data null. The secure-form constructor takes its title and sender from localized strings.
 * equals and hashCode use only sender, item id, photo and text.
 */
package com.evdedex.mobile.android.model;

import android.graphics.Bitmap;

import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * <b>ChatEntry</b> represents an object that can contain data related to a single chat bubble, such as text
 * or photo, sender, item id and more.
 *
 */
public class ChatEntry
{
  /**
   * Resolved once, when the class is initialized, because it is a static final field.
   */
  public static final String LOCAL_NAME_LABEL = LocalizedStringsHandler.getLocalizedString("ChatView.LocalNameLabelStr");

  public enum ENTRY_TYPE {
    CHAT,
    PCI_FORM,
    PHOTO
  }
  
  private String text;
  private boolean valid = true;
  /**
   * The photo is final and has no setter, unlike text and sender.
   */
  private final Bitmap photo;
  private String sender;
  private String itemId;
  private String formData;
  private ENTRY_TYPE type;
  private boolean visible = true;

  public ChatEntry( String pText, Bitmap pPhoto, String pSenderStr, String pItemId, String formData, ENTRY_TYPE pType)
  {
    this.text = pText;
    this.photo = pPhoto;
    this.sender = pSenderStr;
    this.itemId = pItemId;
    this.type = pType;
    this.formData = formData;
  }

  public ChatEntry( String pText, String pSenderStr, ENTRY_TYPE pType)
  {
    // The item id is the creation time in milliseconds. Two entries built in the same millisecond
    // get the same id, and if their sender and text also match, they compare equal.
    this( pText, null, pSenderStr, String.valueOf( System.currentTimeMillis()), null, pType);
  }

    public ChatEntry(Bitmap photo, String pSenderStr, ENTRY_TYPE pType)
    {
        this(null, photo, pSenderStr, String.valueOf( System.currentTimeMillis()), null, pType);
    }


    public ChatEntry( String pText, String pSenderStr, String pItemId, ENTRY_TYPE pType)
  {
    this( pText, null, pSenderStr, pItemId, null, pType);
  }
  
  /**
   * Builds a PCI_FORM entry with no photo. Its text and sender come from localized strings, and
   * the caller supplies the item id.
   */
  public ChatEntry(String formData, String itemId) {
    this(LocalizedStringsHandler.getLocalizedString("SecureForm.BubbleTitle"), null, LocalizedStringsHandler.getLocalizedString("SecureForm.SenderNamePlaceholder"), itemId, formData, ENTRY_TYPE.PCI_FORM);
  }

  public String getText()
  {
    return text;
  }
  
  public void setText(String pText) {
    text = pText;
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean pValid) {
    valid = pValid;
  }

  public Bitmap getPhoto() {
      return photo;
  }

  public String getItemId()
  {
    return itemId;
  }

  public String getSender()
  {
    return sender;
  }
  
  public String getFormData() {
    return formData;
  }
  
  public ENTRY_TYPE getType() {
    return type;
  }

  public void setSender( String pSender) {
    this.sender = pSender;
  }

  public boolean getVisible()
  {
    return visible;
  }

  public void setVisible( boolean pIsVisible)
  {
    this.visible = pIsVisible;
  }

  /**
   * Gives an empty prefix for the sender "System" and "<sender>: " otherwise. For example, "Agent"
   * yields "Agent: ", and a null sender yields "null: ".
   */
  public String getSenderPrefix()
  {
    return "System".equals( sender) ? "" : sender + ": ";
  }

  /**
   * type, formData, valid and visible are ignored, so two entries that differ only in those fields
   * are equal.
   */
  @Override public boolean equals( Object other)
  {
    if( this == other) return true;  // self check
    if( !(other instanceof ChatEntry) ) return false;

    ChatEntry otherChatData = (ChatEntry)other;
    if( (sender != null) ? !sender.equals( otherChatData.sender) : otherChatData.sender != null) return false;
    if( (itemId != null) ? !itemId.equals( otherChatData.itemId) : otherChatData.itemId != null) return false;
    if( (photo != null) ? !photo.equals( otherChatData.photo) : otherChatData.photo != null) return false;
    if( (text != null) ? !text.equals( otherChatData.text) : otherChatData.text != null) return false;
    return true;
  }

  @Override public int hashCode()
  {
    int result = (sender != null) ? sender.hashCode() : 0;
    result = 31*result + ((text != null) ? text.hashCode() : 0);
    result = 31*result + ((photo != null) ? photo.hashCode() : 0);
    result = 31*result + ((itemId != null) ? itemId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChatEntry{" +
            "from='" + sender + "'" +
            ", text='" + text + "'" +
            ", photoSharing=" + photo +
            ", itemId='" + itemId + "'" +
            '}';
  }

  /**
   * getSenderPrefix never returns null, so the result always starts with "from <sender>: ". For
   * example, sender "Agent" with null text gives "from Agent: photo sharing\n".
   */
  public String toSummary()
  {
    String senderStr = getSenderPrefix();
    return ( (senderStr == null ? "" : "from " + getSender() + ": ") + (text != null ? text : "photo sharing") + "\n");
  }
}
