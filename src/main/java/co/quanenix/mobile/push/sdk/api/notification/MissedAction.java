/*
 * Stores one action record as a database row, turning the payload map into a JSON string on the
 * way in and back into a map each time it is read. The first full constructor makes a new record
 * with a random id and the current time as received; the second rebuilds one from known values.
 * Delivery stays unset until setDelivered stamps it.
 */
package co.quanenix.mobile.push.sdk.api.notification;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DateColumnConverter;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@DaoSchema.Table(name = "recevied_push")
public class MissedAction {

	/**
	 * Copies each map entry into a JSON object and returns its text; for example a map of a to "1"
	 * becomes {"a":"1"}.
	 */
	static String mapToJson(Map<String, String> payload) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		for (String key: payload.keySet()) {
			jsonObject.put(key, payload.get(key));
		}
		return jsonObject.toString();
	}

	/**
	 * Parses the text and collects each string key with its value read through getString; text
	 * that is not valid JSON makes the constructor throw JSONException.
	 */
	static Map<String, String> jsonToMap(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		HashMap<String, String> payload = new HashMap<String, String>();
		Iterator<?> keys = jsonObject.keys();

		while (keys.hasNext()) {
			Object next = keys.next();
			if (next instanceof String) {
				String key = (String) next;
				String value = jsonObject.getString(key);
				payload.put(key, value);
			}
		}
		return payload;
	}
	private static final String TAG = "MissedAction";

	@DaoSchema.Column(name = "received_push_id", notNull = true, primaryKey = true, id = true)
	private String id;

	@DaoSchema.Column(name = "action_type", index = "ASC")
	private String actionType;

	@DaoSchema.Column(name = "action_name")
	private String actionName;

	@DaoSchema.Column(name = "attribution")
	private String attribution;

	@DaoSchema.Column(name = "mailing_id")
	private String mailingId;

	@DaoSchema.Column(name = "payload")
	private String payload;

	@DaoSchema.Column(name = "from_notification")
	private boolean fromNotification;

	@DaoSchema.Column(name = "received", typeTemplate = DateColumnConverter.class)
	private Date received;

	@DaoSchema.Column(name = "delivered", typeTemplate = DateColumnConverter.class, index = "ASC")
	private Date delivered;

	/**
	 * Leaves every field unset, so id is null until something assigns it.
	 */
	public MissedAction() {
	}

	/**
	 * If the payload cannot be turned into JSON, an empty object is stored instead so the row
	 * still holds valid text.
	 */
	public MissedAction(String actionType, String actionName, String attribution, String mailingId, Map<String, String> payload, boolean fromNotification) {
		this.id = UUID.randomUUID().toString();
		this.actionType = actionType;
		this.actionName = actionName;
		this.attribution = attribution;
		this.mailingId = mailingId;
		try {
			this.payload = MissedAction.mapToJson(payload);
		} catch (JSONException e) {
			Logger.e(TAG, "Unable to map payload to string.");
			this.payload = "{}";
		}
		this.fromNotification = fromNotification;
		this.received = new Date();
	}

	public MissedAction(
		String id, String actionType, String actionName, String attribution,
		String mailingId, Map<String, String> payload, boolean fromNotification,
		Date received, Date delivered
	) {
		this.id = id;
		this.actionType = actionType;
		this.actionName = actionName;
		this.attribution = attribution;
		this.mailingId = mailingId;
		try {
			this.payload = MissedAction.mapToJson(payload);
		} catch (JSONException e) {
			Logger.e(TAG, StringDecoder.decryptStringChecked("2910"));
			this.payload = "{}";
		}
		this.fromNotification = fromNotification;
		// A null received time falls back to now, while delivered is taken as given and may stay
		// null.
		this.received = received == null ? new Date() : received;
		this.delivered = delivered;
	}

	public String getId() {
		return id;
	}

	public String getActionType() {
		return actionType;
	}

	public String getActionName() {
		return actionName;
	}

	public String getAttribution() {
		return attribution;
	}

	public String getMailingId() {
		return mailingId;
	}

	/**
	 * Decodes the stored text on every call, so callers get a fresh map and edits to it do not
	 * change this record; a decode failure yields an empty map.
	 */
	public Map<String, String> getPayload() {
		try {
			return MissedAction.jsonToMap(this.payload);
		} catch (JSONException e) {
			Logger.e(StringDecoder.decryptStringChecked("2911"), "Unable to decode payload from string.");
			return new HashMap<>();
		}
	}

	public boolean getFromNotification() {
		return fromNotification;
	}

	public Date getReceived() {
		return received;
	}

	public Date getDelivered() {
		return delivered;
	}

	/**
	 * Overwrites any earlier delivery time with the current time.
	 */
	public void setDelivered() {
		this.delivered = new Date();
	}

	/**
	 * Equality and the hash code use only the id, so two records with the same id compare equal
	 * whatever their other fields hold; id must be non-null here.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final MissedAction that = (MissedAction) o;
		return id.equals(that.id);

	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "MissedAction{"
			+ "id='" + id + '\'' +
			", actionType=" + actionType +
			", actionName=" + actionName +
			StringDecoder.decryptStringChecked("2912") + attribution +
			", mailingId=" + mailingId +
			", payload=" + payload +
			", fromNotification=" + (fromNotification ? "Yes" : StringDecoder.decryptStringChecked("2913")) +
			", received=" + IsoDateUtils.toString(received) +
			", delivered=" + IsoDateUtils.toString(delivered) +
			'}';
	}
}
