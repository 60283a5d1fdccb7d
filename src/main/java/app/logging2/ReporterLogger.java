/*
 * Concrete logger that writes to the given RemoteLogger under a fixed tag supplied at
 * construction.
 */
package app.logging2;

import app.logging.RemoteLogger;

public class ReporterLogger extends AbstractLogger {
    public final String name;

    public ReporterLogger(RemoteLogger reporter, String tag) {
        super(reporter);
        name = tag;
    }

    @Override
    public String getTag() {
        return name;
    }
}
