/*
 * Callbacks for start, stop, error code, progress, connection, message and recording-session
 * update events.
 */
package analytics.events2;

public interface AlarmListener {
    void onStarted();
    void onStopped();
    void onError(int errorCode);
    void onProgress(int progress);
    void onConnected();
    void onDisconnected();
    void onMessage(String message);
    void onUpdate(AudioRecorder.RecordingSession session);
}
