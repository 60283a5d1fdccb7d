package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

/**
 * Compares the AttachmentHint bitfield for the supplied authenticator metadata
 * against the AttachmentHint targets for requirements policy filtering.
 */
public class AttachmentHintFilter implements AuthenticatorFilter {

    /**
     * Determines if the AttachmentHint bitfield of the supplied authenticator metadata is in compliance
     * with the filter requirements.
     * To be in compliance, at least one bit must be set in both the filter
     * requirements and the supplied authenticator metadata.
     * @return True, if the authenticator meets the filter requirements
     */
    @Override
    public boolean matches(Authenticator authenticatorMetadata,
                           AuthenticatorMetadata expandedMetadata, Bundle bundle) {
        // No hint in the policy means no restriction.
        if (expandedMetadata.attachmentHint == null) {
            return true;
        }

        long attachmentHint = authenticatorMetadata.getAttachmentHint();
        long attachmentHint2 = expandedMetadata.attachmentHint;

        // It is enough for one bit to be set in both values. For example, authenticator 0x03 and
        // policy 0x01 give 0x01, a match. Authenticator 0x02 and policy 0x01 give 0, no match. A
        // policy hint of 0 never matches.
        return ((attachmentHint & attachmentHint2) != 0);
    }

    /**
     * Initializes the authenticator filter with any basic data.
     * @param bundle Property bag of basic data.
     */
    @Override
    public void init(Bundle bundle) {
    }
}
