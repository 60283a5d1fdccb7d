package glassbox.sdk;

/**
 * How a view or screen is shown in the recorded session: masked (sensitive), unmasked or
 * encrypted into a group, where its touches are drawn, and which of a view's properties identify
 * it in a masking rule.
 */
public class ScreenEvent {

    /** Where a touch on the view is recorded: nowhere, at its centre, or where it was. */
    public enum TouchMode {
        NONE, CENTER, EXACT
    }

    public static final int BY_CONTENT_DESCRIPTION = 1;
    public static final int BY_CLASS_NAME = 1 << 1;
    public static final int BY_TAG = 1 << 2;
    public static final int BY_TEXT_CONTENT = 1 << 3;
    public static final int BY_HINT_CONTENT = 1 << 4;
    public static final int BY_INPUT_TYPE = 1 << 5;
    public static final int BY_TOOLTIP = 1 << 6;
    public static final int BY_ALL = (1 << 7) - 1;

    public boolean sensitive;
    public boolean unmasked;
    public boolean encrypt;
    public boolean sensitiveByDefault;
    public boolean omitAnalytics;
    public TouchMode touchState;
    public String screenName;
    public String group;
    public String selector;
    /** BY_* flags: the view properties that a rule made from this event matches on. */
    public int options;

    public ScreenEvent(ScreenEventBuilder builder) {
        this.sensitive = builder.sensitive;
        this.unmasked = builder.unmasked;
        this.encrypt = builder.encrypt;
        this.sensitiveByDefault = builder.sensitiveByDefault;
        this.omitAnalytics = builder.omitAnalytics;
        this.touchState = builder.touchState;
        this.screenName = builder.screenName;
        this.group = builder.group;
        this.selector = builder.selector;
        this.options = builder.options;
    }

    public static ScreenEventBuilder builder() {
        return new ScreenEventBuilder();
    }

    public boolean isSensitive() {
        return sensitive && !unmasked;
    }

    public boolean isUnmasked() {
        return unmasked;
    }

    public boolean shouldEncrypt() {
        return encrypt;
    }

    public boolean isEncrypted() {
        return encrypt;
    }

    public boolean isSensitiveByDefault() {
        return sensitiveByDefault;
    }

    public boolean isOmitAnalytics() {
        return omitAnalytics;
    }

    public TouchMode getTouchState() {
        return touchState;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getGroup() {
        return group;
    }

    public String getSelector() {
        return selector;
    }

    /** Unmasks this view's rule in place. */
    public void setUnmask() {
        unmasked = true;
        sensitive = false;
    }

    public boolean isSensitiveByContentDescription() {
        return (options & BY_CONTENT_DESCRIPTION) != 0;
    }

    public boolean isSensitiveByClassName() {
        return (options & BY_CLASS_NAME) != 0;
    }

    public boolean isSensitiveByTag() {
        return (options & BY_TAG) != 0;
    }

    public boolean isSensitiveByTextContent() {
        return (options & BY_TEXT_CONTENT) != 0;
    }

    public boolean isSensitiveByHintContent() {
        return (options & BY_HINT_CONTENT) != 0;
    }

    public boolean isSensitiveByInputType() {
        return (options & BY_INPUT_TYPE) != 0;
    }

    public boolean isSensitiveByTooltip() {
        return (options & BY_TOOLTIP) != 0;
    }

    @Override
    public String toString() {
        return "ScreenEvent{sensitive=" + sensitive + ", unmasked=" + unmasked + ", encrypt=" + encrypt
                + ", sensitiveByDefault=" + sensitiveByDefault + ", touchState=" + touchState
                + ", screenName=" + screenName + ", group=" + group + '}';
    }

    /**
     * Starts as a masked (sensitive) view with touches kept where they were.
     */
    public static class ScreenEventBuilder {
        public boolean sensitive = true;
        public boolean unmasked;
        public boolean encrypt;
        public boolean sensitiveByDefault;
        public boolean omitAnalytics;
        public TouchMode touchState = TouchMode.EXACT;
        public String screenName;
        public String group;
        public String selector;
        public int options;

        public ScreenEventBuilder withSensitive(boolean sensitive) {
            this.sensitive = sensitive;
            return this;
        }

        public ScreenEventBuilder sensitive(boolean sensitive) {
            return withSensitive(sensitive);
        }

        public ScreenEventBuilder notSensitive() {
            return withSensitive(false);
        }

        /** The plain masked view. */
        public ScreenEventBuilder defaultEvent() {
            return withSensitive(true);
        }

        public ScreenEventBuilder defaultMask() {
            return defaultEvent();
        }

        public ScreenEventBuilder unmasked() {
            this.unmasked = true;
            this.sensitive = false;
            return this;
        }

        public ScreenEventBuilder unmask() {
            return unmasked();
        }

        public ScreenEventBuilder encrypt() {
            this.encrypt = true;
            return this;
        }

        /** Masked unless a rule says otherwise, and matched on every property of the view. */
        public ScreenEventBuilder sensitiveByDefault() {
            this.sensitiveByDefault = true;
            this.options = BY_ALL;
            return this;
        }

        public ScreenEventBuilder omitAnalytics() {
            this.omitAnalytics = true;
            return this;
        }

        public ScreenEventBuilder touchMode(TouchMode touchMode) {
            this.touchState = touchMode;
            return this;
        }

        public ScreenEventBuilder withScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public ScreenEventBuilder withGroup(String group) {
            this.group = group;
            return this;
        }

        public ScreenEventBuilder group(String group) {
            return withGroup(group);
        }

        public ScreenEventBuilder withOptions(int options) {
            this.options = options;
            return this;
        }

        public ScreenEvent build() {
            return new ScreenEvent(this);
        }
    }
}
