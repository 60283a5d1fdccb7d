/*
 * Reads, adds and removes a user's server-side tags through request URLs that put the xid in the
 * path and the appKey in the query. Tags are appended as repeated URL-encoded tag parameters by
 * encodeTags; adds and removes go through HttpHelper.b and count as done only on a 204 reply,
 * while getTags uses HttpHelper.a. Removal is refused while the registration task queue holds
 * anything, which isQueueEmpty checks.
 */
package com.ralnevan.sdk.alarm;

import android.content.Context;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.util.HttpHelper;
import com.ralnevan.sdk.util.HttpHelper.Response;
import com.ralnevan.sdk.util.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RalnevanTagManager {

    private static final String className = "RalnevanTagManager";

    /**
     * Yields a suffix for an existing query: {"a b", "c"} gives "&tag=a+b&tag=c", and an empty
     * array gives an empty string.
     */
    private static String encodeTags(String[] tags) {
        String encodedTags = "";
        for (String tag : tags) {
            encodedTags += "&tag=" + URLEncoder.encode(tag);
        }
        return encodedTags;
    }
    
    
    /**
     * Get the tags stored on the server for the given user
     *
     */
    public static ArrayList<String> getTags(Context context, String appKey,String xiD) {
        Response response = null;
        ArrayList<String> tagsList = null;
        String query = "https://sdk.api.pushco.example/2.0/tags/"+xiD+"/tags?appKey="+appKey;
        Logger.a(className, "getTags query: " + query);
        try {
            response = HttpHelper.a(query);
            Logger.c(className, "Get Tags response: "+ response.toString());
            // Both 200 and 204 lead to parsing; the "tags" value is read as a string and reparsed
            // as a JSON array, and any failure, like any other code, ends in null rather than an
            // empty list.
            if (response.b() == 200 ||
                    response.b() == 204) {
                String res = response.c();
                JSONObject jsonResponse = new JSONObject(res);
                JSONArray tags = new JSONArray(jsonResponse.getString("tags"));
                tagsList = new ArrayList<>();
                if(tags!=null) {
                    for(int i=0;i<tags.length();i++){
                        // Each element is stored in its toString form, so numbers in the array
                        // come back as strings.
                        tagsList.add(tags.get(i).toString());
                    }
                    return tagsList;
                }
            }
        } catch (Exception e) {
            Logger.a(className, "Error: ", e);
       }
        return null;
    }

    
    /**
     * True only when the registration task queue has no entries; removeTags uses it to hold back
     * removals.
     */
    static boolean isQueueEmpty(Context context) {
        int counter = RegistrationQueueManger.getRegistrationTasksQueue(context).size();
        return !(counter >= 1);
    }


    public static boolean addTag(Context context, String tag) {
        Logger.c(className, "---- adding tag: " + tag);
        return addTags(context, new String[]{ tag });
    }

    /**
     * Add tag/s for the current user to the server
     */
    public static boolean addTags(Context context, String[] tags) {
        boolean result = false;
        // With no SdkData.k value or an empty array nothing is sent and false is returned; unlike
        // removeTags, this does not wait for the registration queue.
        if ((SdkData.k(context) != null) && (tags.length > 0)){
            String xid = SdkData.k(context);
            String appKey = SdkData.f(context);
            try {
                Logger.a(className, "Adding tag/s = " + tags+ " with xid = " + SdkData.k(context) + " and appKey " +"" + appKey);
                String query = "https://sdk.api.pushco.example/2.0/tags/" + xid + "/addtag"
                    + "?appKey=" +"" + appKey + encodeTags(tags);
                Logger.a(className, "Tag query: " + query);
                Response response = HttpHelper.b(query);
                Logger.a(className, "Response from add tag is : "+ response.toString());
                if (response.b() == 204) {
                    result = true;
                }
            } catch (MalformedURLException ex) {
                Logger.a(className, "Tag faild", ex);
            } catch (IOException ex) {
                Logger.a(className, "Tag faild", ex);
            }
        }
        return result;
	}


    public static boolean removeTag(Context context, String tag) {
        Logger.c(className, "---- unTag: " + tag);
        return removeTags(context, new String[]{ tag });
    }

    public static boolean removeTags(Context context, String[] tags) {
        boolean result = false;
        // A pending registration task makes the call return false at once without sending
        // anything.
        if (!isQueueEmpty(context)) {
            Logger.c(className, "||||| unTag faild update in progress |||||");
        } else {
            if ((SdkData.k(context) != null) && (tags.length > 0)) {
                String query = "https://sdk.api.pushco.example/2.0/tags/" + SdkData.k(context)
                    + "/untag?appKey=" + SdkData.f(context) + encodeTags(tags);
                Logger.a(className, "unTag query: " + query);
                try {
                    Response response = HttpHelper.b(query);
                    // Only 204 counts as removed; other codes and caught URL or I/O errors leave
                    // result false.
                    if (response.b() == 204) {
                        Logger.a(className, "unTag Succeed");
                       result = true;
                    }
                } catch (MalformedURLException ex) {
                    Logger.a(className, "Tag faild", ex);
                } catch (IOException ex){
                    Logger.a(className, "Tag faild", ex);
                }
            }
        }
        return result;
    }
}
