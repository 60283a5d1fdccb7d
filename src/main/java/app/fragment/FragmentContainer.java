package app.fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;

/**
 * A template part (fragment type TEMPLATE), told apart by its template type name; its named
 * sections each hold parts of their own.
 */
public class FragmentContainer extends ListItem {
    private String templateType;
    private Map<String, List<ListItem>> section = new LinkedHashMap<>();

    public FragmentContainer(String templateType) {
        super(FragmentType.TEMPLATE.asInt());
        this.templateType = templateType;
    }

    public List<ListItem> getFragmentsForSection(SectionKey key) {
        List<ListItem> fragments = section == null ? null : section.get(key.getKey());
        return fragments == null ? new ArrayList<ListItem>() : fragments;
    }

    public void replaceSection(SectionKey key, List<ListItem> fragments) {
        if (section == null) {
            section = new LinkedHashMap<>();
        }
        section.put(key.getKey(), fragments);
    }

    public ListItem getSingleFragmentFromSection(SectionKey key) {
        List<ListItem> fragments = getFragmentsForSection(key);
        return fragments.isEmpty() ? null : fragments.get(0);
    }
}
