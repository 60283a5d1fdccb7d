/*
 * Runs on its own thread, started by AudioRecorder.startRecording, and polls the recorder for as
 * long as its current session stays in the recording state. Each pass sends the listener the
 * elapsed time as text and the recorder's latest peak amplitude. It discards the recording if the
 * phone rings or more than 360 seconds have passed. It reads the recorder's listener,
 * mediaRecorder and session directly, and it locks on the recorder before discarding so that it
 * cannot clash with a stop made from another thread.
 */
package analytics.events2;

class AmplitudeMonitor implements Runnable {
    final AudioRecorder recorder;

    AmplitudeMonitor(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // The peak starts at 300 and is sent to onError once. Later readings only raise it: for
        // readings 200, 450 and 400, onProgress gets all three but onError gets only 450.
        int maxAmplitude = 300;
        recorder.listener.onError(maxAmplitude);
        long startedAt = System.currentTimeMillis();


        while (recorder.getCurrentRecording() != null && recorder.getCurrentRecording().isRecording()) {
            try {
                // Integer division truncates, so 360999 ms counts as 360 s; the recording is
                // discarded from 361 s on.
                int elapsedSeconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
                if (recorder.isPhoneRinging() || elapsedSeconds > 360) {
                    synchronized (recorder) {
                        // This is checked again under the lock because another thread may have
                        // finished the session after the loop test. The session object stays set
                        // after finishing, so only the recording flag shows that it has already
                        // been stopped.
                        if (recorder.getCurrentRecording() != null
                                && recorder.getCurrentRecording().isRecording()) {
                            recorder.discardRecording();
                        }
                    }
                }
                recorder.listener.onMessage(ChatDateFormatter.formatDuration(elapsedSeconds));
                int amplitude = recorder.mediaRecorder.getMaxAmplitude();
                if (amplitude > 0) {
                    recorder.listener.onProgress(amplitude);
                    if (amplitude > maxAmplitude) {
                        maxAmplitude = amplitude;
                        recorder.listener.onError(maxAmplitude);
                    }
                }
            } catch (Exception e) {
                // An exception ends only this pass; it is logged, and the loop test decides
                // whether polling goes on.
                NamedNumberTupleSerializer.logException(e);
            }
        }
        // These are the same two callbacks that finishRecording sends; here they fire once the
        // loop sees the session is no longer recording.
        recorder.listener.onDisconnected();
        recorder.listener.onStarted();
    }
}
