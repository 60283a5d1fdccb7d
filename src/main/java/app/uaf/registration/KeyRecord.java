/*
 * Holds one authenticator slot's registration result: its raw key ID, a label and assertion info.
 */
package app.uaf.registration;

import callback.AuthenticatorHolder;
import callback.AuthenticatorSlot;
import fido.protocol.AssertionInfo;

/**
 * Provides tracking for key records.
 */
public class KeyRecord<T extends AuthenticatorHolder> extends AuthenticatorSlot<T>
{
    public byte[] keyId;
    public String label;
    public AssertionInfo metadata;
}
