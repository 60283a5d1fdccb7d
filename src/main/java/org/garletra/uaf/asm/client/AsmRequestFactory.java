package org.garletra.uaf.asm.client;

import fido.protocol.AppKeyRef;
import fido.protocol.AsmIntentKind;
import fido.protocol.AuthenticateOperation;
import fido.protocol.Extension;
import fido.protocol.OperationWithArgs;
import fido.protocol.ProtocolArgs;
import fido.protocol.RegisterOperation;
import fido.protocol.RegistrationArgs;
import fido.protocol.TransactionArgs;
import fido.protocol.UafVersion;
/**
 * Each factory stores the operation type as the String form of AsmOperationType. Register,
 * Authenticate and Deregister share buildOperation and differ only in request subclass and
 * arguments.
 */
public class AsmRequestFactory {

    /**
     * Builds a new AsmOperation for GetInfo requests.
     * 
     * @param asmVersion
     *            the asm version supported by the uaf client platform
     * @return the GetInfo operation
     */
    public static AsmOperation createGetInfoOperation(UafVersion asmVersion) {

        AsmIntentKind req = new AsmIntentKind();
        req.requestType = AsmIntentKind.AsmOperationType.GetInfo.toString();

        // A null version leaves asmVersion at its default. GetInfo sets no authenticator index,
        // arguments or extensions.
        if (asmVersion != null)
            req.asmVersion = asmVersion;

        AsmOperation op = new AsmOperation(req);
        return op;
    }

    /**
     * Convenience method to call
     * {@link AsmRequestFactory#createRegisterOperation(int, UafVersion, RegistrationArgs, Extension[])}
     * without extensions.
     * 
     * @param uafVersion
     *            the uaf version
     * @param registerArgs
     *            the {@link RegistrationArgs}
     * @return the Register operation
     */
    public static AsmOperation createRegisterOperation(int authenticatorIndex, UafVersion uafVersion,
            RegistrationArgs registerArgs) {
        // Passing null rather than an empty array leaves exts null, so the default Gson in
        // AsmOperation drops it from the JSON.
        return createRegisterOperation(authenticatorIndex, uafVersion, registerArgs, null);

    }

    /**
     * Creates a new AsmOperation for Register requests. The uafVersion must be
     * a version supported by the ASM.
     * 
     * @param authenticatorIndex
     *            the asm index of the target authenticator
     * @param uafVersion
     *            the uaf version
     * @param registerArgs
     *            the {@link RegistrationArgs}
     * @param extensions
     *            the optional {@link Extension}s
     * @return the Register operation
     */
    public static AsmOperation createRegisterOperation(int authenticatorIndex, UafVersion uafVersion,
            RegistrationArgs registerArgs, Extension[] extensions) {

        RegisterOperation req = new RegisterOperation();
        req.requestType = AsmIntentKind.AsmOperationType.Register.toString();

        return buildOperation(req, Integer.valueOf(authenticatorIndex), uafVersion, registerArgs, extensions);

    }

    /**
     * Convenience method to call
     * {@link AsmRequestFactory#createAuthenticateOperation(int, UafVersion, AuthenticationArgs, Extension[])}
     * without extensions.
     * 
     * @param uafVersion
     *            the uaf version
     * @param authenticationArgs
     *            the {@link AuthenticationArgs}
     * @return the Authenticate operation
     */
    public static AsmOperation createAuthenticateOperation(int authenticatorIndex, UafVersion uafVersion,
            TransactionArgs authenticationArgs) {
        // Uses the same null-extensions convention as the Register overload.
        return createAuthenticateOperation(authenticatorIndex, uafVersion, authenticationArgs, null);
    }

    /**
     * Creates a new AsmOperation for Authenticate requests. The uafVersion must
     * be a version supported by the ASM.
     * 
     * @param authenticatorIndex
     *            the asm index of the target authenticator
     * @param uafVersion
     *            the uaf version
     * @param authenticationArgs
     *            the {@link AuthenticationArgs}
     * @param extensions
     *            the optional {@link Extension}s
     * @return the Authenticate operation
     */
    public static AsmOperation createAuthenticateOperation(int authenticatorIndex, UafVersion uafVersion,
            TransactionArgs authenticationArgs, Extension[] extensions) {

        OperationWithArgs operation = new OperationWithArgs();
        operation.requestType = AsmIntentKind.AsmOperationType.Authenticate.toString();

        return buildOperation(operation, Integer.valueOf(authenticatorIndex), uafVersion, authenticationArgs, extensions);

    }

    /**
     * Convenience method to call
     * {@link AsmRequestFactory#createDeregisterOperation(int, UafVersion, AppKeyRef, Extension[])}
     * without extensions.
     * 
     * @param uafVersion
     *            the uaf version
     * @param registeredKey
     *            the key to deregister
     * @return the Deregister operation
     */
    public static AsmOperation createDeregisterOperation(int authenticatorIndex, UafVersion uafVersion,
            AppKeyRef registeredKey) {
        // Uses the same null-extensions convention as the Register overload.
        return createDeregisterOperation(authenticatorIndex, uafVersion, registeredKey, null);
    }

    /**
     * Creates a new AsmOperation for Deregister requests. The uafVersion must
     * be a version supported by the ASM.
     * 
     * @param authenticatorIndex
     *            the asm index of the target authenticator
     * @param uafVersion
     *            the uaf version
     * @param registeredKey
     *            the key to deregister
     * @param extensions
     *            the optional {@link Extension}s
     * @return the Deregister operation
     */
    public static AsmOperation createDeregisterOperation(int authenticatorIndex, UafVersion uafVersion,
            AppKeyRef registeredKey, Extension[] extensions) {

        AuthenticateOperation operation = new AuthenticateOperation();
        operation.requestType = AsmIntentKind.AsmOperationType.Deregister.toString();

        return buildOperation(operation, Integer.valueOf(authenticatorIndex), uafVersion, registeredKey, extensions);

    }

    /**
     * Fills the shared fields of a Register, Authenticate or Deregister request. The arguments are
     * typed as ProtocolArgs, so RegistrationArgs, AuthenticationArgs and AppKeyRef all pass
     * through here.
     */
    private static AsmOperation buildOperation(AsmIntentKind operation, Integer authenticatorIndex, UafVersion uafVersion,
            ProtocolArgs protocolArgs, Extension[] extensions) {

        // Set even when null, unlike createGetInfoOperation, which skips a null version.
        operation.asmVersion = uafVersion;

        // Always set, including 0, because the index names the target authenticator.
        operation.authenticatorIndex = authenticatorIndex;
        operation.setArgs(protocolArgs);
        // The caller's array is stored as given, so changing it before the intent is built changes
        // the request.
        operation.exts = extensions;

        AsmOperation asmOperation = new AsmOperation(operation);

        return asmOperation;

    }
}
