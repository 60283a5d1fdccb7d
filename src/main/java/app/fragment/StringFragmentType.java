package app.fragment;

/**
 * The kinds of template parts (fragment type TEMPLATE), by the name that the server writes in
 * "templateType", each with the class that reads it.
 */
public enum StringFragmentType {
    CAROUSEL("carousel", CarouselFragment.class),
    CAROUSEL_CARD_DEFAULT("carousel_card_default", CarouselCardDefaultFragment.class),
    CAROUSEL_READ_ONLY("carousel_read_only", CarouselReadOnlyFragment.class),
    QUICK_REPLY_DROP_DOWN("quick_reply_dropdown", QuickReplyDropDownFragment.class),
    DATE_PICKER_FRAGMENT("date_picker", DatePickerFragment.class),
    TIME_PICKER_FRAGMENT("time_picker", TimePickerFragment.class),
    FEEDBACK_COMMENT_TYPE("feedback_comment", FeedbackCommentTypeFragment.class),
    MULTI_SELECT_BUTTONS("multi_select_buttons", MultiSelectButtonsFragment.class),
    MULTI_SELECT_CHECKED_BUTTON("multi_select_checked_button", MultiSelectCheckedButtonFragment.class),
    QUICK_ACTIONS_BUTTONS("quick_actions_buttons", QuickActionsButtonsFragment.class);

    private final String name;
    private final Class<? extends ListItem> clz;

    StringFragmentType(String name, Class<? extends ListItem> clz) {
        this.name = name;
        this.clz = clz;
    }

    public String asString() {
        return name;
    }

    public Class<? extends ListItem> getClz() {
        return clz;
    }
}
