/*
 * Event handler that accepts every event as is: process ignores both arguments and always returns
 * Processed.
 */
package app.capture;

import app.event.info.EventInfo;
import app.event.info.TrackerListener;
import brinoria.g51743671.se3c65e91.exception.PlainException;

public class PassThroughFilter extends EventHandler2 {

    @Override
    public DetectorResult process(EventInfo info, TrackerListener.TriggerType triggerType) throws PlainException {
        return DetectorResult.Processed;
    }
}
