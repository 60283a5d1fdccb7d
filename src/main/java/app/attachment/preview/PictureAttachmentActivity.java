/*
 * Shows a preview of a picture or file before it is sent, and can also show a remote picture on
 * its own. The two static factory methods build the intent, and onCreate reads its extras to
 * choose the file or the picture binding. Sending goes through the presenter: either the picture
 * with its caption is returned as the activity result, or the file is uploaded. For an upload, the
 * server's status comes back as a broadcast, and onReceive passes it to onValidationResult. That
 * method dismisses the progress dialog and then either finishes with the file info or shows an
 * alert.
 */
package app.attachment.preview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.HttpURLConnection;

import runtime.bootstrap.ActivityTracker;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.FileUploadRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.util.ImageLoadTask;
import analytics.events2.CalendarUtils;
import analytics.events2.DisplayUtils;
import analytics.events2.FileHelper;
import analytics.events2.ImageUtils;
import analytics.events2.MimeTypes;
import analytics.events2.StringUtils;
import analytics.events2.ThemeResources;
import brinoria.r960c017c.m21339b33.k95b3d496.util.UrlUtils;
import app.attachment.PictureAttachmentViewModel;

public class PictureAttachmentActivity extends BaseActivity {

   private ProgressDialog progressDialog;
  /**
   * Set by createIntent and never read in this class.
   */
  static String pendingUriString;
  /**
   * True when the MIME_TYPE extra equals the type of TYPE_ANY. This selects the file preview in
   * onCreate.
   */
  boolean isAnyType;
  View sendButton;
  /**
   * Must be set before startUpload runs, because it is dereferenced there; uploadPicture does
   * this.
   */
  Uri fileUri;
  private Intent intent;
  /**
   * Holds the local picture in creation mode. It is what submitAttachment hands to the presenter.
   */
  private Uri pictureUri;
  EditText replyText;
  private TextView fileNameView;
  private PictureAttachmentViewModel presenter;
  ImageView pictureView;
  ProgressBar progressBar;
  LinearLayout sendContainer;
  private LinearLayout previewContainer;
  private View replyLayout;
  private ImageView placeholderView;
  /**
   * Keeps the last status parsed in onReceive.
   */
  private int statusCode;



  /**
   * Builds the intent for a picture or file that is about to be sent. The extras carry the file
   * name, size, caption, request code and MIME type, and ATTACHMENT_CREATION_MODE is set to true.
   * When the request code is 126, the file name is left empty.
   */
  public static Intent createIntent(Context context, Uri uri, int requestCode, String caption,
      MimeTypes.MimeTypeEntry mimeTypeEntry,
      boolean botAttachmentEnabled) {
    Intent intent = new Intent(context, PictureAttachmentActivity.class);
    String fileNameFromUri =
        requestCode == 126 ? "" :
            FileHelper.getFileName(context, uri);
    // Static and shared by every instance. startUpload sends the URI from its own intent instead.
    pendingUriString = uri.toString();
    intent.putExtra("FILE_NAME", fileNameFromUri);
    intent.putExtra("EXTRA_BOT_ATTACHMENT_ENABLED", botAttachmentEnabled);
    // The key decides the binding in onCreate. TYPE_ANY stores the Uri under FILE_URL, which leads
    // to bindFileAttachment; any other type uses PICTURE_URL and leads to bindPictureAttachment.
    intent.putExtra(
        mimeTypeEntry == MimeTypes.MimeTypeEntry.TYPE_ANY ? "FILE_URL" :
            "PICTURE_URL",
        uri);
    intent.putExtra("REQUEST_CODE", requestCode);
    intent.putExtra("MIME_TYPE", mimeTypeEntry.getType());
    intent.putExtra("ATTACHMENT_CREATION_MODE", true);
    intent.putExtra("IMAGE_CAPTION", caption);
    intent.putExtra("FILE_SIZE", FileHelper.getFileSize(context, uri));
    return intent;
  }

