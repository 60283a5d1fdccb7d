package app.capture;

import android.view.View;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * Places the events of popup windows: a dialog's event takes the dialog's window (the top of the
 * view stack) as its view. With an external plugin, the plugin's deferred dialogs are left to it.
 */
public class PopupViewTracker extends EventHandler2 {
    public final boolean externalPluginNeeded;

    public PopupViewTracker(ServiceRegistry registry, boolean externalPluginNeeded) {
        super(registry);
        this.externalPluginNeeded = externalPluginNeeded;
    }

    @Override
    public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {
        ViewStackManager viewStack = serviceRegistry.getService(2);
        if (triggerType == TriggerType.Dialog && !(externalPluginNeeded && eventInfo.getDeferred())) {
            View dialogRoot = viewStack.getTopElement().getRootView();
            if (dialogRoot != null && eventInfo.getView() == null) {
                eventInfo.setView(dialogRoot);
            }
        }
        return DetectorResult.Processed;
    }
}
