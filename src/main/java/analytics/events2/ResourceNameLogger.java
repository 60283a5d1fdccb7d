/*
 * Uses reflection to scan the public fields of R.attr. For each field whose int value equals the
 * stored id, it logs the missing-theme-attribute message with that field's name.
 */
package analytics.events2;

import java.lang.reflect.Field;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;

class ResourceNameLogger implements Runnable {

    final int resourceId;

    ResourceNameLogger(int id) {
        resourceId = id;
    }

    @Override
    public void run() {
        for (Field f : R.attr.class.getFields()) {
            try {
                // getInt(null) reads a static field. Fields that throw IllegalAccessException are
                // skipped.
                if (f.getInt(null) == resourceId) {
                    Logger.e("FRESHCHAT",
                            LogMessage.THEME_ATTRIBUTE_MISSING.toString().replace("{{resource_name}}", f.getName()));
                }
            } catch (IllegalAccessException ex) {
                // ignored
            }
        }
    }
}
