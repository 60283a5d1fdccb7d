/*
 * Background loader of tag strings produced by the repository's filterTags. An empty list is
 * stored as null, so filterTags receives null rather than an empty list.
 */
package conversation.flow;

import android.content.Context;

import java.util.List;

import app.participants.Repository;

public class FilteredTagLoader extends ListLoader<String> {
    private final Repository repo;
    private List<String> tags;

    public FilteredTagLoader(Context context, List<String> tags) {
        super(context);
        this.repo = new Repository(context);

        if (tags != null && tags.size() > 0) {
            this.tags = tags;
        }
    }

    @Override
    protected List<String> buildData() {
        return repo.filterTags(tags);
    }
}
