package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.ViewEvent;

/**
 * Describes what a user event did on the screen (its view event), for the events that the user or
 * the screen caused. Network, custom, crash and debug events carry their own payload instead.
 */
public class ViewEventBase extends EventHandler2 {
    public static final Logger LOG = LoggerFactory.getLogger(ViewEventBase.class);

    /** Set once the first event has been described, for the debug log of the first one. */
    public final AtomicBoolean debugged;

    public ViewEventBase(AtomicBoolean debugged) {
        this.debugged = debugged;
    }

    /** The event's view event, or null when the trigger carries no view (or a touch has no view). */
    public ViewEvent buildEvent(TriggerType triggerType, EventInfo eventInfo) {
        switch (triggerType) {
            case PayLoad:
            case Custom:
            case Crash:
            case Debug:
            case Metrics:
            case NetworkConnected:
            case NetworkLost:
                return null;
            case Touch:
                if (eventInfo.getWindowInfo() == null) {
                    return null;
                }
                break;
            default:
                break;
        }
        ViewEvent event = ViewEvent.forAction(eventInfo.getCategory(), eventInfo.getName())
                .setTarget(eventInfo)
                .setEvent(eventInfo)
                .build();
        if (debugged.compareAndSet(false, true)) {
            LOG.log('d', "first view event %s", event);
        }
        return event;
    }

    @Override
    public DetectorResult handleEvent(EventInfo eventInfo, TriggerType triggerType) {
        ViewEvent event = buildEvent(triggerType, eventInfo);
        if (event != null) {
            eventInfo.setViewEvent(event);
        }
        return DetectorResult.Processed;
    }
}
