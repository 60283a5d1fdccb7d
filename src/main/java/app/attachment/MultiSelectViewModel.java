/*
 * Holds a drop-down reply section and reports its options and whether it allows one or several
 * selections. setSection stores the section and at once rewrites the section's drop-down option
 * list through syncOptionsSection, so getOptions later returns only the filtered items.
 * getSelectionType reads the selection-type fragment of the same section.
 */
package app.attachment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import analytics.events2.CollectionUtils;
import analytics.events2.FragmentLabels;
import analytics.events2.StringUtils;
import app.message.model.ListConfig;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.QuickReplyDropDownFragment;
import app.fragment.ListItem;
import app.fragment.DropDownOption;

public class MultiSelectViewModel extends BaseCalendarView {

    private QuickReplyDropDownFragment section;
    /**
     * Selection-type content that makes getSelectionType return MULTI_SELECT; any other value
     * means single select.
     */
    private final String multiSelectValue = "multi_select";

    public MultiSelectViewModel(Context context) {
        super(context);
    }

    // Keeps only the drop-down options that have a label or a custom reply text.
    private void syncOptionsSection() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (section == null) {
            return;
        }

        List<ListItem> fragmentsList = new ArrayList<>();
        List<ListItem> fragmentsForSection = section.getFragmentsForSection(SectionKey.DROP_DOWN_OPTIONS);

        // A missing or empty option list leaves the section untouched instead of replacing it with
        // an empty list.
        if (CollectionUtils.isEmpty(fragmentsForSection)) {
            return;
        }

        for (ListItem item : fragmentsForSection) {

            // Items that are not DropDownOption are left out of the rewritten list. For example,
            // an option with a label, an option with both texts empty, and a non-option item leave
            // one entry.
            if (!(item instanceof DropDownOption)) {
                continue;
            }

            DropDownOption dItem = (DropDownOption) item;
            String label = dItem.getLabel();
            String customReplyText = dItem.getCustomReplyText();

            if (StringUtils.isNotEmpty(label) || StringUtils.isNotEmpty(customReplyText)) {
                fragmentsList.add(dItem);
            }


        }
        // The filtered list is written back into the same section object the caller passed in, so
        // the change is visible through that object too.
        section.replaceSection(SectionKey.DROP_DOWN_OPTIONS, fragmentsList);

    }

    public void setSection(QuickReplyDropDownFragment carouselSection) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // The field must be set first, because syncOptionsSection reads it.
        this.section = carouselSection;
        syncOptionsSection();
    }

    public List<ListItem> getOptions() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (section == null) {
            // Returns null, not an empty list, when no section has been set.
            return null;
        }

        return section.getFragmentsForSection(SectionKey.DROP_DOWN_OPTIONS);
    }

    public ListConfig.DropDownType getSelectionType() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        ListItem listItem = FragmentLabels.getFragment(section, SectionKey.SELECTION_TYPE);
        // When there is no selection-type fragment, the view model falls back to single select.
        if (listItem == null) {
            return ListConfig.DropDownType.SINGLE_SELECT;
        }

        String selectionType = listItem.getContent();

        // Exact, case-sensitive match, so "Multi_Select" yields SINGLE_SELECT.
        return selectionType.equals(multiSelectValue) ? ListConfig.DropDownType.MULTI_SELECT : ListConfig.DropDownType.SINGLE_SELECT;
    }

}
