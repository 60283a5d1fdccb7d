/*
 * A list item with no fields of its own, set apart only by the BOT_FILE_ATTACHMENT type code it
 * passes to ListItem.
 */
package app.fragment;

public class BotFileAttachmentFragment extends ListItem {

  public BotFileAttachmentFragment() {
     super(FragmentType.BOT_FILE_ATTACHMENT.asInt());
  }
}
