package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import analytics.events2.ErrorLogger;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.model.result.JwtValidationResult;
import brinoria.r960c017c.m21339b33.k95b3d496.model.result.PlaceholderResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;

/**
 * Tells the SDK's screens that data arrived (local broadcasts with the result in the extras) and
 * makes the server calls of the remote actions.
 */
public class AuthenticatorManager {
    public static final String ACTION_CATEGORIES_LOADED = "com.freshchat.consumer.sdk.actions.CategoriesLoaded";
    public static final String ACTION_FAQS_LOADED = "com.freshchat.consumer.sdk.actions.FAQsLoaded";
    public static final String ACTION_ARTICLES_LOADED = "com.freshchat.consumer.sdk.actions.ArticlesLoaded";
    public static final String ACTION_VOTE_SUBMITTED = "com.freshchat.consumer.sdk.actions.VoteSubmitted";
    public static final String ACTION_SETTINGS_LOADED = "com.freshchat.consumer.sdk.actions.SettingsLoaded";

    private final Context context;

    public AuthenticatorManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void sendCategoryBroadcast(Context context, Bundle extras) {
        broadcast(context, ACTION_CATEGORIES_LOADED, extras);
    }

    public static void sendFaqBroadcast(Context context, Bundle extras) {
        broadcast(context, ACTION_FAQS_LOADED, extras);
    }

    public static void sendBroadcast(Context context, Bundle extras) {
        broadcast(context, ACTION_ARTICLES_LOADED, extras);
    }

    public static void sendVoteBroadcast(Context context, Bundle extras) {
        broadcast(context, ACTION_VOTE_SUBMITTED, extras);
    }

    public static void sendSettingsBroadcast(Context context) {
        broadcast(context, ACTION_SETTINGS_LOADED, new Bundle());
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Deletes on the server the user's data older than the given time.
     */
    public boolean cleanupRemote(long before) throws IOException {
        return new ApiClient(context).call("DELETE", "/user/data?before=" + before, null).code / 100 == 2;
    }

    /**
     * Fetches the values for a message's placeholders; a failed call gives an ERROR result.
     */
    public PlaceholderResult fetchRemote(String referenceId, String placeholderId) {
        PlaceholderResult result = new PlaceholderResult();
        try {
            ApiClient.Reply reply = new ApiClient(context).call("GET", "/placeholders/" + referenceId + "/" + placeholderId, null);
            if (reply.code / 100 == 2) {
                result.setContent(reply.body);
                result.setStatusCode(reply.code);
                result.setStatus(ResultStatus.SUCCESS);
                return result;
            }
            result.setStatusCode(reply.code);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        result.setStatus(ResultStatus.ERROR);
        return result;
    }

    public JwtValidationResult validateJwtToken(String token) {
        try {
            ApiClient.Reply reply = new ApiClient(context).call("POST", "/user/jwt", "{\"token\":" + com.google.gson.JsonParser.parseString("\"" + token.replace("\"", "") + "\"") + "}");
            return reply.code / 100 == 2 ? new com.google.gson.Gson().fromJson(reply.body, JwtValidationResult.class) : null;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
