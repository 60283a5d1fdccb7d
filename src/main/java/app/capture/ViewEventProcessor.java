/*
 * Attaches a ViewEvent to each event it handles. The event comes from the base class's buildEvent
 * or, when that yields nothing for a touch, from the touch source target; events that neither path
 * can describe are discarded.
 */
package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.ViewEvent;
import touch.TouchEventInfo;

public class ViewEventProcessor extends ViewEventBase {
  public  static  Logger LOGGER= LoggerFactory.getLogger(ViewEventProcessor.class);

  public ViewEventProcessor() {
    // Gives the base class a fresh AtomicBoolean, initially false.
    super(new AtomicBoolean());
  }

  @Override
  public DetectorResult onEvent(EventInfo eventInfo, TriggerType triggerType) {
    ViewEvent  viewEvent;

    viewEvent = buildEvent(triggerType, eventInfo);

    if (viewEvent == null && TriggerType.Touch == triggerType) {
      // For touch triggers the source target is used without a null check, so it must be set.
      TouchEventInfo touchEvent = eventInfo.getSourceTarget();

      // Selector is null when the event has no window info.
      String selector = eventInfo.getWindowInfo() != null ?
          eventInfo.getWindowInfo().getSelector() :
          null;
      viewEvent = ViewEvent
          .forAction(eventInfo.getCategory(), eventInfo.getName())
          .setActionName(touchEvent.getActionName())
          .setSelector(selector)
          .setLocation(touchEvent.getFirstLocation())
          .setDescription("View")
          .build();
    }

    if (viewEvent == null) {
      LOGGER.log('w',"Could not build a ViewDescription for " + eventInfo.getWindowInfo());

      return DetectorResult.Discard;
    }
    if(LOGGER.isDebugEnabled()) {
      LOGGER.log('i',"user Event %s", viewEvent);
    }
    eventInfo.setViewEvent(viewEvent);
    return DetectorResult.Processed;
  }
}
