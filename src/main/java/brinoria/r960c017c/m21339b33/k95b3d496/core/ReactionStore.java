/*
 * Saves and queries one reaction per entity in a JSON object held by AppPreferences. Each entry
 * maps the key "<entityId>-<entityType>" to "<reaction>-<reactionId>". store reads the object,
 * puts the entry and writes the whole object back. The two queries look up the key and compare
 * parts of the stored value.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteRequest.ReactionType;
import analytics.events2.ErrorLogger;
import analytics.events2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactionStore {
  private final AppPreferences prefs;

  public ReactionStore(Context context) {
    prefs = AppPreferences.getInstance(context.getApplicationContext());
  }

  private String buildKey(String entityId, String entityType) {
    // Returns null when either part is empty, so callers check the key before using it.
    if (StringUtils.isEmpty(entityId) || StringUtils.isEmpty(entityType)) {
      return null;
    }
    return entityId + "-" + entityType;
  }

  // Stored values have the form "<reaction>-<id>"
  private String joinKey(String reaction, String id) {
    return reaction + "-" + id;
  }

  private String extractType(String joinedKey) {
    // Only the text before the first "-" is taken, so "like-42" gives "like".
    return joinedKey.split("-")[0];
  }

  private String extractValue(String joinedKey) {
    // The -1 limit keeps a trailing empty part, so "like-" yields "" instead of throwing an index
    // exception.
    return joinedKey.split("-", -1)[1];
  }

  public void store(String entityId, String entityType, String reaction, String reactionId) {
    if (StringUtils.isEmpty(entityId) || StringUtils.isEmpty(entityType) ||
        StringUtils.isEmpty(reaction)) {
      return;
    }
    JSONObject reactions = prefs.getReactions();

    try {
      String key = buildKey(entityId, entityType);
      if (StringUtils.isEmpty(key)) {
        return;
      }
      String value = joinKey(reaction, reactionId);
      reactions.put(key, value);
    } catch (JSONException ex) {
      ErrorLogger.log(ex);
    }

    // The whole object is written back on every call that gets past the key check, even when put
    // threw.
    prefs.setReactions(reactions);
  }

  public boolean isThumbsDown(String entityId, String entityType, String reactionId) {
    if (StringUtils.isEmpty(entityId) || StringUtils.isEmpty(entityType)) {
      return false;
    }
    try {
      String key = buildKey(entityId, entityType);
      if (StringUtils.isEmpty(key)) {
        return false;
      }
      // getString throws JSONException when there is no entry for the key; the catch logs it and
      // the method returns false.
      String val = prefs.getReactions().getString(key);
      // Both the stored id and the reaction type must match, so a thumbs-down saved under a
      // different reactionId gives false.
      if (StringUtils.notEqual(reactionId, extractValue(val))) {
        return false;
      }
      String type = extractType(val);
      if (StringUtils.equal(ReactionType.THUMBS_DOWN.getValue(), type)) {
        return true;
      }
    } catch (JSONException ex) {
      ErrorLogger.log(ex);
    }
    return false;
  }

  public boolean matchesValue(String entityId, String entityType, String reactionId) {
    if (StringUtils.isEmpty(entityId) || StringUtils.isEmpty(entityType)) {
      return false;
    }
    try {
      String key = buildKey(entityId, entityType);
      if (StringUtils.isEmpty(key)) {
        return false;
      }
      // Checking presence first makes a missing entry return false without logging an error.
      if (!prefs.getReactions().has(key)) {
        return false;
      }
      return StringUtils.equal(reactionId, extractValue(prefs.getReactions().getString(key)));
    } catch (Exception ex) {
      ErrorLogger.log(ex);
    }
    return false;
  }
}
