/*
 * Declares the Retrofit endpoints for alert notification history. Each method returns void and
 * takes a Callback, so calls run asynchronously and results arrive through that callback. One GET
 * pages through history using size and start query values. Three POSTs share a single path, and
 * what each asks for rests on the action value in its body.
 */
package com.talrolio.mobile.card.push.alertbadge.service;

import com.talrolio.mobile.card.push.alertbadge.AlertMarkNotificationDetails;
import com.talrolio.mobile.card.push.alertbadge.AlertNotification;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface AlertNotificationInterface {

	/**
	 * pageSize maps to "size" and startIndex to "start" in the query string.
	 */
	@Headers({ "Content-Type: application/json" })
	@GET("/cardsvcs/acs/msghist/v1/notification/history")
	void loadNotificationHistoryTrayService(
			@Query("size") int pageSize,
			@Query("start") int startIndex, Callback<AlertNotification> cb);

	/**
	 * The read and delete calls send the same AlertMarkNotificationDetails body; only its action
	 * value ("markread" or "delete") tells them apart.
	 */
	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/msghist/v1/notification")
	void markNotificationReadService(
			@Body AlertMarkNotificationDetails markNotificationDetails,
			Callback<Object> callBack);


	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/msghist/v1/notification")
	void markNotificationDeleteService(
			@Body AlertMarkNotificationDetails markNotificationDetails,
			Callback<Object> callBack);

	/**
	 * The body is a raw TypedString holding the hand-built {"action":"markAllRead"} JSON.
	 */
	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/msghist/v1/notification")
	void markAllNotificationsReadService(
			@Body TypedString markAllNotificationsRead,
			Callback<Object> callBack);

}
