/*
 * Gson-mapped response holding the notification list, with in-place adding and a newest-first sort
 * by sent date. addNotification and sortDescending change the same list that getNotifications
 * returns, so a caller holding that reference sees both the added items and the new order.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Response model class for Alert Notifications.
 *
 */
public class AlertNotification implements Serializable {

    private static final long serialVersionUID = -2944210012302295322L;

    /**
     * Contains Alert Notifications.
     */
    @SerializedName("notifications")
    public ArrayList<Notification> notifications;

    /**
     * @return the notifications
     */
    public ArrayList<Notification> getNotifications() {
	return notifications;
    }

    /**
     * @param notifications
     *            the notifications to set
     */
    public void setNotification(ArrayList<Notification> notifications) {
	this.notifications = notifications;
    }

    /**
     * Appends to the existing list. If the list is null, the notification is dropped and only an
     * error is logged.
     */
    public void addNotification(Notification notification) {
	if (this.notifications != null) {
	    this.notifications.add(notification);
	} else {
	    Log.e("AlertNotification", "Notificaitons is null");
	}
    }

    public void sortDescending()
    {
    	// Sorts the list in place, newest first.
    	Collections.sort(notifications, new Comparator() {
    	    @Override
    	    public int compare(Object lhs, Object rhs)
    	    {
    	        // The raw Comparator receives Objects; this cast passes them to the typed overload
    	        // below.
    	        return compare((Notification)lhs, (Notification)rhs);
    	    }
    	    
    	public int compare(final Notification notif1, final Notification notif2) {
    	    final String sentDate = notif1.getSentDate();
    	    final String sentDateAfter = notif2.getSentDate();
    	    int updateInd = 0;
    	    
    	    try {
    	        // The English locale makes the AM/PM marker parse the same whatever the device
    	        // language is.
    	        final Date startDate = new SimpleDateFormat("MM/dd/yy hh:mm aa",Locale.ENGLISH).parse(sentDate);
    	        
    	        final Date endDate = new SimpleDateFormat("MM/dd/yy hh:mm aa",Locale.ENGLISH).parse(sentDateAfter);
    	        // Comparing endDate to startDate reverses the natural order: if notif2 was sent
    	        // later, the result is positive and notif2 sorts ahead of notif1.
    	        updateInd = endDate.compareTo(startDate);
    	    } catch (ParseException e) {
    	        e.printStackTrace();
    	        // If either string does not match the pattern, the raw strings are compared
    	        // instead, still in reversed order.
    	        updateInd = sentDateAfter.compareTo(sentDate);
    	    }
    	    
    	    return updateInd;
    	}
       });
    }
}
