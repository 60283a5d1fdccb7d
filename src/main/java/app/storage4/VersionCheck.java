package app.storage4;

import app.uaf.facade.SdkManager;
import com.quanenix.fido.uaf.sdk.extensions.ExtensionStore;
import fido.protocol.UafVersion;

/**
 * Whether the UAF protocol version of the current session lets the store send encrypted
 * extensions: UAF 1.1 and later.
 */
public class VersionCheck {

    public static boolean isSupported(ExtensionStore store) {
        UafVersion version = SdkManager.getInstance().getCurrentSession();
        return version != null && (version.major > 1 || (version.major == 1 && version.minor >= 1));
    }
}
