package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.brivono.geofence.cache.GeofenceDefinition;
import co.dortatix.sdk.core.db.DaoSchema;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location the server defines by rules rather than coordinates ("home": where the device stays
 * most nights). Each analysis scores the visited places by the rules' operations; the place whose
 * every rule reaches its threshold, with the best total, becomes the location's place.
 */
@DaoSchema.Table(name = "custom_location")
public class CustomGeofence implements GeofenceDefinition {

    @DaoSchema.Column(name = "location_id", primaryKey = true, notNull = true, id = true)
    private String id;
    @DaoSchema.Column(name = "radius")
    private int radius;
    @DaoSchema.Column(name = "dwell_time")
    private int dwellTime;
    @DaoSchema.Column(name = "place_id")
    private String placeId;
    @DaoSchema.Column(name = "latitude")
    private float latitude;
    @DaoSchema.Column(name = "longitude")
    private float longitude;
    @DaoSchema.Column(name = "rules")
    private String rulesJson;

    private final Map<String, Double> placeScores = new HashMap<>();

    public CustomGeofence() {
    }

    public CustomGeofence(String id, int radius, int dwellTime, String placeId, List<CustomRule> rules) {
        this.id = id;
        this.radius = radius;
        this.dwellTime = dwellTime;
        this.placeId = placeId;
        JSONArray json = new JSONArray();
        try {
            for (CustomRule rule : rules) {
                json.put(new JSONObject().put("name", rule.getName()).put("threshold", rule.getThreshold())
                        .put("operation", rule.getOperation()).put("delta", rule.getDelta()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad rule for " + id, e);
        }
        this.rulesJson = json.toString();
    }

    List<CustomRule> getRules() {
        List<CustomRule> rules = new LinkedList<>();
        try {
            JSONArray json = new JSONArray(rulesJson != null ? rulesJson : "[]");
            for (int i = 0; i < json.length(); i++) {
                JSONObject rule = json.getJSONObject(i);
                rules.add(new CustomRule(id, rule.getString("name"), rule.getDouble("threshold"), rule.getString("operation"), rule.getDouble("delta")));
            }
        } catch (JSONException e) {
            return new LinkedList<>();
        }
        return rules;
    }

    /** Scores a place by its operation results: the place counts only when every rule reaches its threshold. */
    public void updatePlaceScore(String placeId, Map<String, Double> operationResults) {
        List<CustomRule> rules = getRules();
        if (rules.isEmpty()) {
            return;
        }
        double score = 0;
        for (CustomRule rule : rules) {
            Double value = operationResults.get(rule.getOperation());
            if (value == null || value < rule.getThreshold()) {
                return;
            }
            score += value - rule.getThreshold();
        }
        placeScores.put(placeId, score);
    }

    /** Takes the best scored place; true when the location now has a place it did not have before. */
    public boolean finishUpdate() {
        String best = null;
        for (Map.Entry<String, Double> entry : placeScores.entrySet()) {
            if (best == null || entry.getValue() > placeScores.get(best)) {
                best = entry.getKey();
            }
        }
        placeScores.clear();
        if (best == null || best.equals(placeId)) {
            return false;
        }
        placeId = best;
        return true;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlace(PlaceEntity place) {
        if (place != null) {
            placeId = place.getId();
            latitude = place.getCenterLatitude();
            longitude = place.getCenterLongitude();
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public float getLatitude() {
        return latitude;
    }

    @Override
    public float getLongitude() {
        return longitude;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public int getDwellTime() {
        return dwellTime;
    }

    @Override
    public String toString() {
        return "CustomGeofence{" + id + ", place=" + placeId + ", rules=" + rulesJson + "}";
    }
}
