/*
 * Report action for certified alerts that keeps each certifiedPushMessageId from being processed
 * twice. A static JSON map from message id to expiration time in milliseconds is cached in memory
 * and persisted through NotificationPreferences, and every read or write of it in this class
 * happens under SYNC_OBJ. Both entry points call initMembers first. shouldPreventProcessing blocks
 * ids already in the map, and it also blocks unseen alerts that have expired, after reporting them
 * and recording their ids. onAlertProcessing runs the parent report and then records the id.
 * Entries whose expiration is more than seven days past are dropped when the map is first loaded.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CertificationAlertAction extends ReportAlertAction
{
   private static final String TAG = "CertificationAlertAction";

   private static final Object SYNC_OBJ = new Object();

   /**
    * Null until the first load, then shared by all instances. It is only touched through
    * loadCertifiedAlerts, which runs under SYNC_OBJ.
    */
   private static JSONObject certifiedAlerts;

   /**
    * Per-call state that initMembers overwrites. The synchronized(this) blocks keep two calls on
    * one instance from mixing these values.
    */
   protected Date now;
   protected Date expirationDate;
   protected String certifiedPushMessageId;

   private static JSONObject getAlerts()
   {
      return certifiedAlerts;
   }

   private static void setAlerts(JSONObject certifiedAlerts)
   {
      CertificationAlertAction.certifiedAlerts = certifiedAlerts;
   }

   /**
    * Returns the cached map when there is one. Otherwise it parses the stored string, caches the
    * result, prunes old entries and saves the map back only if something was removed. Example:
    * 1000*60*60*24*7 is 604,800,000 ms, which fits in an int. An entry with expiration 1,000 is
    * removed once the current time passes 604,801,000.
    */
   private static JSONObject loadCertifiedAlerts(final Context context)
   {
      JSONObject alertMap = getAlerts();
      if (alertMap == null)
      {
         try
         {
            alertMap = new JSONObject(NotificationPreferences.getCertifiedAlerts(context));
            setAlerts(alertMap);

            Iterator<String> alertIds = alertMap.keys();
            // Ids are collected first and removed afterwards, so the map is not changed while its
            // key iterator is in use.
            List<String> expiredIds = new LinkedList<>();
            while (alertIds.hasNext())
            {
               String next = alertIds.next();
               long expirationDate = alertMap.getLong(next);
               // remove entries older than 7 days;
               if (expirationDate + (1000 * 60 * 60 * 24 * 7) < System.currentTimeMillis())
               {
                  expiredIds.add(next);
               }
            }

            if (!expiredIds.isEmpty())
            {
               for (String next : expiredIds)
               {
                  Logger.d(TAG, "Removing expired certified message entry " + next);
                  alertMap.remove(next);
               }
               NotificationPreferences.setCertifiedAlerts(context, alertMap.toString());
            }
         }
         catch (Exception e)
         {
            Logger.e(TAG, "Failed to load certified alerts");
            // Any failure, such as an unparsable stored string or a value that is not a long,
            // replaces the cache with an empty map. This includes a map already cached above, so
            // every stored id is dropped from memory.
            alertMap = new JSONObject();
            setAlerts(alertMap);
         }
      }
      return alertMap;
   }

   /**
    * getString throws when either key is missing. The exception reaches the caller's catch block,
    * so nothing is recorded for that payload.
    */
   protected void initMembers(final JSONObject payload) throws Exception
   {
      this.now = new Date(System.currentTimeMillis());
      this.certifiedPushMessageId = payload.getString("certifiedPushMessageId");
      this.expirationDate = IsoDateUtils.parseDate(payload.getString("expirationDate"));
   }

   @Override
   protected List<Attribute> generateEventAttributes(boolean trackEvent, MceNotificationPayload.AlertProcessingType type) throws Exception
   {
      List<Attribute> currentAttributes = super.generateEventAttributes(trackEvent, type);
      // Appends the message id to the list built by the parent, which therefore must accept
      // additions.
      currentAttributes.add(new StringAttribute(StringDecoder.decryptStringChecked("3803"), this.certifiedPushMessageId));
      return currentAttributes;
   }

   @Override
   protected String getPushState(boolean openedFromPush) throws Exception
   {
      // The comparison is strict, so an alert whose expiration equals now still gets the parent's
      // state.
      if (this.now.after(this.expirationDate))
      {
         return "expired";
      }
      else
      {
         return super.getPushState(openedFromPush);
      }
   }

   @Override
   public boolean shouldPreventProcessing(
      Context context,
      NotificationDetails notificationDetails,
      JSONObject payload,
      MceNotificationPayload.AlertProcessingType type
   )
   {
      synchronized (this)
      {
         try
         {
            this.initMembers(payload);

            // Checks the cached map, loading it from preferences first if it is not cached yet.
            JSONObject alertMap;
            boolean alreadyProcessed;
            // For an unexpired new alert the lock is only held for this lookup. The id is recorded
            // later, in onAlertProcessing.
            synchronized (SYNC_OBJ)
            {
               alertMap = loadCertifiedAlerts(context);
               alreadyProcessed = alertMap.has(this.certifiedPushMessageId);
            }

            if (alreadyProcessed)
            {
               Logger.d(TAG, "Alert already processed: " + this.certifiedPushMessageId);
               return true;
            }
            else
            {
               // Expired but unseen: it is reported with opened set to false and its id is stored,
               // so any later delivery takes the already-processed branch.
               if (this.expirationDate.before(this.now))
               {
                  Logger.d(TAG, "Expired alert processed: " + this.certifiedPushMessageId);
                  this.sendReportEvent(context, this.now, notificationDetails, false, type);
                  synchronized (SYNC_OBJ)
                  {
                     // load the stored alerts if they are not cached yet
                     alertMap = loadCertifiedAlerts(context);
                     // The stored value is the expiration time, which loadCertifiedAlerts later
                     // compares against the seven-day window.
                     alertMap.put(this.certifiedPushMessageId, this.expirationDate.getTime());
                     NotificationPreferences.setCertifiedAlerts(context, alertMap.toString());
                  }
                  return true;
               }
               else
               {
                  return false;
               }
            }
         }
         catch (Exception e)
         {
            Logger.e(TAG, "Failed checking past message certification", e);
         }

         // Any exception, including a payload without the certification keys, lets processing go
         // ahead.
         return false;
      }
   }

   @Override
   public void onAlertProcessing(
      Context context,
      NotificationDetails notificationDetails,
      JSONObject payload,
      boolean isTest,
      MceNotificationPayload.AlertProcessingType type
   )
   {
      synchronized (this)
      {
         try
         {
            Logger.d(StringDecoder.decryptStringChecked("3804"), "Processing alert " + payload);
            this.initMembers(payload);
            // The parent runs before the id is recorded. If the parent throws, the catch below
            // skips the recording, so the alert is not marked as processed.
            super.onAlertProcessing(context, notificationDetails, payload, isTest, type);

            synchronized (SYNC_OBJ)
            {
               // load the stored alerts if they are not cached yet
               JSONObject alertMap = loadCertifiedAlerts(context);
               alertMap.put(this.certifiedPushMessageId, this.expirationDate.getTime());
               NotificationPreferences.setCertifiedAlerts(context, alertMap.toString());
            }
         }
         catch (Exception e)
         {
            Logger.e(TAG, "Failed to create certification event", e);
         }
      }
   }
}
