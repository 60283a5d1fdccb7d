/*
 * Background loader of tag strings from the repository's findTags, passing the given list
 * unchanged, including null or empty, unlike FilteredTagLoader, which turns an empty list into
 * null.
 */
package conversation.flow;

import android.content.Context;

import java.util.List;

import app.participants.Repository;

public class TagLoader extends ListLoader<String> {
    private final Repository repo;
    private List<String> tags;

    public TagLoader(Context context, List<String> tags) {
        super(context);
        this.repo = new Repository(context);
        this.tags = tags;
    }

    @Override
    protected List<String> buildData() {
        return repo.findTags(tags);
    }
}
