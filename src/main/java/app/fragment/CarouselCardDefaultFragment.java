/*
 * Carousel card fragment with the CAROUSEL_CARD_DEFAULT type string. It holds a display order and
 * three UI flags (selected, read-only, multi-select), and the flags carry
 * JsonParser.ExcludeFieldAnnotation. Equality and hashing both use
 * FragmentLabels.getFragmentContent with SectionKey.DISPLAY_ORDER rather than the displayOrder
 * field.
 */
package app.fragment;

import analytics.events2.JsonParser;
import analytics.events2.FragmentLabels;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;

public class CarouselCardDefaultFragment extends FragmentContainer {

    private String displayOrder;
    @JsonParser.ExcludeFieldAnnotation
    private boolean selected = false;
    @JsonParser.ExcludeFieldAnnotation
    private boolean readOnly = false;
    @JsonParser.ExcludeFieldAnnotation
    private boolean isMultiSelect = false;

    public CarouselCardDefaultFragment() {
        super(StringFragmentType.CAROUSEL_CARD_DEFAULT.asString());
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public String toString() {
        return "CarouselCardDefaultFragment{" +
                "selected=" + selected +
                ", readOnly=" + readOnly +
                '}';
    }

    /**
     * Two cards are equal only when both are CarouselCardDefaultFragment and their looked-up
     * DISPLAY_ORDER contents match by StringUtils.equal, so toggling selected, readOnly or
     * isMultiSelect never changes equality.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof CarouselCardDefaultFragment) {
            CarouselCardDefaultFragment cardDefaultFragment = (CarouselCardDefaultFragment) obj;
            String thisDisplayOrder = FragmentLabels.getFragmentContent(this, SectionKey.DISPLAY_ORDER);
            String objDisplayOrder = FragmentLabels.getFragmentContent(cardDefaultFragment, SectionKey.DISPLAY_ORDER);
            return StringUtils.equal(thisDisplayOrder, objDisplayOrder);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the DISPLAY_ORDER content's hashCode, or 0 when the lookup returns null, so
        // it is built from the same value equals compares.
        int hashcode = 0;
        String thisDisplayOrder = FragmentLabels.getFragmentContent(this, SectionKey.DISPLAY_ORDER);
        hashcode += thisDisplayOrder != null ? thisDisplayOrder.hashCode() : 0;
        return hashcode;
    }
}
