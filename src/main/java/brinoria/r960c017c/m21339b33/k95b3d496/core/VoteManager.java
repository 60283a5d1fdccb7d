/*
 * Keeps each message's vote in one JSON object stored in AppPreferences, keyed by message id with
 * the vote enum's name as value. setVote reads the object, adds or replaces one key and writes the
 * whole object back.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;

import analytics.events2.Logger;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.VoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteManager {
    private final AppPreferences preferences;

    public VoteManager(Context applicationContext) {
        preferences = AppPreferences.getInstance(applicationContext.getApplicationContext());
    }

    public boolean isDownvoted(String messageId) {
        if (StringUtils.isEmpty(messageId)) {
            return false;
        }
        try {
            JSONObject jsonObject = preferences.getMessageVotes();
            // getString throws JSONException for a missing key, so a message without a vote is
            // logged as an exception and reported as not downvoted.
            String vote = jsonObject.getString(messageId);
            if (StringUtils.equal(VoteRequest.Vote.Downvote.toString(), vote)) {
                return true;
            }
        } catch (JSONException jsonException) {
            Logger.e("FRESHCHAT", "Exception occured", jsonException);
        }
        return false;
    }

    public boolean hasVote(String messageAlias) {
        JSONObject jsonObject = preferences.getMessageVotes();
        return jsonObject.has(messageAlias);
    }

    public void setVote(String messageAlias, VoteRequest.Vote voteType) {

        JSONObject jsonObject = preferences.getMessageVotes();

        try {
            // A second vote for the same alias replaces the first; voteType must be non-null.
            jsonObject.put(messageAlias, voteType.toString());
        } catch (JSONException jsonException) {
            Logger.e("FRESHCHAT", "Exception occured", jsonException);
        }
        this.preferences.setMessageVotes(jsonObject);
    }
}
