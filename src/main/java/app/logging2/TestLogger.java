package app.logging2;

import app.logging.StackTraceLogger;

/**
 * Dummy agentLog implementation for unit testing , no wraps
 */
public class TestLogger extends StackTraceLogger {
    public final String name;

    /**
     * The tag is returned exactly as given; no prefix is added here.
     */
    public TestLogger(String tag) {
        name = tag;
    }


    @Override
    public String getTag() {
        return name;
    }
}
