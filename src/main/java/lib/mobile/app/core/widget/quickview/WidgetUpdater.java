package lib.mobile.app.core.widget.quickview;

import android.content.Context;

import com.google.gson.Gson;
import com.mellenix.mobile.core.quickview.QuickViewDetails;

import app.main.mobile.core.model.QuickViewResponse;
import app.widget.quickview.WidgetUtils;

/**
 * What the background fetch shows on the home-screen widgets, through the widgets' own helpers.
 */
public class WidgetUpdater {
    public static void showLoading(boolean loading, Context context) {
        WidgetUtils.setRefreshing(loading, context);
    }

    public static void showError(String text, Context context) {
        WidgetUtils.showErrorOnAllWidgets(text, context);
    }

    /** Both models read the same service answer; the widgets keep theirs. */
    public static void showDetails(QuickViewDetails details, Context context) {
        Gson gson = new Gson();
        WidgetUtils.updateQVDataCacheWithTimestamp(gson.fromJson(gson.toJson(details), QuickViewResponse.class), context);
    }
}
