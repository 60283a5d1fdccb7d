/*
 * Passes a click on the view it is attached to on to the given activity's presenter through
 * openContactUs.
 */
package app.attachment.preview;

import android.view.View;

class ContactUsClickListener implements View.OnClickListener {
  private final ArticleListActivity activity;

  ContactUsClickListener(ArticleListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.presenter.openContactUs();
  }
}
