/*
 * Holds one alert notification as Gson fills it from the JSON keys named in the annotations.
 * isLocal has no annotation, so Gson would match it by its field name. compare is a helper that
 * uses no instance state: it orders two timestamp strings in "MM/dd/yy hh:mm aa" form by the time
 * they stand for. If either string fails to parse, it orders them character by character instead.
 */
package com.talrolio.mobile.card.push.alertbadge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * POJO to store alert notification details
 *
 */
public class Notification implements Serializable{

	/**
	 * A fixed version number keeps serialized instances tied to this class, rather than to a hash
	 * computed from its members.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("reqId")
	private String reqId;
	@SerializedName("notificationText")
	private String notificationText;
	@SerializedName("msgReadInd")
	private String msgReadInd;
	@SerializedName("customData")
	private String customData;
	@SerializedName("subject")
	private String subject;
	@SerializedName("sentDate")
	private String sentDate;
	/**
	 * Not annotated, so it falls back to Gson's default name matching.
	 */
	private boolean isLocal;
	public String getReqId() {
		return reqId;
	}
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	public String getNotificationText() {
		return notificationText;
	}
	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}
	public String getMsgReadInd() {
		return msgReadInd;
	}
	public void setMsgReadInd(String msgReadInd) {
		this.msgReadInd = msgReadInd;
	}
	public String getCustomData() {
		return customData;
	}
	public void setCustomData(String customData) {
		this.customData = customData;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSentDate() {
		return sentDate;
	}
	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	/* general comparison */
	public int compare(String lhs, String rhs) {
		// Negative means lhs is earlier, positive means later. For the same day part, "09:30 AM"
		// sorts before "01:15 PM" as a time, even though "09" sorts after "01" as text.
		int difference;
		try {
			// A new formatter is built for each operand; Locale.ENGLISH makes the "AM"/"PM" marker
			// parse the same on any device locale.
			difference = (new SimpleDateFormat("MM/dd/yy hh:mm aa", Locale.ENGLISH).parse(lhs))
					.compareTo(new SimpleDateFormat(
							"MM/dd/yy hh:mm aa", Locale.ENGLISH).parse(rhs));
		} catch (ParseException e) {
			// On a ParseException from either string, the stack trace is printed and the strings
			// are compared lexically. A mix of well-formed and malformed values is then ordered by
			// characters, not by time.
			e.printStackTrace();
			/** String comparison **/
			difference = lhs.compareTo(rhs);
		}
		return difference;
	}
	@Override
	public String toString() {
		return "Notification [reqId=" + reqId + ", notificationText="
				+ notificationText + ", msgReadInd=" + msgReadInd
				+ ", customData=" + customData + ", subject=" + subject
				+ ", sentDate=" + sentDate + ", isLocal=" + isLocal + "]";
	}
	

}
