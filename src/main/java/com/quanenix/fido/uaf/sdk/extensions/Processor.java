/*
 * Declares extension handling: process a request and report errors, dispatch the final ASM
 * request, and encrypt extension fields.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import callback.AsmRequest;
import callback.AuthenticatorRequestBase;
import fido.protocol.Extension;
public interface Processor
{
    void process(AuthenticatorRequestBase req, ErrorCallback callback);

    void dispatch(AsmRequest finalAsmReq);

    Extension[] encryptFields(Extension[] exts);
}