  /**
   * Opens the screen only to view a remote picture. The URL is stored as a String, and there is no
   * creation flag or MIME type, so onCreate takes the picture path and bindPictureAttachment goes
   * to loadPictureUrl.
   */
  public static Intent createPictureIntent(Context context, String url) {
    Intent intent = new Intent(context, PictureAttachmentActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("PICTURE_URL", url);
    return intent;
  }

  private final TextWatcher replyTextWatcher = new InputTextWatcher2(this);
  private final View.OnClickListener sendClickListener = new AttachClickListener(this);


  /**
   * Forwards the Uri together with the caption currently typed. The presenter decides how the file
   * is attached.
   */
  final void sendPicture(Uri uri) {
    String replyContent = replyText.getText().toString();
    presenter.attachFile(uri, replyContent);
  }

  /**
   * Both bounds come from the screen width and are capped at 1080. A 1440-pixel-wide screen gives
   * 1080x1080, and a 720-pixel-wide one gives 720x720.
   */
  private void loadPicture(Uri uri, String mimeType) {
    int placeholderResId = ThemeResources.getThemeAttrResourceId(getContext(),
        R.attr.freshchatPictureMessagePlaceholderImage);
    int height =
        Math.min(1080, DisplayUtils.getScreenWidth(getContext().getApplicationContext()));
    int width = Math.min(1080, DisplayUtils.getScreenWidth(getContext().getApplicationContext()));
    ImageRequest imageRequest =
        new ImageRequest.ImageRequestBuilder(uri).resize(width, height)
            .placeholder(placeholderResId)
            .build();
    ImageLoader imageLoader = ImageUtils.getDelegate();
    ImageUploadCallback callback = new ImageUploadCallback(this);

    // The task receives presenter.pictureInfo, so the loaded picture's details end up in the
    // object that submitAttachment later returns.
    new ImageLoadTask(
        getContext().getApplicationContext(), pictureView,
        presenter.pictureInfo, imageRequest, imageLoader, callback, mimeType).execute(uri);
  }

  /**
   * Caps the send container at a fixed dimension. It runs once in onCreate and again on every
   * change to landscape.
   */
  private void adjustButtonWidth() {
    ViewGroup.LayoutParams layoutParams = sendContainer.getLayoutParams();
    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.freshchat_button_max_width);
    sendContainer.setLayoutParams(layoutParams);
  }

  private void bindPictureAttachment() {

    String fileName = intent.getStringExtra("FILE_NAME");
    long fileSize = intent.getLongExtra("FILE_SIZE", 0);
    boolean showFileUploadButton = intent
        .getBooleanExtra("EXTRA_BOT_ATTACHMENT_ENABLED", false);

    ViewUtils.setGone(previewContainer);

    // In creation mode PICTURE_URL holds a Uri, so it is read as a Parcelable. Outside that mode
    // it holds a String and is loaded as a URL.
    if (intent.getBooleanExtra("ATTACHMENT_CREATION_MODE", false)) {
      pictureUri = intent.getParcelableExtra("PICTURE_URL");
      loadPicture(pictureUri, FileHelper.getMimeType(getContext(), pictureUri));


      View activeView;
      // With bot attachments enabled, the send container replaces the reply bar, and the title and
      // subtitle show the name and size when a name is present. Otherwise the reply bar is shown
      // on its own.
      if (showFileUploadButton) {
        if (StringUtils.isNotEmpty(fileName)) {
          setTitle(fileName);
          if (getSupportActionBar() != null) {
            getSupportActionBar()
                .setSubtitle(FileHelper.formatFileSize(getContext(), fileSize));
          }
        }
        ViewUtils.setGone(replyLayout);
        activeView = sendContainer;
      } else {
        ViewUtils.setGone(sendContainer);
        activeView = replyLayout;
      }
      ViewUtils.setVisible(activeView);
    } else {
      loadPictureUrl(intent.getStringExtra("PICTURE_URL"));
      ViewUtils.setGone(replyLayout);
      ViewUtils.setGone(sendContainer);
    }
  }

  /**
   * Starts with the generic placeholder and the file name, and always sets the size subtitle. If
   * the file turns out to be a supported image, the preview replaces them.
   */
  private void bindFileAttachment() {

    placeholderView.setVisibility(View.VISIBLE);
    String fileName = intent.getStringExtra("FILE_NAME");
    long fileSize = intent.getLongExtra("FILE_SIZE", 0);
    boolean showFileUploadButton = intent
        .getBooleanExtra("EXTRA_BOT_ATTACHMENT_ENABLED", false);

    ViewUtils.setVisible(previewContainer);
    fileNameView.setText(fileName);

    if (StringUtils.isNotEmpty(fileName)) {
      setTitle(fileName);
    }

    if (getSupportActionBar() != null) {
      getSupportActionBar()
          .setSubtitle(FileHelper.formatFileSize(getContext(), fileSize));
    }

    View activeView;
    if (showFileUploadButton) {
      ViewUtils.setGone(replyLayout);
      // onCreate disables the container, so this path enables it and makes it opaque before
      // showing it.
      sendContainer.setAlpha(1f);
      sendContainer.setEnabled(true);
      activeView = sendContainer;
    } else {
      sendButton.setAlpha(1f);
      sendButton.setEnabled(true);
      ViewUtils.setGone(sendContainer);
      activeView = replyLayout;
    }
    ViewUtils.setVisible(activeView);

    Uri uri = intent.getParcelableExtra("FILE_URL");
    String mimeType = FileHelper.getMimeType(getContext(), uri);

    // For example, "image/png" is previewed unless it appears in unsupportedMimeTypes, while
    // "application/pdf" keeps the placeholder and the name.
    if (StringUtils.isNotEmpty(mimeType) && mimeType.startsWith("image") && !ImageUtils.unsupportedMimeTypes
        .contains(mimeType)) {
      placeholderView.setVisibility(View.GONE);
      fileNameView.setVisibility(View.GONE);
      loadPicture(uri, mimeType);
    }

  }

