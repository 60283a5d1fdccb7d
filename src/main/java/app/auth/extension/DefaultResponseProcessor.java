package app.auth.extension;

import android.os.Bundle;

import callback.AsmRequest;
import fido.protocol.Extension;

/**
 * Runs after the specific processors: keeps the extensions that the server sent with the request,
 * other than the SDK's own, so they go back with the response.
 */
public class DefaultResponseProcessor implements ClientStepB
{
    @Override
    public Bundle handle(AsmRequest request)
    {
        Bundle bundle = new Bundle();
        if (request.getCurrent() == null || request.getCurrent().header == null || request.getCurrent().header.exts == null)
        {
            return bundle;
        }
        for (Extension ext : request.getCurrent().header.exts)
        {
            if (ext.id != null && !ext.id.startsWith("com.qualevik"))
            {
                bundle.putString(ext.id, ext.data);
            }
        }
        return bundle;
    }
}
