package app.fragment;

/**
 * The kinds of message parts, by the number that the server writes in "fragmentType".
 */
public enum FragmentType {
    TEXT(1), IMAGE(2), AUDIO(3), VIDEO(4), BUTTON(5), FILE_ATTACHMENT(6), TEMPLATE(7), COLLECTION(8),
    QUICK_REPLY_BUTTON(9), CALLBACK_BUTTON(10), CALENDAR_EVENT(11), STATIC_TEMPLATE(12), BOT_FILE_ATTACHMENT(13);

    private final int value;

    FragmentType(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

}
