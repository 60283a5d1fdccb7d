/*
 * Turns each message fragment into an inflated Android view. createFragmentView records the parent
 * group, picks a builder by the fragment's runtime type, and falls back to a configurable
 * unsupported-content view. Every builder inflates against the shared parentGroup without
 * attaching, so the caller adds the returned view, and setParentGroup or createFragmentView must
 * run first. Text, dropdown-option and multi-select fragments all end in createTextView, which
 * linkifies the content. Images, files and buttons get click listeners that reach back to this
 * builder for its context. FileStatusTask fetches a file's security status off the main thread,
 * then either downloads the file or asks before downloading a pending one.
 */
package analytics.events2;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import app.adapter.BotFaqAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.core.JsonResponse;
import network.HttpRequest;
import app.message.model.UnsupportedFragmentConfig;
import app.message.model.PlaceHolderMeta;
import app.fragment.TextFragment;
import app.fragment.ButtonFragment;
import app.fragment.CollectionFragment;
import app.fragment.ListItem;
import app.fragment.FileFragment;
import app.fragment.CallbackButtonFragment;
import app.fragment.ImageFragment;
import app.fragment.DropDownOption;
import app.fragment.StaticTemplateFragment;
import app.fragment.AudioFragment;
import app.fragment.MultiSelectCheckedButtonFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.attachment.MessageTextHelper;

import org.json.JSONException;
import org.json.JSONObject;

import brinoria.r960c017c.m21339b33.k95b3d496.util.BaseAsyncTask;

public class MessageViewBuilder {

  /**
   * Package-private so the click listeners can start activities through outer.context.
   */
  final Context context;
  /**
   * Theme-resolved placeholder drawable id, looked up once in the constructor and reused by every
   * image request.
   */
  private final int placeholderId;
  private final ImageSizer imageSizer;
  private final LayoutInflater inflater;
  /**
   * Used only for layout params at inflate time. createFragmentView overwrites it on each call, so
   * the public createFileView and createButtonView use whatever parent was set last, or null if
   * none was set.
   */
  private ViewGroup parentGroup;

  public MessageViewBuilder(Context context) {
    this.context = context;
    imageSizer = new ImageSizer(context);
    inflater = LayoutInflater.from(context);
    placeholderId = ThemeResources.getThemeAttrResourceId(context, R.attr.freshchatPictureMessagePlaceholderImage);
  }

  /**
   * Should there be no setParentGroup() call before this or parentGroup becomes null this view could
   * not be inflated with any LayoutParams.
   */
  private View createTextFragmentView(TextFragment fragment, boolean isFormatted, boolean linkify, List<PlaceHolderMeta> placeHolderMetas) {

    // Formatting, linkifying and placeholder substitution all happen in MessageTranslations; this
    // method only wraps the resulting string in the shared text layout.
    String content = MessageTranslations.getFormattedFragmentText(fragment, isFormatted, linkify, placeHolderMetas, context);
    return createTextView(content);
  }

  /**
   * Returns null, meaning no view, when the collection holds a dropdown or callback button. Static
   * template items become a FAQ list, and anything else gets the unsupported view. Example:
   * children [template, callback button] yield null even though one FAQ item was collected,
   * because the loop breaks on the button.
   */
  private View createBotView(CollectionFragment fragment, String botName) {

    if (fragment == null) {
      return null;
    }

    boolean skipFragment = false;
    List<StaticTemplateFragment> botFaqItems = new ArrayList<>();
    List<ListItem> children = fragment.getFragments();

    if (CollectionUtils.isNotEmpty(children)) {
      // The scan stops at the first dropdown or callback button, and children of any other type
      // are ignored.
      for (ListItem childFragment : children) {
        if (childFragment instanceof DropDownOption) {
          // should not handle FAQ if any of its children are a drop down
          skipFragment = true;
          break;
        } else if (childFragment instanceof StaticTemplateFragment) {
          botFaqItems.add((StaticTemplateFragment) childFragment);
        } else if (childFragment instanceof CallbackButtonFragment) {
          skipFragment = true;
          break;
        }
      }
    }

    if (skipFragment) {
      return null;
    }

    // A null or empty child list leaves botFaqItems empty, so the collection itself goes to
    // createUnknownView.
    return CollectionUtils.isNotEmpty(botFaqItems) ? createBotFaqView(botFaqItems, botName) : createUnknownView(fragment);
  }

