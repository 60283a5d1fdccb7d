/*
 * Static helpers that write ASM traffic and discovery progress to the debug log through the
 * inherited debug method. Request and result intents are logged with their operation type and,
 * when present, their JSON message extra. Other helpers log the list of resolved ASM activities, a
 * single activity's package and class, and banners that mark the start, per-ASM updates,
 * continuation and end of AAID retrieval. None of the methods keep state, so they can be called in
 * any order.
 */
package org.garletra.uaf.asm.client;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import fido.protocol.AsmIntentKind;
import fido.protocol.MetadataStatement;
import log.FidoLogger;

public class AsmIntentLogger extends FidoLogger {

    public static void logRequestIntent(Intent intent, AsmIntentKind.AsmOperationType operationType) {

        debug("*** UAF ASM OPERATION REQUEST ***");
        debug("Operation type: " + operationType);

        // The "message" key is the same extra that AsmOperation.buildIntent fills with the Gson
        // JSON of the request.
        String message = intent.getStringExtra("message");

        // An intent without the extra, such as one built from a null request, logs only the header
        // and operation type.
        if (message != null)
            debug("message: " + message);

    }

    public static void logResultIntent(Intent intent, AsmIntentKind.AsmOperationType operationType) {

        debug("*** UAF ASM OPERATION RESULT ***");
        debug("Operation type: " + operationType);

        String message = intent.getStringExtra("message");

        if (message != null)
            debug("message: " + message);

    }

    public static void logActivityList(List<ResolveInfo> asmActivities) {

        debug("-~-~-~-~-~-~-~-~-~-~-~-~-~-");

        debug("---UAF ASM Activities---");

        // A null list and an empty list are both reported as "None". Otherwise each entry logs one
        // line, the toString of its activityInfo.
        if (asmActivities != null && asmActivities.size() > 0) {

            for (ResolveInfo info : asmActivities)
                debug(info.activityInfo.toString());

        } else
            debug("None");

        debug("-~-~-~-~-~-~-~-~-~-~-~-~-~-");

    }

    public static void logAaidRetrievalStart() {

        debug("****************************");
        debug("* START ASM AAID RETRIEVAL *");
        debug("****************************");

    }

    public static void logAaidRetrievalEnd() {

        debug("**************************");
        debug("* END ASM AAID RETRIEVAL *");
        debug("**************************");

    }

    public static void logAaidRetrievalUpdate(int index, MetadataStatement[] metadataStatements) {

        debug("*****************************");
        debug("* UPDATE ASM AAID RETRIEVAL *");
        debug("*****************************");

        // The index identifies which ASM in the current retrieval pass produced the statements
        // that follow.
        debug("ASM index: " + index);

        // Both null and a zero-length array print "No Retrieved AAIDs". Otherwise each statement's
        // aaid is printed on its own line under the heading.
        if (metadataStatements != null && metadataStatements.length != 0) {

            debug("Retrieved AAIDs:");

            for (MetadataStatement metadataStatement : metadataStatements)
                debug(metadataStatement.aaid);

        } else
            debug("No Retrieved AAIDs");

    }

    public static void logAaidRetrievalContinue(int index) {

        debug("*******************************");
        debug("* CONTINUE ASM AAID RETRIEVAL *");
        debug("*******************************");

        debug("ASM index: " + index);

    }

    public static void logActivityInfo(ResolveInfo info) {

        //get values into booleans to ensure that there is no chance of NPE
        boolean infoIsNotNull = info != null;
        // The short-circuit && reads info.activityInfo only after info is known to be non-null.
        boolean infoActivityInfoIsNotNull = infoIsNotNull && info.activityInfo != null;

        //only attempt to get values if infoIsNotNull and infoActivityInfoIsNotNull resolve true
        if (infoIsNotNull & infoActivityInfoIsNotNull) {

            //catch values that are not NULL
            boolean activityInfoPackageNameIsNotNull = info.activityInfo.packageName != null;
            // Package name and class name are checked separately, so either one can be logged
            // without the other.
            if (activityInfoPackageNameIsNotNull)
                debug("UAF ASM package name: " + info.activityInfo.packageName);

            boolean activityInfoNameIsNotNull = info.activityInfo.name != null;
            if (activityInfoNameIsNotNull)
                debug("UAF ASM class: " + info.activityInfo.name);
        }
    }
}
