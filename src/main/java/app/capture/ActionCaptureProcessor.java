package app.capture;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.event.info.EventInfo;
import app.event.info.TimedDataStore;
import app.event.info.TrackerListener.TriggerType;
import app.event2.EventType;
import app.report.payload.MapPayload;
import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;

/**
 * This processor is responsible for both collecting action capture and augmenting eventinfo with action data.
 */
public class ActionCaptureProcessor extends EventHandler2 {

    public final TimedDataStore eventSink;

    public ActionCaptureProcessor(TimedDataStore eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Builds a fresh map on every call. "action" and "applicationPage" are always put, even when
     * null. The three view keys are added only when non-empty, and none of them when there is no
     * window info.
     */
    public final Map<String, Object> collectActionData(EventInfo eventInfo) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("action", eventInfo.getCategory().label);
        data.put("applicationPage", eventInfo.getTouchState().resolveName());
        ViewInfo viewInfo = eventInfo.getWindowInfo();
        if (viewInfo != null) {
            String id = viewInfo.getId();
            if (!TextUtils.isEmpty(id))
                data.put("componentId", id);
            String name = viewInfo.getClassName();
            if(!TextUtils.isEmpty(name))
                data.put("visualName", name);
            String sid  = viewInfo.getSelector();
            if(!TextUtils.isEmpty(sid))
                data.put("selector", sid);
        }
        return data;
    }
    

    @Override @SuppressWarnings("ConstantConditions")
    public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {
        // Lifecycle triggers record under custom, crashReport and rawCapture. Touch, Key and View
        // record only crashReport and rawCapture. Crash, PayLoad and Custom read back the latest
        // entry instead, and any other trigger does nothing.
        switch (triggerType) {
            case AppBackground:
            case Tilt:
            case Activity:
            case Fragment:
            case Dialog:
                // Each entry gets its own map from a separate collectActionData call, so the three
                // entries never share one map instance.
                eventSink.addEntry(EventType.custom, collectActionData(eventInfo), eventInfo.getLatest());
                eventSink.addEntry(EventType.crashReport, collectActionData(eventInfo), eventInfo.getLatest());
                eventSink.addEntry(EventType.rawCapture, collectActionData(eventInfo), eventInfo.getLatest());
                
                break;
            case Touch:
            case Key:
            case View:
                eventSink.addEntry(EventType.crashReport, collectActionData(eventInfo), eventInfo.getLatest());
                eventSink.addEntry(EventType.rawCapture, collectActionData(eventInfo), eventInfo.getLatest());

                break;
            case Crash:
                // If no crashReport entry is found for this timestamp, no payload is added and the
                // event still counts as processed.
                Map<String, Object> commonDataForCrash = eventSink.getLatest(EventType.crashReport,  eventInfo.getLatest());
                if(commonDataForCrash != null) {
                    MapPayload crashPayload = new MapPayload(commonDataForCrash);
                    eventInfo.addPayload(crashPayload);
                }

                break;
            case PayLoad:
                
                // PayLoad events attach the most recent rawCapture data, which lifecycle and
                // touch/key/view triggers record.
                Map<String, Object> data = eventSink.getLatest(EventType.rawCapture,  eventInfo.getLatest());
                if(data != null) {

                    MapPayload payload = new MapPayload(data);
                    eventInfo.addPayload(payload);
                }


                break;
            case Custom:

                // only custom events without a position get the latest custom data
                if(eventInfo.getPosition() == null) {
                    Map<String, Object> latestCustomData = eventSink.getLatest(EventType.custom,  eventInfo.getLatest());
                    if(latestCustomData != null) {
                        MapPayload payload = new MapPayload(latestCustomData);
                        eventInfo.addPayload(payload);
                    }
                }
                break;
        }
        return DetectorResult.Processed;
    }

}
