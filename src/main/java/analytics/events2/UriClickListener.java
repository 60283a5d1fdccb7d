/*
 * Click handler for button fragments: it hands its stored URI, which may be null, to
 * IntentLauncher with the owning builder's context.
 */
package analytics.events2;

import android.net.Uri;
import android.view.View;

class UriClickListener implements View.OnClickListener {

	UriClickListener(MessageViewBuilder builder, Uri uri) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		outer = builder;
		this.uri = uri;
	}

	@Override
	public void onClick(View view) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		IntentLauncher.openUri(outer.context, uri);
	}

	final MessageViewBuilder outer;
	final Uri uri;
}
