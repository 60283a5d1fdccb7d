/*
 * Builds one row that shows an account's nickname, routing number and account number, each number
 * with its own copy control. The constructor inflates the row layout, looks up its five text views
 * and adds the layout as the row's child. setValues must then be called to fill the texts and wire
 * the two copy clicks. Each click puts its captured number on the system clipboard as plain text,
 * shows a long toast, and sends a tracking event through TrackingHelper whose value says which
 * number was copied.
 */
package com.talrolio.mobile.bank.ui.routingnumber;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class AccountRoutingNoBase extends LinearLayout {

	/**
	 * Toast text shared by both copy actions.
	 */
	private final static String TOASTER_MESSAGE = "Number copied";
	public TextView accountNickname;
	public TextView routingValue;
	public TextView accountValue;
	public TextView copyRouting;
	public TextView copyAccount;
	/**
	 * Kept so the click listeners can reach the clipboard service, show toasts and read string
	 * resources long after the constructor has returned.
	 */
	private Context context;

	public AccountRoutingNoBase(final Context context) {
		super(context);

		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot false, inflate returns the layout's own root rather than this
		// container, so the lookups below search that root and addView attaches it once.
		final View view = inflater.inflate(R.layout.routing_no, this, false);
		accountNickname = (TextView) view.findViewById(R.id.routing_title);
		routingValue = (TextView) view.findViewById(R.id.value_routing);
		accountValue = (TextView) view.findViewById(R.id.account_value);
		copyRouting = (TextView) view.findViewById(R.id.copy_routing);
		copyAccount = (TextView) view.findViewById(R.id.account_copy);
		addView(view);
	}

	/**
	 * Each call replaces the texts and both listeners; the listeners capture these parameters, so
	 * a copy always uses the values from the latest call.
	 */
	public void setValues(final String routingNumber,
			final String accountNumber, final String nickName) {
		accountNickname.setText(nickName);
		routingValue.setText(routingNumber);
		accountValue.setText(accountNumber);
		copyRouting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				final ClipData clip = ClipData.newPlainText(
						"view account numbers", routingNumber);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(context, TOASTER_MESSAGE, Toast.LENGTH_LONG)
						.show();
				// The event map holds a single entry: a shared property key mapped to a string
				// naming the routing-number copy.
				HashMap<String, Object> map = new HashMap<String,Object>();
				
				map.put(context.getResources().getString(R.string.context_Property_1),
						context.getResources().getString(R.string.bank_routing_number_copy_routing_no));
				
				TrackingHelper.trackBankPage(null, map);
			}

		});
		// Same sequence as the routing listener, but it copies the account number and tracks the
		// account-copy string instead.
		copyAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				final ClipData clip = ClipData.newPlainText(
						"view account numbers", accountNumber);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(context, TOASTER_MESSAGE, Toast.LENGTH_LONG)
						.show();
				HashMap<String, Object> map = new HashMap<String,Object>();
				
				map.put(context.getResources().getString(R.string.context_Property_1),
						context.getResources().getString(R.string.bank_routing_number_copy_account_no));
				
				TrackingHelper.trackBankPage(null, map);
			}

		});
	}
}
