package brinoria.r960c017c.m21339b33.k95b3d496.model;

/**
 * Analytics event limits of the remote config.
 */
public class EventsConfig {
    private long maxDelayInMillisUntilUpload;
    private int maxAllowedEventsPerDay;
    private int maxEventsPerBatch;
    private int maxAllowedPropertiesPerEvent;
    private int triggerUploadOnEventsCount;
    private int maxCharsPerEventName;
    private int maxCharsPerEventPropertyName;
    private int maxCharsPerEventPropertyValue;

    public EventsConfig() {
    }

    public long getMaxDelayInMillisUntilUpload() {
        return maxDelayInMillisUntilUpload;
    }

    public void setMaxDelayInMillisUntilUpload(long maxDelayInMillisUntilUpload) {
        this.maxDelayInMillisUntilUpload = maxDelayInMillisUntilUpload;
    }

    public int getMaxAllowedEventsPerDay() {
        return maxAllowedEventsPerDay;
    }

    public void setMaxAllowedEventsPerDay(int maxAllowedEventsPerDay) {
        this.maxAllowedEventsPerDay = maxAllowedEventsPerDay;
    }

    public int getMaxEventsPerBatch() {
        return maxEventsPerBatch;
    }

    public void setMaxEventsPerBatch(int maxEventsPerBatch) {
        this.maxEventsPerBatch = maxEventsPerBatch;
    }

    public int getMaxAllowedPropertiesPerEvent() {
        return maxAllowedPropertiesPerEvent;
    }

    public void setMaxAllowedPropertiesPerEvent(int maxAllowedPropertiesPerEvent) {
        this.maxAllowedPropertiesPerEvent = maxAllowedPropertiesPerEvent;
    }

    public int getTriggerUploadOnEventsCount() {
        return triggerUploadOnEventsCount;
    }

    public void setTriggerUploadOnEventsCount(int triggerUploadOnEventsCount) {
        this.triggerUploadOnEventsCount = triggerUploadOnEventsCount;
    }

    public int getMaxCharsPerEventName() {
        return maxCharsPerEventName;
    }

    public void setMaxCharsPerEventName(int maxCharsPerEventName) {
        this.maxCharsPerEventName = maxCharsPerEventName;
    }

    public int getMaxCharsPerEventPropertyName() {
        return maxCharsPerEventPropertyName;
    }

    public void setMaxCharsPerEventPropertyName(int maxCharsPerEventPropertyName) {
        this.maxCharsPerEventPropertyName = maxCharsPerEventPropertyName;
    }

    public int getMaxCharsPerEventPropertyValue() {
        return maxCharsPerEventPropertyValue;
    }

    public void setMaxCharsPerEventPropertyValue(int maxCharsPerEventPropertyValue) {
        this.maxCharsPerEventPropertyValue = maxCharsPerEventPropertyValue;
    }

}
