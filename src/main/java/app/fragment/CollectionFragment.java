/*
 * COLLECTION list item whose getFragments hands back its own mutable list of nested items.
 */
package app.fragment;

import java.util.List;

public class CollectionFragment extends ListItem {
    private List<ListItem> fragments = new java.util.ArrayList<>();

    public CollectionFragment() {
        super(FragmentType.COLLECTION.asInt());
    }

    public List<ListItem> getFragments() {
        return fragments;
    }
}
