/*
 * Default handler for notification actions. handleAction turns the action type into an Intent for
 * dialing, viewing a URL, a custom action string or launching the app. It starts the intent only
 * if some activity resolves it, then broadcasts NOTIFICATION_ACTION feedback. Only when the push
 * was opened and the type has click details does it also send a click event. Any other type
 * broadcasts ACTION_NOT_REGISTERED and stops. A click event whose direct send fails is handed to
 * the queued events client.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.quanenix.mobile.push.sdk.api.notification.ActionHandler;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;
import co.dortatix.mobile.push.sdk.api.EventTypes.EventGroup.BroadcastAction;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.dortatix.mobile.push.sdk.api.OperationCallback;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MceNotificationActionImpl implements ActionHandler, LogTags
{

   public static final String SIMPLE_PUSH_TYPE = "simple";

   /**
    * Pairs the click event name with the attribute key under which the action value is reported.
    * The private constructor leaves the static map as the only place that creates these.
    */
   public static class ClickEventDetails
   {
      public String eventName;
      public String valueName;

      private ClickEventDetails(String eventName, String valueName)
      {
         this.eventName = eventName;
         this.valueName = valueName;
      }
   }

   private static final String TAG = "MceNotificationActionImpl";

   /**
    * Filled once in the static block with three entries. A type that has no entry, such as
    * "custom", gets the broadcast but no click event or value attribute.
    */
   private static Map<String, ClickEventDetails> ACTION_TYPE_TO_CLICK_EVENT_DETAILS;

   /**
    * Extra key for a Custom Tabs session. setupChromeTabs adds it so a browser that supports
    * Custom Tabs can open the URL as one.
    */
   private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";

   static
   {
      ACTION_TYPE_TO_CLICK_EVENT_DETAILS = new HashMap<>();
      ACTION_TYPE_TO_CLICK_EVENT_DETAILS.put("openApp",
         new ClickEventDetails("appOpened", StringDecoder.decryptStringChecked("3980")));
      ACTION_TYPE_TO_CLICK_EVENT_DETAILS.put("dial",
         new ClickEventDetails("phoneNumberClicked", "phoneNumber"));
      ACTION_TYPE_TO_CLICK_EVENT_DETAILS.put("url",
         new ClickEventDetails(StringDecoder.decryptStringChecked("3981"), "url"));
   }

   /**
    * Returns null for any action type that is not in the map.
    */
   public static ClickEventDetails getClickEventDetails(final String actionType)
   {
      return ACTION_TYPE_TO_CLICK_EVENT_DETAILS.get(actionType);
   }

   @Override
   public boolean shouldSendDefaultEvent(final Context context)
   {
      return false;
   }

   @Override
   public boolean shouldDisplayNotification(Context context, NotificationDetails notificationDetails, Bundle extras)
   {
      return true;
   }

   @Override
   public void init(Context context, JSONObject jsonObject)
   {

   }

   @Override
   public void update(Context context, JSONObject jsonObject)
   {
   }

   @Override
   public void handleAction(
      final Context context,
      final String actionType,
      String messageType,
      final String messageId,
      final String campaignId,
      final Map<String, String> customDataMap,
      final boolean pushOpened
   )
   {
      Logger.v(TAG, "Handle action: " + actionType);
      // Value stored under Action.KEY_VALUE in the custom data. The open-app branch replaces it
      // with the whole map as JSON.
      String actionValue = customDataMap.get(Action.KEY_VALUE);

      Intent intent = null;
      if ("dial".equals(actionType))
      {
         // Example: a value of "12-34-56" becomes the data URI "tel:123456".
         actionValue = actionValue.replaceAll("-", "");// Strip '-' from the phone number
         intent = new Intent(StringDecoder.decryptStringChecked("3983"));
         intent.setData(Uri.parse("tel:" + actionValue));
      }

      else if ("url".equals(actionType))
      {
         intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionValue));
         this.setupChromeTabs(intent);
      }
      else if ("custom".equals(actionType))
      {
         // For custom actions the value itself is used as the intent's action string.
         intent = new Intent(actionValue);
      }
      else if (Action.TYPE_OPEN_APP.equals(actionType))
      {
         // Every custom data entry is copied as a string extra onto the app's launch intent. The
         // reported value then becomes the whole map as a JSON string, for example {"k":"v"}.
         intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
         // Set extras
         for (final String key : customDataMap.keySet())
         {
            intent.putExtra(key, customDataMap.get(key));
         }
         actionValue = new JSONObject(customDataMap).toString();
      }
      else
      {
         Logger.e(TAG, "Unknown type in default SDK notification action: " + actionType);

         // Unknown types broadcast the type and return before any intent is started or event is
         // sent.
         Bundle eventDetails = new Bundle();
         eventDetails.putString("co.ralbevio.mobile.push.sdk.ACTION_TYPE", actionType);

         MessagingManager.broadcastFeedback(
            context,
            BroadcastAction.ACTION_NOT_REGISTERED,
            eventDetails,
            null
         );
         return;
      }
      if (intent != null)
      {

         // Checking first avoids calling startActivity when no activity matches. If none matches,
         // nothing is broadcast or tracked.
         if (this.isCallable(context, intent))
         {
            // The launch flags come from the notifications preference rather than being fixed
            // here.
            intent.addFlags(MceSdk.getNotificationsClient().getNotificationsPreference().getFlags(context));

            MceSdk.closeSystemDialogs(context);

            context.startActivity(intent);

            // Track Click Event
            final ClickEventDetails clickEventDetails = MceNotificationActionImpl.getClickEventDetails(actionType);

            List<Attribute> notificationClickAttributes = new LinkedList<>();
            // The attribute is added only when there is a value and the type has click details.
            // The broadcast below carries the value even when it is null.
            if (actionValue != null && clickEventDetails != null)
            {
               notificationClickAttributes.add(new StringAttribute(clickEventDetails.valueName, actionValue));
            }
            // One timestamp is shared by the broadcast and the click event so that both report the
            // same time.
            final Date eventTime = new Date();

            final Bundle eventDetails = new Bundle();
            eventDetails.putLong("co.ralbevio.mobile.push.sdk.EVENT_TIME", eventTime.getTime());
            eventDetails.putString("co.ralbevio.mobile.push.sdk.PUSH_TYPE", SIMPLE_PUSH_TYPE);
            eventDetails.putString("co.ralbevio.mobile.push.sdk.ACTION_TYPE", actionType);
            // This value may be null, unlike the value attribute, which is only added when it is
            // present.
            eventDetails.putString("co.ralbevio.mobile.push.sdk.ACTION_VALUE", actionValue);

            MessagingManager.broadcastFeedback(
               context,
               BroadcastAction.NOTIFICATION_ACTION,
               eventDetails,
               null
            );

            // The click event is sent only when the push itself was opened and the type has click
            // details (custom has none). The broadcast above is sent either way.
            if (pushOpened && clickEventDetails != null)
            {
               // The attribute list may be empty when the action had no value.
               Event2 event = new Event2(
                  StringDecoder.decryptStringChecked("3985"),
                  clickEventDetails.eventName,
                  eventTime,
                  notificationClickAttributes,
                  messageId,
                  campaignId
               );
               MceSdk.getEventsClient(false).sendEvent(
                  context,
                  event,
                  new OperationCallback<Event2>()
                  {
                     @Override
                     public void onSuccess(Event2 item, RequestResult result)
                     {
                     }

                     @Override
                     public void onFailure(Event2 item, RequestResult result)
                     {
                        // On failure the same event object is handed to the queued events client.
                        // A success needs no further handling.
                        MceSdk.getQueuedEventsClient().sendEvent(context, item);
                     }
                  }
               );
            }
         }
         else
         {
            // This path is logged but gives no broadcast or event.
            Log.e(Logger.TAG, "No activity found to handle the notification notification.");
         }
      }
   }

   private void setupChromeTabs(Intent intent)
   {
      //Put an empty custom tabs session into the intent's extras
      final Bundle b = new Bundle();
      final IBinder iBinder = null;
      // The null binder still adds the key, which is what marks the intent for Custom Tabs.
      b.putBinder(EXTRA_CUSTOM_TABS_SESSION, iBinder);
      intent.putExtras(b);
   }

   /**
    * MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT, which matches
    * how startActivity resolves an implicit intent.
    */
   private boolean isCallable(Context context, Intent intent)
   {
      // Checks that at least one activity can handle the intent before it is started.
      List<ResolveInfo> list = context.getPackageManager().
         queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      return list.size() > 0;
   }
}
