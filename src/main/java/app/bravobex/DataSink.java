package app.bravobex;

import java.util.Map;

/**
 * Takes the data that a collection produced and sends it on.
 */
public interface DataSink {
    void sendData(Map<String, String> data);
}
