package app.capture;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.report.payload.DeviceInfo;
import touch.EventCounter;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class StatsDataProcessor extends EventHandler2 {

    public final EventCounter statsProvider;

    public StatsDataProcessor(ServiceRegistry serviceRegistry) {
        super(serviceRegistry);
        statsProvider = (EventCounter) serviceRegistry.getService(33);
    }

    @Override
    public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {

        // Debug triggers get neither the device payload nor the stats extra. Every other trigger
        // gets both.
        switch (triggerType) {
            case Debug:
                break;
            default:
                DeviceInfo deviceInfo = (DeviceInfo) serviceRegistry.getService(13);
                // View data is set only when present. Otherwise whatever view data the DeviceInfo
                // already holds is left unchanged before build().
                if (eventInfo.getViewData() != null) deviceInfo.setViewData(eventInfo.getViewData());
                eventInfo.addPayload(deviceInfo.build());

                eventInfo.addExtra("statsData", statsProvider.snapshot());
        }

        return DetectorResult.Processed;
    }

}
