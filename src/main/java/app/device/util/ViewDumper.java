package app.device.util;

import android.view.View;
import android.view.ViewGroup;

import app.capture.ViewInfoCreator;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;
import brinoria.g51743671.se3c65e91.viewpager.ViewInfo;
import app.logging2.LoggerFactory;
import app.logging2.Logger;

/**
 * Utility class for dumping logical view tree.
 */
public class ViewDumper {

    public static final Logger LOG = LoggerFactory.getLogger(ViewDumper.class);

    public static class DefaultInspector extends ViewInfoCreator {


        public DefaultInspector(ServiceRegistry registry) {

            super(registry,
                    TraversalFactory.getInstance().ancestors(),
                    TraversalFactory.getInstance().depthFirst(), null, false,false);

           }
        public ViewInfo describeView(View view) {
            return createViewInfo(view, null, false);
        }
    }


    /**
     * Built with NullProvider, so every service lookup made through this inspector gets null.
     */
    public static DefaultInspector inspector = new DefaultInspector(new NullProvider());

    public static void dumpViewTree(final View v) {
        // A view that is not a ViewGroup logs nothing.
        if (v instanceof ViewGroup) {
            LOG.log('d', "============================================================");
            LOG.log('d', inspector.describeView(v).describe());
            StringBuilder sb = new StringBuilder();
            // Children start at depth 0; the root itself was logged on its own line just above.
            appendViewTree((ViewGroup) v, 0, sb);
            LOG.log('d', sb.toString());

            LOG.log('d', "============================================================");
        }
    }

    public static void appendViewTree(final ViewGroup v, int depth, StringBuilder sb) {
        for (int i = 0; i < v.getChildCount(); i++) {
            final View cv = v.getChildAt(i);
            // One space of indent per nesting level.
            for (int depthIndex = 0; depthIndex < depth; depthIndex++) {
                sb.append(' ');
            }
            sb.append(inspector.describeView(cv).describe());
            if (ViewUtils.isCustomView(cv)) {
                sb.append(" custom view");
            }
            sb.append('\n');
            if (cv instanceof ViewGroup) {
                appendViewTree((ViewGroup)cv, depth+1, sb);
            }
        }
    }


    // Null service provider
    public static class NullProvider  implements ServiceRegistry {


        @Override
        public <T> T get(int id) {
            // Returns null for every id, whatever T is.
            return null;
        }


    }
}
