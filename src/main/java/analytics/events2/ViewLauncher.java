/*
 * Base for launching a support screen. The create method picks a concrete launcher from the kind
 * of source item and stores the source, context and tags; subclasses then set the target class and
 * supply extras. The launch method builds an intent from the caller's extras, the subclass extras
 * and the tags, and starts the activity. A failure is reported with a logged message and a toast.
 */
package analytics.events2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

import brinoria.r960c017c.m21339b33.k95b3d496.ChannelItem;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

public abstract class ViewLauncher<T extends EventSink> {

    private Context context;

    private Class<?> targetClass;

    private String[] tags;

    private T source;

    /**
     * The context is checked before anything else. The launcher type and tag collection are then
     * chosen by source type, with FaqItem tested before ChannelItem.
     */
    public static ViewLauncher create(Context context, EventSink source) {
        if (context == null) {
            throw new IllegalArgumentException("A valid Context is required for the view launcher");
        }

        ViewLauncher res = null;
        Collection tags = new ArrayList<>();

        if (source instanceof FaqItem) {
            res = new FaqLauncher();
            tags = ((FaqItem) source).getTags();
        } else if (source instanceof ChannelItem) {
            res = new ChannelLauncher();
            tags = ((ChannelItem) source).getTags();
        }

        res.setSource(source);
        res.setContext(context);

        // Tags are copied into a String array only when the collection is non-empty; otherwise the
        // tags field stays null.
        if (CollectionUtils.isNotEmpty(tags)) {
            res.setTags((String[]) tags.toArray(new String[]{}));
        }

        return res;

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * prepareView and getExtras are left to subclasses. The launch method calls getExtras each
     * time it builds the intent.
     */
    public abstract void prepareView();

    public abstract Bundle getExtras();

    public Class<?> getTargetClass() {
        return targetClass;
    }

    protected ViewLauncher setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    protected void launch(Bundle extras) {
        try {
            Class<?> targetClass = getTargetClass();
            // With no target class set, launch does nothing at all.
            if (null != targetClass) {
                Intent startIntent = new Intent(context, targetClass);

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // CLEAR_TOP is set alongside it so that an existing instance of the target has the
                // activities above it cleared.
                if (!(context instanceof Activity)) {
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Extras are added in order: the caller's extras first, then getExtras(). Keys
                // from the subclass therefore overwrite same-named caller keys, and tags are added
                // last under INPUT_TAGS.
                if (null != extras) {
                    startIntent.putExtras(extras);
                }

                startIntent.putExtras(getExtras());
                if (StringUtils.hasElements(tags)) {
                    startIntent.putExtra("INPUT_TAGS", tags);
                }

                context.startActivity(startIntent);
            }

        } catch (Exception e) {
            // The failure message comes from a string resource. It is both logged with the
            // exception and shown to the user as a toast.
            String logMsg = getContext().getString(R.string.freshchat_error_message_failed_to_launch_support_section);
            Logger.e("FRESHCHAT", logMsg, e);
            ViewUtils.showToastMessage(getContext(), logMsg);
        }

    }

    public T getSource() {
        return source;
    }

    public void setSource(T source) {
        this.source = source;
    }

    private void setTags(String[] tags) {
        this.tags = tags;
    }
}
