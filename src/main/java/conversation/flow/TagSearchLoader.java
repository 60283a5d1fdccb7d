/*
 * Background loader of FAQ categories: the repository's searchCategories for a non-empty tag list,
 * otherwise every category. The lifecycle overrides only call the ListLoader behaviour.
 */
package conversation.flow;

import android.content.Context;

import java.util.List;

import app.participants.Repository;
import app.message.model.FaqCategory;
import analytics.events2.CollectionUtils;

public class TagSearchLoader extends ListLoader<FaqCategory> {
    private final Context context;
    private Repository repo;
    private List<String> tags;

    public TagSearchLoader(Context context) {
        super(context);
        this.context = context;
        repo = new Repository(context);
    }

    public TagSearchLoader(Context context, List<String> tags) {
        this(context);

        // An empty list stays null, so buildData falls back to allCategories.
        if (CollectionUtils.isNotEmpty(tags)) {
            this.tags = tags;
        }
    }

    @Override
    protected List<FaqCategory> buildData() {
        // Loaders built without tags also reach allCategories here.
        return CollectionUtils.isNotEmpty(tags) ? repo.searchCategories(tags) : repo.allCategories();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
    }
}
