package org.garletra.uaf.asm.client;

import android.content.Intent;

import com.google.gson.Gson;

import fido.protocol.AsmIntentKind;

/**
 * Represents an operation to be forwarded to an authenticator. This object is
 * typically built up by an AsmRequestFactory.
 */

public class AsmOperation {

    /**
     * May be null; buildIntent then leaves out the "message" extra.
     */
    private AsmIntentKind request;

    public AsmOperation(AsmIntentKind request) {
        this.request = request;
    }

    public AsmIntentKind getRequest() {
        return request;
    }

    /**
     * Builds and returns an intent that can be sent to an Android UAF ASM.
     * 
     * @return the intent carrying the request as JSON
     */
    public Intent buildIntent() {

        Intent intent = new Intent();
        // An ASM activity's intent filter must match this action and MIME type for the intent to
        // resolve to it.
        intent.setAction("org.fidoalliance.intent.FIDO_OPERATION");
        intent.setType("application/fido.uaf_asm+json");

        Gson gson = new Gson();

        // The default Gson used here leaves null fields out of the JSON.
        if (request != null)
            intent.putExtra("message", gson.toJson(request));

        return intent;
    }

}
