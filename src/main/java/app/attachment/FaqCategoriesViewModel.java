/*
 * Loads FAQ categories page by page, collects them in one list and serves the title, column count
 * and click handling to the screen. loadPage sends a request for a page index with the current
 * tags. The result later comes back as a Bundle to processResponse, which appends categories,
 * advances the page index and passes the outcome to updateState. onReset clears both the index and
 * the list. handleIntent picks the title.
 */
package app.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.CollectionUtils;
import analytics.events2.DisplayUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.ChatRequests;
import analytics.events2.CalendarUtils;
import analytics.events2.ImageUtils;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FaqNavigator;
import app.freshchat.api.ResultStatus;
import app.message.model.FaqCategory;
import app.message.model.CategoryResult;

// ViewModel for FAQ Categories screen
public class FaqCategoriesViewModel extends BasePagingViewModel {

  private String title;
  private final List<FaqCategory> categories = new ArrayList<>();

  public FaqCategoriesViewModel(Context context) {
    super(context);
  }

  /**
   * Fits as many columns as the screen width in dp allows, using 200dp cells on tablets and 150dp
   * cells otherwise; for example, a 360dp phone gives 360/150, which rounds to 2, and an 800dp
   * tablet gives 4.
   */
  public int calculateColumnCount(WindowManager windowManager) {
    final boolean isTablet = DisplayUtils.isTablet(getContext(), windowManager);
    final int itemWidth = isTablet ? 200 : 150;
    return Math.round(ImageUtils.pxToDp(getContext(), DisplayUtils.getScreenWidth(getContext())) / itemWidth);
  }

  @Override
  protected void loadPage(final int pageIndex) {
    List<String> tags = getTags();
    ChatRequests.sendBatchMessage(getContext(), pageIndex, tags);
  }

  /**
   * Does nothing when there is no navigator or no category yet; position must be a valid index
   * into the list, or get throws.
   */
  public void onCategoryClicked(final int position) {

    final FaqNavigator callback = getNavigator();
    if (null == callback) {
      return;
    }

    final List<FaqCategory> categories = getCategories();
    if (!CollectionUtils.isNotEmpty(categories)) {
      return;
    }

    final FaqCategory category = categories.get(position);
    if (null != category) {
      callback.openCategory(category.getCategoryId(), category.getTitle(), faqOptions);
    }
  }

  public String getTitle() {
    return title;
  }

  /**
   * Any failure, including a null bundle or a missing "RESPONSE" parcelable, is logged and turned
   * into ERROR, and updateState still receives the final status.
   */
  public ResultStatus processResponse(final Bundle data) {
    ResultStatus resultStatus;
    try {

      if (data == null) {
        throw new IllegalArgumentException("bundle cannot be null in FAQCategoriesViewModel::processResponse()");
      }

      final CategoryResult faqCategoryFetchResponse = data.getParcelable("RESPONSE");
      if (faqCategoryFetchResponse == null) {
        throw new IllegalArgumentException("faqCategoryFetchResponse cannot be null in FAQCategoriesViewModel::processResponse()");
      }

      resultStatus = faqCategoryFetchResponse.getStatus();
      if (ResultStatus.SUCCESS == resultStatus) {
        // A successful but empty page means there is no more data: the status becomes COMPLETE and
        // the page index is left where it is.
        if (CollectionUtils.isEmpty(faqCategoryFetchResponse.getCategoryList())) {
          resultStatus = ResultStatus.COMPLETE;
        } else {
          categories.addAll(faqCategoryFetchResponse.getCategoryList());
          incrementPageIndex();
        }
      }

    } catch (Exception e) {
      ErrorLogger.logException(e);
      resultStatus = ResultStatus.ERROR;
    }

    return updateState(resultStatus);
  }

  @Override
  public void handleIntent(Intent intent) {
    super.handleIntent(intent);

    // Uses the filtered view title when it is non-empty, otherwise the default category-list
    // string resource.
    title = StringUtils.isNotEmpty(getFilteredViewTitle())
        ? getFilteredViewTitle()
        : getContext().getString(R.string.freshchat_activity_title_category_list);
  }

  @Override
  protected void onReset() {
    // Clears the index and the list together, so the next load starts from the first page with no
    // stale categories.
    resetPageIndex();
    categories.clear();
  }

  @Override
  public boolean hasMorePages() {
    // Returns true only while no categories have been stored.
    return CollectionUtils.isEmpty(categories);
  }

  public void openContactUs() {
    CalendarUtils.launchContactUs(getContext(), faqOptions);
  }

  public List<FaqCategory> getCategories() {
    return categories;
  }

  public String getEmptyMessage() {
    return getContext().getString(R.string.freshchat_no_faq_categories);
  }
}
