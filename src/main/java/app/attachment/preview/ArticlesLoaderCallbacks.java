/*
 * Loader callbacks that build a FilteredTagLoader from the "TAGS" string list in the loader
 * arguments and pass the finished list to ConversationActivity.setArticles.
 */
package app.attachment.preview;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.List;

import conversation.flow.FilteredTagLoader;

class ArticlesLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<String>> {

    final ConversationActivity activity;

    ArticlesLoaderCallbacks(final ConversationActivity pActivity) { activity = pActivity; }

    @Override
    public Loader<List<String>> onCreateLoader(final int pId, final Bundle pArgs) {
        // Without arguments or without a "TAGS" key no loader is built, and null is returned to
        // LoaderManager.
        return pArgs != null && pArgs.containsKey("TAGS") ?
               new FilteredTagLoader(activity.getApplicationContext(),
                             pArgs.getStringArrayList("TAGS")) :
                null;
    }

    @Override
    public void onLoadFinished(final Loader<List<String>> pLoader, final List<String> pArticles) {
        activity.setArticles(pArticles);
    }

    /**
     * Nothing is cleared on reset, so the activity's articles stay as last set.
     */
    @Override
    public void onLoaderReset(final Loader<List<String>> pLoader) { }
}
