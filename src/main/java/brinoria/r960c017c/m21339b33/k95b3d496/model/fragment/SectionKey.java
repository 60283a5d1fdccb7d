package brinoria.r960c017c.m21339b33.k95b3d496.model.fragment;

/**
 * The named sections of a template part (FragmentContainer), by the key that the server writes.
 */
public enum SectionKey {
    DISPLAY_ORDER("displayOrder"),
    MULTI_SELECT_BUTTON_LABEL("multiSelectButtonLabel"),
    DROP_DOWN_OPTIONS("dropDownOptions"),
    SELECTION_TYPE("selectionType"),
    BUTTON_CALLBACK("buttonCallback"),
    DATE_PICKER_FROM_DATE("fromDate"),
    DATE_PICKER_TO_DATE("toDate"),
    CARD_HERO_IMAGE("heroImage"),
    CARD_TITLE("title"),
    CARD_SUB_TITLE("subTitle"),
    CARD_DESCRIPTION("description"),
    CARD_CALLBACK("callback"),
    CARD_VIEW("view");

    private final String key;

    SectionKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
