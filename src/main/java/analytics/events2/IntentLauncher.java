package analytics.events2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Opens the links of the conversation: web pages in the browser, the SDK's own deep links in its
 * screens.
 */
public class IntentLauncher {
    private static final String FAQ_HOST = "faqs";

    /**
     * The message's text with its web addresses made tappable.
     */
    public static CharSequence linkify(Context context, String content, Bundle extras) {
        Spannable text = new SpannableString(StringUtils.fromHtml(content == null ? "" : content));
        Linkify.addLinks(text, Linkify.WEB_URLS);
        return text;
    }

    /**
     * A deep link to the SDK's FAQs ("...://faqs/...").
     */
    public static boolean isFaqDeeplink(Uri uri) {
        return uri != null && FAQ_HOST.equalsIgnoreCase(uri.getHost());
    }

    public static void openUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    public static void openLink(Context context, String link) {
        if (StringUtils.isNotEmpty(link)) {
            openUri(context, Uri.parse(link));
        }
    }
}
