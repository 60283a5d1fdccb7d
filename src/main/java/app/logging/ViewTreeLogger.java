/*
 * Logs the class name of each visited view at level 'd', indented by one space for each active
 * internalTraverse frame.
 */
package app.logging;

import android.view.View;

import brinoria.g51743671.se3c65e91.viewpager.Traverser;
import app.logging2.Logger;
import app.device.util.StackTraces;

/**
 * Custom visitor implementation to log view tree
 */
public class ViewTreeLogger extends Traverser.TrackerCallback {
    public final Logger logger;
    public final StringBuilder builder = new StringBuilder();

    public ViewTreeLogger(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Traverser.VisitResult visit(View target, int depth) {
        // The builder is reused, so it is cleared on each visit; the indentation comes from the
        // call stack, not from the depth argument.
        builder.setLength(0);
        int methodDepth = StackTraces.countMethodFrames("internalTraverse");
        for (int i = 0; i < methodDepth; i++) {
            builder.append(" ");
        }
        builder.append(target.getClass().getName());
        logger.log('d', builder.toString());
        // Continue keeps the walk going through every view.
        return Traverser.VisitResult.Continue;
    }
}
