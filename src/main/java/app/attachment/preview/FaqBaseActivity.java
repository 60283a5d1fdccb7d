package app.attachment.preview;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.presenter.Presenter;
import analytics.events2.StringUtils;
import analytics.events2.ThemeResources;
import app.broadcast.ContextReceivers;

/**
 * Base for FAQ screens. Subclasses must set presenter and call setupViews before onResume, because
 * onResume calls updateState, which uses the views found there.
 */
public abstract class FaqBaseActivity<T extends Presenter> extends BaseActivity {

  private AppCompatImageView errorImage;

  private AppCompatImageView noInternetImage;

  private AppCompatImageView emptyImage;

  private TextView emptyDescription;

  /**
   * Registered in onCreate and unregistered in onDestroy only when getNetworkActions is non-empty,
   * so that array must keep the same length for the whole lifecycle.
   */
  private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

  protected T presenter;

  private View noInternetView;
  private View loadingView;
  private View errorView;
  private View emptyView;
  private ViewStub contactUsStub;

  /**
   * Passing true does nothing. It does not hide a layout that is already inflated.
   */
  public void showContactUs(boolean isGone, View.OnClickListener viewListener) {
    if (!isGone) {
      View contactUsLayout = contactUsStub.inflate();
      contactUsLayout.bringToFront();
      if (contactUsLayout != null) {
        View contactUsButton = contactUsLayout.findViewById(R.id.freshchat_contact_us_btn);
        if (contactUsButton != null) {
          contactUsButton.setOnClickListener(viewListener);
        }
      }
    }
  }

  /**
   * Call this to update the screen and show the current state of the screen
   */
  protected void updateState(ResultStatus state) {
    if (state == null) {
      return;
    }
    View viewToShow = null;
    // SUCCESS and COMPLETE return early because showSuccess and showEmptyText set visibility
    // themselves. States not listed leave the screen as it is.
    switch (state) {
      case INIT_LOADING:
        viewToShow = loadingView;
        break;
      case SUCCESS:
        showSuccess();
        return;
      case COMPLETE:
        showEmptyText(getEmptyText());
        return;
      case NO_INTERNET:
        viewToShow = noInternetView;
        break;
      case ERROR:
        viewToShow = errorView;
        break;
      default:
        return;
    }
    showOnlyView(viewToShow);
  }

  /**
   * Hides all four state views and the content view, then shows only the given one. Passing
   * getContentView() therefore shows the content alone.
   */
  protected void showOnlyView(View view) {
    ViewUtils.setGone(loadingView);
    ViewUtils.setGone(noInternetView);
    ViewUtils.setGone(errorView);
    ViewUtils.setGone(getContentView());
    ViewUtils.setGone(emptyView);
    ViewUtils.setVisible(view);
  }

  protected void showViewWithDefaults(View viewToShow) {
    showOnlyView(viewToShow);
  }

  /**
   * Portrait uses wrap_content. Landscape uses the fixed landscape dimens. All three images get
   * the same size.
   */
  protected void adjustImageSize(int orientation) {
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      int heightId = ThemeResources.getDimensionSize(this, R.dimen.freshchat_error_image_height_landscape);
      int widthId = ThemeResources.getDimensionSize(this, R.dimen.freshchat_error_image_width_landscape);
      height = heightId;
      width = widthId;
    }
    ViewUtils.setSize(errorImage, height, width);
    ViewUtils.setSize(noInternetImage, height, width);
    ViewUtils.setSize(emptyImage, height, width);
  }

  /**
   * Show empty text. By default this shows description html passed. This can be overridden if the text is different
   */
  protected void showEmptyText(String descriptionHtml) {
    // The empty view is shown before its text is set, so subclasses overriding this should keep
    // that call.
    showOnlyView(emptyView);
    emptyDescription.setText(StringUtils.fromHtml(descriptionHtml));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies image sizes here because the activity is not recreated when it handles the change
    // itself.
    adjustImageSize(newConfig.orientation);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerNetworkReceiver();
    initData();
  }

  private void registerNetworkReceiver() {
    if (getNetworkActions().length > 0) {
      IntentFilter intentFilter = new IntentFilter();
      for (String networkAction : getNetworkActions()) {
        intentFilter.addAction(networkAction);
      }
      ContextReceivers.registerReceiver(getContext(), networkReceiver, intentFilter);
    }
  }

  @Override
  protected void onDestroy() {
    // Must match the condition in registerNetworkReceiver, otherwise this unregisters a receiver
    // that was never registered.
    if (getNetworkActions().length > 0) {
      ContextReceivers.unregisterReceiver(getContext(), networkReceiver);
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.freshchat_menu_item_search_faq) {
      presenter.onSearchClicked();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resyncs the screen with the presenter's state, which may have changed while paused.
    updateState(presenter.getState());
  }

  /**
   * Implementation must call this, to start setting up views
   */
  protected void setupViews() {
    setTitle(getScreenTitle());
    setupToolbar();
    contactUsStub = (ViewStub) findViewById(R.id.freshchat_contact_us_stub);
    loadingView = findViewById(R.id.faq_loading);
    noInternetView = findViewById(R.id.faq_no_internet);
    errorView = findViewById(R.id.faq_error);
    emptyView = findViewById(R.id.faq_empty);
    emptyDescription = (TextView) findViewById(R.id.faq_empty_description);
    TextView retry = (TextView) findViewById(R.id.faq_retry);
    emptyImage = (AppCompatImageView) findViewById(R.id.freshchat_empty_image);
    noInternetImage = (AppCompatImageView) findViewById(R.id.freshchat_no_internet_image);
    errorImage = (AppCompatImageView) findViewById(R.id.freshchat_error_image);
    retry.setOnClickListener(new RetryClickListener(this));
    // Applies the current orientation once at setup. onConfigurationChanged covers only later
    // changes.
    adjustImageSize(getResources().getConfiguration().orientation);
  }

  /**
   * View holding the loaded content, hidden while another state is shown
   */
  protected abstract View getContentView();

  /**
   * Name of your screen
   */
  protected abstract String getScreenTitle();

  /**
   * When data is loaded properly, what views have to be shown other than loading views,
   * additional setup required if any
   */
  protected abstract void showSuccess();

  /**
   * Intent actions to which the network receiver should be registered with.
   * If there is nothing to add, return a blank array
   */
  protected abstract String[] getNetworkActions();

  /**
   * Call your presenter to load data and other one time init
   */
  protected abstract void initData();

  /**
   * When user hits retry, what should happen
   */
  protected abstract void onRetry();

  /**
   * Description to be shown when no data is there
   *
   * @return HTML string
   */
  protected abstract String getEmptyText();
}
