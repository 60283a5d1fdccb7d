/*
 * Static entry point returning the FidoService2 from FidoServiceImpl.getInstance for a Context.
 */
package auth.callbacks;

import android.content.Context;

public class FidoProvider {
    public static FidoService2 getFido(final Context context) {
        return FidoServiceImpl.getInstance(context);
    }
}