  private View createBotFaqView(List<StaticTemplateFragment> children, String botName) {
    View view = LayoutInflater.from(context).inflate(R.layout.freshchat_partial_bot_faq_list_fragment, parentGroup, false);
    LinearLayout botListLayout = view.findViewById(R.id.freshchat_conv_bot_list);
    RecyclerView questionsList = view.findViewById(R.id.freshchat_conv_detail_bot_list);

    // The list container is made visible here, whatever visibility the layout declares.
    botListLayout.setVisibility(View.VISIBLE);

    // Each adapter gets its own listener built around this builder, and the bot name is passed
    // through to the adapter.
    BotFaqItemListener botFaqItemListener = new BotFaqItemListener(this);
    BotFaqAdapter botFaqAdapter = new BotFaqAdapter(children, botFaqItemListener, botName);
    questionsList.setAdapter(botFaqAdapter);
    return view;
  }

  /**
   * The load size always comes from the fitted dimensions; resize only decides whether the
   * ImageView itself is also given that size.
   */
  private View createImageView(ImageFragment fragment, boolean resize) {

    String imageUrl = fragment.getContent();

    // local paths are loaded as file URIs
    if (!URLUtil.isNetworkUrl(imageUrl)) {
      // Any string that is not an http or https URL is treated as a local path: "/data/img.jpg"
      // becomes "file:/data/img.jpg". The prefixed form is also what the click listener later
      // opens.
      imageUrl = "file:" + imageUrl;
    }

    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_image, parentGroup, false);

    final ImageView imageView = view.findViewById(R.id.freshchat_image);

    int small_padding = context.getResources().getDimensionPixelOffset(R.dimen.freshchat_partial_image_attachment_padding);

    // The gap always sits on the end side: right in LTR layouts, left in RTL.
    if (!DisplayUtils.isRtlLayout(context)) {
      imageView.setPadding(0, 0, small_padding, 0);
    } else {
      //adding padding setRight -> start for RTL
      imageView.setPadding(small_padding, 0, 0, 0);
    }

    // The fitted size comes from the fragment's declared width and height. It sets the request
    // resize and, when resize is true, the view size.
    Point fitSize = imageSizer.computeFitSize(fragment.getWidth(), fragment.getHeight());
    int width = fitSize.x;
    int height = fitSize.y;

    if (resize) {
      imageSizer.applySize(imageView, fitSize);
    }

    final ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder(imageUrl).resize(width, height).placeholder(placeholderId).build();

    // With no loader delegate registered the request is never issued, so neither the image nor its
    // placeholder appears, but the click listener is still attached.
    ImageLoader delegate = ImageUtils.getDelegate();
    if (delegate != null) {
      delegate.load(imageRequest, imageView);
    }

    imageView.setOnClickListener(new LinkClickListener(this, imageUrl));

