// Stand-in for the monitoring agent's start-up hook, which content providers call as they are
// created (an APM service that is not reached here): it is told of each provider and does nothing.
package app.bootstrap;

import android.content.ContentProvider;

public class ProviderInitHook {
    public static void initFromProvider(ContentProvider provider) {
    }
}
