/*
 * Click handler on the article search screen that launches the activity's contact-us navigator and
 * then sends a channels_launch analytics event tagged with source "contact_us".
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;

class ContactUsClickListener2 implements View.OnClickListener {

    final ArticleSearchActivity activity;

    ContactUsClickListener2(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getContactUsNavigator().launch();
        new AnalyticsEvent(activity.getApplicationContext(), AnalyticsEvent.EventType.channels_launch)
                .addProperty("source", "contact_us")
                .send();
    }
}
