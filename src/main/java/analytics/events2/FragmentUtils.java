package analytics.events2;

import android.net.Uri;

import java.util.List;

import app.message.model.Message2;
import app.fragment.TextFragment;
import app.fragment.ButtonFragment;
import app.fragment.ListItem;
import app.fragment.FragmentType;

/**
 * Static helpers that classify message fragments and derive the click target of a button fragment.
 */
public class FragmentUtils {

  /**
   * Checks whether the message has no visible text content
   *
   * @param message the message to be checked
   * @return true if the message has no fragments or only an empty text fragment
   */
  public static boolean isBlankMessage(Message2 message) {
    List<ListItem> fragments = message.getMessageFragments();
    int fragmentCount = CollectionUtils.size(fragments);
    if (fragmentCount == 0) {
      return true;
    } else if (fragmentCount == 1) {
      ListItem fragment = fragments.get(0);
      if (fragment instanceof TextFragment) {
        return StringUtils.isEmpty(((TextFragment) fragment).getContent());
      }
    }
    // Reached for one non-text fragment or for two or more fragments, whatever their text holds.
    return false;
  }

  /**
   * Creates a URI for the link of a button fragment.
   */
  public static Uri parseActionUri(ButtonFragment buttonFragment) {

    // Stays null when both the Android URI and the content are empty, or when reading or parsing
    // throws.
    Uri uri = null;
    try {
      String url = buttonFragment.getAndroidUri();

      // falls back to the content when no Android URI is set
      if (StringUtils.isEmpty(url) && StringUtils.isNotEmpty(buttonFragment.getContent())) {
        url = buttonFragment.getContent();
      }

      if (StringUtils.isNotEmpty(url)) {
        uri = Uri.parse(url);
      }
    } catch (Exception ex) {
      // The failure is logged and swallowed, so callers get null instead of an exception.
      ErrorLogger.logException(ex);
    }
    return uri;
  }

  /**
   * Expects a non-null fragment. Only audio and image count as media; file attachments are checked
   * by isFileAttachment.
   */
  public static boolean isMediaFragment(ListItem fragment) {
    int type = fragment.getFragmentType();
    return type == FragmentType.AUDIO.asInt() || type == FragmentType.IMAGE.asInt();
  }

  public static boolean isFileAttachment(ListItem fragment) {
    // A null fragment yields false.
    return fragment != null && fragment.getFragmentType() == FragmentType.FILE_ATTACHMENT.asInt();
  }
}
