/*
 * Base dialog fragment that sizes a bottom sheet container to either a peek height or the full
 * usable screen height. onCreate captures display metrics once, and onCreateDialog builds the
 * bottom sheet dialog and hands it to a show listener. The static helpers let package code set the
 * container and the title offset. setContentHeight, expand and onConfigurationChanged all lead to
 * updateHeight, which recomputes the height from the shared sheetState, peekHeight and
 * orientation.
 */
package calendar;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatDialogFragment;


import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

public abstract class BaseBottomSheetFragment extends AppCompatDialogFragment {
  private static final int STATE_COLLAPSED = 1;
  private static final int STATE_EXPANDED = 2;

  FrameLayout container;
  int topOffset;

  private int peekHeight;
  private int orientation;
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  /**
   * The sheet starts collapsed. setContentHeight always returns it to collapsed, and only expand
   * moves it to expanded.
   */
  private int sheetState = STATE_COLLAPSED;

  // Screen height left below the status and action bars, capped at the peek height unless expanded.
  private int computeHeight(int orientation) {
    int screenDimension = getScreenDimension(orientation);
    int actionBarHeight = getContext() != null ? ViewUtils.getStatusBarHeight(getContext()) +
        ViewUtils.getActionBarHeight(getContext()) : 0;
    // Example: a 1920 pixel screen with 200 pixels of bars gives 1720, so a peek of 600 returns
    // 600 when collapsed and 1720 when expanded.
    int height = screenDimension - actionBarHeight;
    if (sheetState == STATE_EXPANDED) {
      return height;
    }
    if (peekHeight < height ) {
      return peekHeight;
    }
    return height;
  }

  /**
   * Metrics are captured only in onCreate, so this picks the vertical side for the given
   * orientation. With 1080x1920 metrics, portrait gives 1920 and landscape gives 1080; with
   * 1920x1080 metrics, landscape gives 1080 and portrait gives 1920. The initial orientation of 0
   * is treated as not portrait.
   */
  private int getScreenDimension(int orientation) {
    boolean isPortraitForPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        && displayMetrics.heightPixels > displayMetrics.widthPixels;
    boolean isPortraitForLandscape = orientation != Configuration.ORIENTATION_PORTRAIT
        && displayMetrics.heightPixels < displayMetrics.widthPixels;

    if (isPortraitForPortrait || isPortraitForLandscape) {
      return displayMetrics.heightPixels;
    } else {
      return displayMetrics.widthPixels;
    }
  }

  /**
   * Needs container to be set through setBottomSheet and to carry CoordinatorLayout params,
   * because those params are cast and written directly.
   */
  private void updateHeight() {
    CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) container.getLayoutParams();
    layoutParams.height = computeHeight(orientation);
    container.setLayoutParams(layoutParams);
  }

  public void setContentHeight(int height) {
    sheetState = STATE_COLLAPSED;
    // topOffset must already be set by setTitleHeight to be counted.
    peekHeight = height + topOffset;
    updateHeight();
  }

  public int getOrientation() {
    return orientation;
  }

  public void expand() {
    if (sheetState != STATE_EXPANDED) {
      sheetState = STATE_EXPANDED;
      updateHeight();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    orientation = newConfig.orientation;
    updateHeight();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivity() != null && getActivity().getWindowManager() != null) {
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
    dialog.setOnShowListener(new BottomSheetShowListener(this, dialog));
    return dialog;
  }

  protected void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  static void setBottomSheet(BaseBottomSheetFragment fragment, FrameLayout bottomSheet) {
    fragment.container = bottomSheet;
  }

  static FrameLayout getBottomSheet(BaseBottomSheetFragment fragment) {
    return fragment.container;
  }

  static void setTitleHeight(BaseBottomSheetFragment fragment, int height) {
    fragment.topOffset = height;
  }
}
