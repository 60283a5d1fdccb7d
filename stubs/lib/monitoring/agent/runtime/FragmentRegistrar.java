// Stand-in for the performance-monitoring agent's HTTP instrumentation (an APM service that is not
// reached here): it is told of each connection call and hands the streams through.
package lib.monitoring.agent.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class FragmentRegistrar {
    public static void beforeCall(HttpURLConnection connection) {
    }

    public static void afterCall(HttpURLConnection connection) {
    }

    public static void afterOutputStreamCall(HttpURLConnection connection) {
    }

    public static void onCallError(HttpURLConnection connection, IOException e) {
    }

    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream getErrorStream(HttpURLConnection connection) {
        return connection.getErrorStream();
    }
}
