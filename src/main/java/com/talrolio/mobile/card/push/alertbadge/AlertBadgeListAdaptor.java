/*
 * Backs a list view of push notifications. It keeps the list passed in by the caller, binds each
 * entry to a recycled row through a ViewHolder, and derives the unread marker and the forward
 * arrow from each notification's fields. addNotifications and removeNotification change the list
 * without refreshing the view, whereas markAllAsRead does refresh it.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Log;

import java.util.ArrayList;

/**
 * Alert Badge List Activity Adaptor 
 *
 */
public class AlertBadgeListAdaptor extends BaseAdapter {
	
	private Context context;

	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, so changes made here and by the caller are
	 * seen by both.
	 */
	private ArrayList<Notification> notifications;
	/**
	 * Reset at the start of each getView and used to give each of the row's eight views a distinct
	 * tag suffix, 0 to 7.
	 */
	private int tagCounter = 0;
	
	public AlertBadgeListAdaptor(Context context, ArrayList<Notification> data) {
		notifications = data;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void addNotifications(ArrayList<Notification> notifications){
		// Appends without notifyDataSetChanged, so the caller must trigger the refresh.
		this.notifications.addAll(notifications);
	}

	/**
	 * Marks all unread notifications as read
	 */
	public void markAllAsRead(){
		if(notifications!=null && !notifications.isEmpty()){
			for(Notification n:notifications){
				// Every entry is set to "Y", including ones already read; any value other than "N"
				// renders as read in getView.
				n.setMsgReadInd("Y");
			}
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when an earlier entry is removed.
		return position;
	}
	
	public void removeNotification(int position){
		notifications.remove(position);
	}
	
	public ArrayList<Notification> getNotifications(){
		return this.notifications;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		tagCounter = 0;
		
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. The holder is built once per new row and reused when the
			// list recycles convertView.
			convertView = inflater.inflate(
					R.layout.alert_badge_listitem, null);

			holder = new ViewHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.alertDate);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.alertTitle);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.alertDescription);
			holder.readIndicator = (ImageView) convertView
					.findViewById(R.id.readibilitysign);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.arrow_forward_blue);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_layout);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.delete_layout);
			holder.undoButton = (Button) convertView
					.findViewById(R.id.undo_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Tags join position and counter as strings; for position 3, the eight views get Alerts30
		// through Alerts37.
		holder.dateView.setTag("Alerts" + position + tagCounter);
		holder.titleView.setTag("Alerts" + position + ++tagCounter);
		holder.descriptionView.setTag("Alerts" + position + ++tagCounter);
		holder.readIndicator.setTag("Alerts" + position + ++tagCounter);
		holder.arrowView.setTag("Alerts" + position + ++tagCounter);
		holder.detailLayout.setTag("Alerts" + position + ++tagCounter);
		holder.deleteLayout.setTag("Alerts" + position + ++tagCounter);
		holder.undoButton.setTag("Alerts" + position + ++tagCounter);
		
		Log.d("AlertTag", holder.dateView.getTag().toString());
		Log.d("AlertTag", holder.titleView.getTag().toString());
		Log.d("AlertTag", holder.descriptionView.getTag().toString());
		Log.d("AlertTag", holder.readIndicator.getTag().toString());
		Log.d("AlertTag", holder.arrowView.getTag().toString());
		Log.d("AlertTag", holder.detailLayout.getTag().toString());
		Log.d("AlertTag", holder.deleteLayout.getTag().toString());
		Log.d("AlertTag", holder.undoButton.getTag().toString());
		
		final Notification notification = notifications.get(position);

		/*
		 * replace space with a newline in sent data
		 */
		final String sentDate = notification.getSentDate().replaceFirst(" ", "\n");
		// Only the first space of the sent date becomes a line break, so "A B C" shows as A over
		// "B C".
		holder.dateView.setText(sentDate);
		holder.titleView.setText(notification.getSubject());
		holder.descriptionView.setText(notification.getNotificationText());

		/*
		 * Custom Data includes two parameter. One is msg type other is external payload
		 * For custom data string such as : msgType=pushHist,externalPayload={"navPath":"ak_main_pgv /ak_total_balance_sd:"} 
		 */
		final String customData = notification.getCustomData();
		final int commaIndex = customData.indexOf(",");
		final int msgTypeIndex = customData.indexOf("=");

		String msgType = "";
		if (commaIndex > -1 && msgTypeIndex > -1) {
			// msgType is the text between the first '=' and the first ','; for the example above
			// that is pushHist. If either character is missing, msgType stays empty and the arrow
			// is shown.
			msgType = customData.substring(msgTypeIndex + 1, commaIndex);
		}

		// Only "N", in any case, counts as unread: the indicator shows and the title is bold. Any
		// other value, null included, hides the indicator and uses normal weight.
		if ("N".equalsIgnoreCase(notification.getMsgReadInd())) {
			holder.readIndicator.setVisibility(View.VISIBLE);
			holder.titleView.setTypeface(null, Typeface.BOLD);
		} else {
			holder.readIndicator.setVisibility(View.GONE);
			holder.titleView.setTypeface(null, Typeface.NORMAL);
		}

		// Hide the arrow whenever the message type is "pushHist" //
		if (msgType.equalsIgnoreCase("pushhist")) {
			// Both branches set visibility because the row may be recycled from a notification
			// that was in the other state.
			holder.arrowView.setVisibility(View.GONE);
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
		}

		
		return convertView;
	}

	static class ViewHolder {		
		TextView dateView;
		TextView titleView;
		TextView descriptionView;
		ImageView readIndicator;
		ImageView arrowView;
		LinearLayout detailLayout;
		LinearLayout deleteLayout;
		Button undoButton;		
	}

	
	
}
