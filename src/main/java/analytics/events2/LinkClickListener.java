/*
 * Click handler for a message image: on click it builds a picture-viewer intent for the stored URL
 * and starts it from the owning builder's context.
 */
package analytics.events2;

import android.content.Intent;
import android.view.View;

import app.attachment.preview.PictureAttachmentActivity;

class LinkClickListener implements View.OnClickListener {

	LinkClickListener(MessageViewBuilder builder, String url) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		outer = builder;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		Intent intent = PictureAttachmentActivity.createPictureIntent(outer.context, url);
		outer.context.startActivity(intent);
	}

	final String url;
	final MessageViewBuilder outer;
}
