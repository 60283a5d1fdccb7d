/*
 * Pluggable source of Logger instances, one per requesting class.
 */
package app.logging2;

public interface ExternalLoggerFactory {
    Logger getLogger(Class<?> clazz);
}