  /**
   * This replaces the dialog created in onCreate. Once the upload has been sent, the result
   * arrives as a FILE_ATTACHMENT_VALIDATION broadcast.
   */
  final void startUpload() {
    progressDialog = new ProgressDialog(getContext(), R.style.Widget_Freshchat_ProgressDialog);
    progressDialog.setMessage(getContext().getString(R.string.freshchat_spinner_text));
    progressDialog.show();
    // With cancelling off, the dialog stays up until onValidationResult dismisses it.
    progressDialog.setCancelable(false);
    // this instance is discarded; the next one is sent
    new FileUploadRequest(fileUri.toString(), fileUri);
    FileUploadRequest uploadRequest = new FileUploadRequest(fileUri.toString(), fileUri);
    ApiClient.upload(getContext().getApplicationContext(), uploadRequest);
  }

  /**
   * Stores the picture with its caption in the presenter, then returns pictureInfo as the result
   * and closes the screen.
   */
  final void submitAttachment() {
    String replyContent = replyText.getText().toString();
    presenter.attachPicture(pictureUri, replyContent);
    setResult(Activity.RESULT_OK, presenter.pictureInfo.toIntent());
    finish();
  }


  /**
   * Only HTTP 200 finishes the screen, with the file info as the result. Any other code, such as
   * 413, reports the failure and shows an alert, and the screen stays open.
   */
  private void onValidationResult(int statusCode) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    if (statusCode != HttpURLConnection.HTTP_OK) {
      CalendarUtils.notifyValidationFailed(getContext());
      ViewUtils.showAlert(getContext(),
          getContext().getString(R.string.freshchat_file_not_supported_message));
    } else {
      setResult(Activity.RESULT_OK, presenter.fileInfo.toIntent());
      finish();
    }
  }

  /**
   * An empty resolved URL shows the error image straight away. Otherwise the picture is sized to
   * the view, and if no loader delegate is registered, nothing is loaded.
   */
  void loadPictureUrl(String url) {

    url = UrlUtils.resolveUrl(url);
    final int errorImageResId =
        ThemeResources.getThemeAttrResourceId(getContext(), R.attr.freshchatCarouselCardErrorImage);

    if (StringUtils.isNotEmpty(url)) {
      int targetWidth = pictureView.getWidth();
      int targetHeight = pictureView.getHeight();

      if (targetWidth == 0 || targetHeight == 0) {  // view not measured yet
        pictureView.setImageResource(errorImageResId);
      }

      AttachmentCallback callback = new AttachmentCallback(this);

      ImageRequest imageRequest =
          new ImageRequest.ImageRequestBuilder(url).resize(targetWidth, targetHeight).error(errorImageResId).build();
      ImageLoader imageLoader = ImageUtils.getDelegate();
      if (imageLoader != null) {
        imageLoader.loadInto(imageRequest, pictureView, callback);
      }
    } else {
      ViewUtils.setVisible(pictureView);
      pictureView.setImageResource(errorImageResId);
    }
  }

  /**
   * Acts only on the validation action. The status is parsed from the broadcast extras by the
   * presenter.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("FILE_ATTACHMENT_VALIDATION".equals(action)) {
      statusCode = this.presenter.parseStatusCode(intent.getExtras());
      onValidationResult(statusCode);
    }
  }

  /**
   * Lists the timeout action and the validation action. onReceive responds only to the validation
   * one.
   */
  @Override
  public String[] getReceiverActions() {
    return new String[]{"com.freshchat.consumer.sdk.actions.TokenWaitTimeout", "FILE_ATTACHMENT_VALIDATION"};
  }

  /**
   * Portrait changes leave the width as it is. Only landscape re-applies the cap.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig != null) {
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        adjustButtonWidth();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The tracker is notified before super.onCreate, matching the order used in onPause and
    // onResume.
    ActivityTracker.onCreate(this, savedInstanceState);
    super.onCreate(savedInstanceState);
    presenter = new PictureAttachmentViewModel(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    presenter.checkAndPrompt();
    // The layout has to be set before any findViewById call below.
    setContentView(R.layout.freshchat_activity_picture_attachment);

    sendContainer =
        findViewById(R.id.freshchat_file_attachment_preview_send_btn_background);

    pictureView =
        findViewById(R.id.freshchat_picture_attachment_imageview);

    fileNameView =
        findViewById(R.id.freshchat_file_attachment_preview_text);

    replyLayout = findViewById(R.id.freshchat_conv_detail_text_reply_layout);

    progressBar =
        findViewById(R.id.freshchat_picture_attachment_progress_bar);

    previewContainer =
        findViewById(R.id.freshchat_file_attachment_preview_container);

    placeholderView =
        findViewById(R.id.freshchat_file_attachment_placeholder);

    replyText =
        findViewById(R.id.freshchat_conv_detail_reply_text);

    View attachmentButton = findViewById(R.id.freshchat_conv_detail_attach_image);
    View voiceButton = findViewById(R.id.freshchat_conv_detail_record_voice_reply_button);
    sendButton = findViewById(R.id.freshchat_conv_detail_send_reply_button);

    progressDialog = new ProgressDialog(getContext(), R.style.Widget_Freshchat_ProgressDialog);

    attachmentButton.setVisibility(View.GONE);
    voiceButton.setVisibility(View.GONE);
    sendButton.setVisibility(View.VISIBLE);
    sendButton.setEnabled(true);
    // The send button and the send container share one click listener.
    sendButton.setOnClickListener(sendClickListener);

    sendContainer.setEnabled(false);
    sendContainer.setOnClickListener(sendClickListener);

    intent = getIntent();
    String caption = intent.getStringExtra("IMAGE_CAPTION");
    // An intent from createPictureIntent has no MIME_TYPE, so the result here is false.
    isAnyType =
        MimeTypes.MimeTypeEntry.TYPE_ANY.getType().equals(intent.getStringExtra("MIME_TYPE"));
    boolean isPictureUrl
        = intent.hasExtra("PICTURE_URL");

    if (StringUtils.isNotEmpty(caption)) {
      replyText.setText(caption);
    }

    // A file takes precedence over a picture. If the intent has neither extra, no binding runs.
    if (isAnyType) {
      bindFileAttachment();
    } else if (isPictureUrl) {
      bindPictureAttachment();
    }


    // The watcher is added after the caption is set, so pre-filling the caption does not trigger
    // it.
    if (replyText != null) {
      replyText.addTextChangedListener(replyTextWatcher);
    }

    adjustButtonWidth();
  }

  @Override
  public void onPause() {
    ActivityTracker.onPause(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    ActivityTracker.onResume(this);
    super.onResume();
  }


  /**
   * A file is at hand to send: the preview was opened for one.
   */
  boolean isInputValid() {
    return getIntent().getParcelableExtra("FILE_URL") != null;
  }

  /**
   * Shows the same alert text that onValidationResult uses for a failed upload.
   */
  void showInvalidInput() {
    ViewUtils.showAlert(getContext(), getString(R.string.freshchat_file_not_supported_message));
  }

  /**
   * The remote picture this screen shows, when it was opened for one.
   */
  String getPictureUrl() {
    // Returns null in creation mode, because the extra then holds a local Uri rather than a URL.
    return getIntent().getBooleanExtra("ATTACHMENT_CREATION_MODE", false) ? null : getIntent().getStringExtra("PICTURE_URL");
  }

  /**
   * Uploads the file; the server's verdict comes back as a broadcast (onReceive).
   */
  void uploadPicture() {
    // Copies the Uri into the field that startUpload reads, so this line has to run first.
    fileUri = getIntent().getParcelableExtra("FILE_URL");
    startUpload();
  }

  View getProgressView() {
    return progressBar;
  }

  View getPreviewView() {
    return pictureView;
  }

  View getSendButton() {
    return sendButton;
  }

  /**
   * Returns the send container, not the attach icon, which onCreate hides.
   */
  View getAttachButton() {
    return sendContainer;
  }

  EditText getCaptionView() {
    return replyText;
  }
}
