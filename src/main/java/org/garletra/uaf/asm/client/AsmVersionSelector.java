package org.garletra.uaf.asm.client;

import fido.protocol.MetadataStatement;
import fido.protocol.UafVersion;
import app.uaf.facade.SdkManager;

public class AsmVersionSelector {

    /**
     * Picks the highest ASM version that does not exceed the client's own version, which is taken
     * from the first session entry.
     */
    public static UafVersion selectLatestCompatibleVersion(MetadataStatement metadataStatement){

        UafVersion highestVersion = null;

        //get the UAF version supported by this client
        UafVersion uafVersion = SdkManager.getInstance().getSessions()[0];

        for (UafVersion ver : metadataStatement.asmVersions){

            //if the asm version is less than or equal to the uaf version of this client...
            if (ver.compareTo(uafVersion) < 1){
                //if the highestVersion has not been set or the current ASM version is higher
                if (highestVersion == null || ver.compareTo(highestVersion) > 0){
                    highestVersion = ver;
                }
            }
        }

        // Null when no listed ASM version qualifies, so callers must handle a null result.
        return highestVersion;
    }
}