    return view;
  }

  private View createAudioView(AudioFragment fragment) {
    // Like the other builders this does not attach to parentGroup; the parent only supplies
    // layout params and the caller adds the view.
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_audio, parentGroup, false);

    // Both views are looked up by id, but only the duration is filled here, and only when that
    // view is a TextView.
    final View timeView = view.findViewById(R.id.freshchat_message_duration);
    final View playView = view.findViewById(R.id.freshchat_message_play);

    if (timeView instanceof TextView) {
      String durationText = ChatDateFormatter.formatDuration(fragment.getDuration());
      ((TextView) timeView).setText(durationText);
    }

    return view;
  }

  private View createTemplateView(DropDownOption option) {
    // getText is read after setOption, so the text reflects this option.
    final MessageTextHelper helper = new MessageTextHelper(context);
    helper.setOption(option);
    final String content = helper.getText();
    return createTextView(content);
  }

  private View createMultiSelectView(MultiSelectCheckedButtonFragment fragment) {
    // The label is looked up under the multi-select button section key, then shown as ordinary
    // linkified text.
    String content = FragmentLabels.getFragmentContent(fragment, SectionKey.MULTI_SELECT_BUTTON_LABEL);
    return createTextView(content);
  }

  /**
   * Also the fallback for a null fragment; both lookup keys then stay null and are passed to the
   * config as they are.
   */
  private View createUnknownView(ListItem fragment) {
    View view = LayoutInflater.from(context).inflate(R.layout.freshchat_unknown_fragment, parentGroup, false);
    TextView remoteMsg = view.findViewById(R.id.freshchat_unknown_fragment_text);

    Integer fragmentType = null;
    String contentType = null;

    if (fragment != null) {
      contentType = fragment.getContentType();
      fragmentType = fragment.getFragmentType();
    }

    String bannerText = null;
    UnsupportedFragmentConfig unsupportedFragmentConfig = ConfigManager.getRemoteConfig(context).getUnsupportedFragmentConfig();

    if (unsupportedFragmentConfig != null) {
      UnsupportedFragmentConfig.UnsupportedErrorMessage errorMessage =
        unsupportedFragmentConfig.getErrorMessage(fragmentType, contentType);

      if (errorMessage != null) {
        bannerText = unsupportedFragmentConfig.getDisplayableErrorMessage(errorMessage);
      }
    }

    // The built-in unsupported-message string is used when the remote config has no
    // unsupported-fragment section, has no message for this type pair, or gives empty displayable
    // text.
    if (StringUtils.isNotEmpty(bannerText)) {
      remoteMsg.setText(bannerText);
    } else {
      remoteMsg.setText(R.string.freshchat_unknown_message_fragment);
    }

    return view;
  }

  /**
   * Factory method for generating chat message views based on the message type
   *
   * @param parentGroup  Parent for all child views. we need this at view inflation time.
   * @param fragment         child type
   * @param isFormatted  whether the message should be formatted or not
   * @param shouldLinkify whether the message text should be linkified or not
   * @return A view with all parent attributes properly adjusted.
   */
  public View createFragmentView(ViewGroup parentGroup,
                                 ListItem fragment,
                                 boolean isFormatted,
                                 boolean shouldLinkify,
                                 boolean shouldResizeImage,
                                 String botName,
                                 List<PlaceHolderMeta> placeHolderMetas) {

    // Set before dispatch so every builder below inflates against this call's parent.
    setParentGroup(parentGroup);

    // Checks run in this order and the first match wins. A null fragment matches none and falls
    // through to the unsupported view with default text.
    if (fragment instanceof TextFragment) {
      return createTextFragmentView((TextFragment) fragment, isFormatted, shouldLinkify, placeHolderMetas);
    }

    if (fragment instanceof AudioFragment) {
      return createAudioView((AudioFragment) fragment);
    }

    if (fragment instanceof ImageFragment) {
      return createImageView((ImageFragment) fragment, shouldResizeImage);
    }

    if (fragment instanceof FileFragment) {
      return createFileView((FileFragment) fragment);
    }

    if (fragment instanceof ButtonFragment) {
      return createButtonView((ButtonFragment) fragment);
    }

    if (fragment instanceof CollectionFragment) {
      // This branch can return null, so callers must handle a missing view for interactive
      // collections.
      return createBotView((CollectionFragment) fragment, botName);
    }

    if (fragment instanceof DropDownOption) {
      return createTemplateView((DropDownOption) fragment);
    }

    if (fragment instanceof MultiSelectCheckedButtonFragment) {
      return createMultiSelectView((MultiSelectCheckedButtonFragment) fragment);
    }

    return createUnknownView(fragment);
  }

  /**
   * Public entry point that relies on a parent set earlier through setParentGroup or
   * createFragmentView.
   */
  public View createFileView(FileFragment ff) {
    // Obtain components
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_file, parentGroup, false);
    View fileNameView = view.findViewById(R.id.freshchat_message_file_fragment_text);
    View fileSizeView = view.findViewById(R.id.freshchat_message_file_fragment_size);
    View fileExtView = view.findViewById(R.id.freshchat_message_file_fragment_extention);

    // Set file name
    if (fileNameView instanceof TextView) {
      String fileName = ff.getFileName();
      // An empty name or extension leaves the layout's own text in place, while the size is
      // formatted every time, even when it is zero.
      if (StringUtils.isNotEmpty(fileName)) {
        ((TextView) fileNameView).setText(fileName);
      }
    }
    // Set file size
    if (fileSizeView instanceof TextView) {
      long fileSize = ff.getFileSize();
      ((TextView) fileSizeView).setText(FileHelper.formatFileSize(context, fileSize));
    }
    // Set file extension
    if (fileExtView instanceof TextView) {
      String fileExt = ff.getFileExtension().toUpperCase();
      if (StringUtils.isNotEmpty(fileExt)) {
        ((TextView) fileExtView).setText(fileExt);
      }
    }
    // Get file url
    String fileUrl = null;
    String fileHash = ff.getFileHash();
    // The download URL is derived from the file hash. With no hash, or a null URL from the helper,
    // the view gets no click handler.
    if (StringUtils.isNotEmpty(fileHash)) {
      fileUrl = FileDownloadHelper.getFileUrl(context, fileHash);
    }
    // Set up click URI (URL)
    if (fileUrl != null) {
      view.setOnClickListener(new TextClickListener(this, fileUrl));
    }
    return view;
  }

  private View createTextView(String content) {
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_text, parentGroup, false);
    // Set up text link
    TextView tv = (TextView) view.findViewById(R.id.freshchat_text);
    // The movement method makes the link spans clickable, and the long-press listener set below
    // passes presses up to the parent.
    tv.setMovementMethod(LinkMovementMethod.getInstance());

    Bundle bundle = new Bundle();
    // The bundle is flagged as launched from a conversation and handed to linkify along with the
    // text.
    bundle.putBoolean("LAUNCHED_FROM_CONVERSATION", true);
    // Content flagged by LinkValidator is prefixed with a left-to-right mark (U+200E), so the text
    // starts in LTR direction.
    if (LinkValidator.needsLtrMark(content)) {
      content = "\u200e" + content;
    }
    tv.setText(IntentLauncher.linkify(context, content, bundle));
    tv.setOnLongClickListener(new MessageLongClickListener(this));

    return view;
  }

  /**
   * Must be called before the public builders are used directly; the value persists until the next
   * call.
   */
  public void setParentGroup(ViewGroup parentGroup) {
    this.parentGroup = parentGroup;
  }

  public View createButtonView(ButtonFragment fragment) {
    // Create the view
    View view = inflater.inflate(R.layout.freshchat_partial_message_fragment_button, parentGroup, false);
    // Set label text
    View buttonTextComponent = view.findViewById(R.id.freshchat_button);
    // Parsed before the label is chosen because an FAQ deeplink overrides the fragment's own
    // label. The URI is null when neither the Android URI nor the content is set, or when parsing
    // throws; the click listener below is attached either way.
    Uri uri = FragmentUtils.parseActionUri(fragment);
    if (buttonTextComponent instanceof TextView) {
      String label;

      // Label precedence: the FAQ deeplink string first, then a non-empty fragment label, then the
      // generic deeplink string.
      if (IntentLauncher.isFaqDeeplink(uri)) {
        label = context.getString(R.string.freshchat_chat_deeplink_faq);
      } else if (StringUtils.isNotEmpty(fragment.getLabel())) {
        label = fragment.getLabel();
      } else {
        label = context.getString(R.string.freshchat_chat_deeplink);
      }
      ((TextView) buttonTextComponent).setText(label);
    }
    // Add click listener
    view.findViewById(R.id.freshchat_button).setOnClickListener(new UriClickListener(this, uri));
    return view;
  }

  /**
   * Requests the status for one file URL in the background, then reacts on the main thread: it
   * downloads directly, or asks for confirmation first when the scan is pending.
   */
  class FileStatusTask extends BaseAsyncTask {
    final MessageViewBuilder messageViewBuilder = MessageViewBuilder.this;

    protected void showFileStatus(FileStatusResult fileStatus) {

      // The status string is mapped to an enum. Restricted statuses other than PENDING show
      // nothing and start no download.
      FileSecurityStatus status = FileSecurityStatus.fromString(fileStatus.getSecurityStatus());

      if (status.isRestricted()) {
        // PENDING records the event and then asks the user. The download only proceeds through the
        // positive button's listener, which receives this result.
        if (status.equals(FileSecurityStatus.PENDING)) {
          CalendarUtils.recordScanPending(context);
          AlertDialog.Builder  builder = ViewUtils.createDefaultAlertDialogBuilder(context);
          builder.setTitle(R.string.freshchat_error_file_pending_status);
          builder.setMessage(R.string.freshchat_file_status_scan_pending_alert_msg);
          builder.setPositiveButton(R.string.freshchat_attachment_download_button,
              new ConfirmDialogClickListener(this, fileStatus));
          builder.setNegativeButton(R.string.freshchat_attachment_cancel_button,
              new DismissDialogClickListener(this));
          AlertDialog alertDialog = builder.create();
          // Tapping outside the dialog does not close it; the buttons still do.
          alertDialog.setCanceledOnTouchOutside(false);
          alertDialog.show();
        }
      } else {
        // Unrestricted files are recorded and downloaded straight away from the URL returned by
        // the status call.
        CalendarUtils.recordFileDownload(context, fileStatus.getUrl());
        FileHelper.downloadFile(context, fileStatus.getUrl());
      }

    }

    protected FileStatusResult fetchFileStatus(String... args) {
      // args[0] is the status endpoint; any further arguments are ignored.
      HttpRequest request = new HttpRequest(context).setUrl(args[0]);
      String responseStr = HttpRequest.execute(request);
      JsonResponse jsonResp = new JsonResponse(responseStr);
      JSONObject responseData = jsonResp.getJsonObject();
      String url = null;
      String status = null;

      // Each key is read separately, so a missing url does not block reading the status, and a
      // missing status does not lose the url. A missing key leaves its field null.
      try {
        url = responseData.getString("url");
      } catch (JSONException e) {
        e.printStackTrace();
      }

      try {
        status = responseData.getString("fileSecurityStatus");
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return new FileStatusResult(url, status);
    }

    @Override
    protected Object doInBackground(Object[] args) {
      // Background half of the task: the network fetch runs here and its result is delivered to
      // onPostExecute.
      return fetchFileStatus((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
      // Main-thread half, where dialogs and downloads are started.
      showFileStatus((FileStatusResult) result);
    }

  }

}
