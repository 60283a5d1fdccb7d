package app.session;

/**
 * Configuration for the report service. getValue may return null for an absent key;
 * getValueOrDefault covers that case.
 */
public interface ServiceConfig {

    /**
     * @return Process name of report service
     */
    String getProcessName();

    /**
     * @return Fetch a value from config for specifies key
     */
    <T> T getValue(String key);

    /**
     * @return Fetch a value from config for specifies key
     */
    <T> T getValueOrDefault(String key, T defaultValue);

    /**
     * Set an override for specified key in config
     */
    <T> void setValue(String key, T value);

    /**
     * @return Factory instance for creating requests for report service
     */
    ReportService.RequestFactory<?> createProvider();

    /**
     * @return The request factory class to use
     */
    Class<? extends ReportService.RequestFactory<?>> getProviderClass();

    /**
     * @return If service runs on process other then report service
     */
    boolean isOtherProcess();
}
