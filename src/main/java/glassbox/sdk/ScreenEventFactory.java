/*
 * Static shortcuts that each start a fresh ScreenEvent builder with one setting already applied,
 * so the caller can chain more settings before building. copyOf seeds a builder from an existing
 * event.
 */
package glassbox.sdk;

/**
 * Utility to make screen event building simpler.
 */
public class ScreenEventFactory {

    public static ScreenEvent.ScreenEventBuilder defaultEvent() {
        return ScreenEvent.builder().defaultEvent();
    }

    public static ScreenEvent.ScreenEventBuilder forScreen(String name) {
        return ScreenEvent.builder().withScreenName(name);
    }

    public static ScreenEvent.ScreenEventBuilder withGroup(String name) {
        return ScreenEvent.builder().withGroup(name);
    }

    public static ScreenEvent.ScreenEventBuilder sensitiveByDefault() {
        return ScreenEvent.builder().sensitiveByDefault();
    }

    public static ScreenEvent.ScreenEventBuilder copyOf(ScreenEvent event) {
        // Touch mode, name, sensitivity, group and options are copied as plain values.
        ScreenEvent.ScreenEventBuilder forward = ScreenEvent.builder()
                .touchMode(event.getTouchState())
                .withScreenName(event.getScreenName())
                .withSensitive(event.isSensitive())
                .withGroup(event.getGroup())
                .withOptions(event.options)
                ;
        // These three flags have only enabling builder calls. Each is applied only when the source
        // event has it set, so an unset flag keeps the builder's default.
        if (event.isOmitAnalytics()) {
            forward.omitAnalytics();
        }
        if (event.isUnmasked()){
            forward.unmasked();
        }
        if (event.isSensitiveByDefault()){
            forward.sensitiveByDefault();
        }
        // The builder is returned unbuilt, so callers can override any copied field before
        // building.
        return forward;
    }

    public static ScreenEvent.ScreenEventBuilder withSensitive(boolean value){
        return ScreenEvent.builder().withSensitive(value);
    }

    public static ScreenEvent.ScreenEventBuilder unmasked() {
        return ScreenEvent.builder().unmasked();
    }
}
