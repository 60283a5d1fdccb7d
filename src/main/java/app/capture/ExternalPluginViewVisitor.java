package app.capture;

import android.view.View;

import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import window.hook.ViewHookTarget;

/**
 * identify plugin views and attach them to the target.
 */
public class ExternalPluginViewVisitor extends Traverser.TrackerCallback {

    /**
     * handler containing the plugin bridge to determine view types.
     */
    public final ExternalPluginViewFinderProcessor processor;

    /**
     * active view.
     */
    public final ViewHookTarget target;

    /**
     * Constructor.
     *
     * @param processor owner.
     * @param target    target to attach the plugin views to.
     */
    public ExternalPluginViewVisitor(ExternalPluginViewFinderProcessor processor, ViewHookTarget target) {
        this.processor = processor;
        this.target = target;
    }

    /**
     * Both branches return Continue, so visibility only decides whether this view gets a hook. The
     * visitor never asks the traverser to stop.
     */
    @Override
    public Traverser.VisitResult visit(View view, int depth) {
        // ignore invisible views.
        if (view.getVisibility() != View.VISIBLE) {
            return Traverser.VisitResult.Continue;
        }
        // check if a view is a plugin view and attach it.
        else if (ExternalPluginViewFinderProcessor.getBridge(processor).isPluginContainer(view)) {
            // Only visible views that the bridge recognises as plugin containers are hooked, onto
            // the target this visitor was built for.
            target.attachTouchHook(view);
        }

        return Traverser.VisitResult.Continue;
    }
}
