package app.report.payload;

import android.graphics.Point;

import org.json.JSONObject;

import app.device.util.JsonUtils;
import app.event.info.EventInfo;
import app.event2.EventAction;
import app.event3.JsonSupplier;
import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;

/**
 * What a user event did on the screen, as its report carries it: the action, the screen, the view
 * acted on (selector, id, class) and where.
 */
public class ViewEvent implements JsonSupplier {
    public final EventAction category;
    public final String name;
    public final String actionName;
    public final String selector;
    public final String viewId;
    public final String viewClass;
    public final String screenName;
    public final Point location;
    public final String description;

    public ViewEvent(Builder builder) {
        this.category = builder.category;
        this.name = builder.name;
        this.actionName = builder.actionName;
        this.selector = builder.selector;
        this.viewId = builder.viewId;
        this.viewClass = builder.viewClass;
        this.screenName = builder.screenName;
        this.location = builder.location;
        this.description = builder.description;
    }

    public static Builder forAction(EventAction category, String name) {
        Builder builder = new Builder();
        builder.category = category;
        builder.name = name;
        return builder;
    }

    public static Builder toBuilder(ViewEvent event) {
        Builder builder = forAction(event.category, event.name);
        builder.actionName = event.actionName;
        builder.selector = event.selector;
        builder.viewId = event.viewId;
        builder.viewClass = event.viewClass;
        builder.screenName = event.screenName;
        builder.location = event.location;
        builder.description = event.description;
        return builder;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, "action", category != null ? category.label : null);
        JsonUtils.safePut(json, "name", name);
        JsonUtils.safePut(json, "actionName", actionName);
        JsonUtils.safePut(json, "selector", selector);
        JsonUtils.safePut(json, "viewId", viewId);
        JsonUtils.safePut(json, "viewClass", viewClass);
        JsonUtils.safePut(json, "screen", screenName);
        if (location != null) {
            JsonUtils.safePut(json, "location", JsonUtils.pointToJson(location));
        }
        JsonUtils.safePut(json, "description", description);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static class Builder {
        public EventAction category;
        public String name;
        public String actionName;
        public String selector;
        public String viewId;
        public String viewClass;
        public String screenName;
        public Point location;
        public String description;

        public Builder setCategory(EventAction category) {
            this.category = category;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setSelector(String selector) {
            this.selector = selector;
            return this;
        }

        public Builder setLocation(Point location) {
            this.location = location;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** The view the event acted on, as the event describes it. */
        public Builder setTarget(EventInfo event) {
            ViewInfo view = event.getWindowInfo();
            if (view != null) {
                selector = view.getSelector();
                viewId = view.getId();
                viewClass = view.getViewClass() != null ? view.getViewClass().getSimpleName() : null;
            }
            return this;
        }

        /** The screen and place of the event. */
        public Builder setEvent(EventInfo event) {
            if (event.getTouchState() != null) {
                screenName = event.getTouchState().resolveName();
            }
            if (location == null) {
                location = event.getViewPoint();
            }
            return this;
        }

        public ViewEvent build() {
            return new ViewEvent(this);
        }
    }
}
