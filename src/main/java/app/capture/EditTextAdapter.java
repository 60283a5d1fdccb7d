/*
 * Adapts EditText views as events arrive: on a touch whose view class is an EditText it adapts the
 * event's parent view, and on an Activity trigger it adapts the top element's view when that is an
 * EditText. Focus adaptation is switched off when the pluginType setting is ReactNative, read once
 * in the constructor. Every branch of process returns Processed, including for triggers it
 * ignores.
 */
package app.capture;

import android.view.View;
import android.widget.EditText;

import brinoria.g51743671.se3c65e91.adapters.ViewAdapterListener;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceConfig;
import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

public class EditTextAdapter extends EventHandler2 {

  public static final Logger LOG = LoggerFactory.getLogger(EditTextAdapter.class);

  public static final String NAME = "a";

  public final boolean focusAdaptEnabled;
  public final ViewStackManager screenContext;
  public final ViewAdapterListener viewAdapter;

  public EditTextAdapter(ServiceRegistry agent, ViewStackManager screenContext) {
    super(agent);
    this.screenContext = screenContext;
    this.viewAdapter = (ViewAdapterListener) agent.getService(8);
    final ServiceConfig config = (ServiceConfig) agent.getService(3);
    // Read only here, so later changes to pluginType do not affect this instance.
    final String pluginType = config.getValue("pluginType");
    // focused views are not adapted on Activity triggers when running inside React Native
    focusAdaptEnabled = !"ReactNative".equals(pluginType);
  }

  public final void adaptTouchedEditText(EventInfo info) {

    // Touch events must carry window info; a null makes this throw, and the exception leaves
    // process uncaught.
    ViewInfo viewInfo = info.getWindowInfo();

    if (viewInfo == null) {
      LOG.log('e', "Event trigger is touch and view info is null, unexpected state...");
      throw new CauseWrapperException("View info for trigger method Touch is null");
    }

    // isAssignableFrom also matches subclasses of EditText.
    if (EditText.class.isAssignableFrom(viewInfo.getViewClass())) {

      LOG.log('d', "The touch action was preformed on an EditText View!");

      // The adapter receives the event's parent view, not the view that viewInfo describes.
      if (viewAdapter.adapt(info.getParentView())) {
        LOG.log('d', "successfully adapted edit text");
      }
    }

  }


  public final void adaptFocusedEditText() {
    View view = screenContext.getTopElement().getView();
    // instanceof is false for null, so a top element without a view is skipped.
    if (view instanceof EditText && viewAdapter.adapt(view)) {
      LOG.log('d', "successfully adapted edit text");
    }

  }


  @Override
  public String toString() {
    return NAME;
  }

  @Override
  public DetectorResult process(EventInfo eventInfo, TriggerType triggerType) {
    switch (triggerType) {

      case Touch: {
        adaptTouchedEditText(eventInfo);
        return DetectorResult.Processed;

      }

      case Activity: {
        if (focusAdaptEnabled) {
          adaptFocusedEditText();
        } else {
          LOG.log('d', "Avoid adapting focused view due to startup condition");
        }
        return DetectorResult.Processed;
      }

      // Other triggers are accepted without any adaptation.
      default:
        return DetectorResult.Processed;
    }

  }
}
