/*
 * Builds one What's New card as a LinearLayout from a numeric type. The constructor stores the
 * activity, type and product code, then calls inflateLayout. inflateLayout picks a layout by type,
 * adds it as the only child and calls bindContent. bindContent finds the heading, description,
 * image and button in that tree and fills them with a cached bitmap, string resources and, for
 * some types, a click handler that opens CardDrawerActivity with a boolean flag extra and finishes
 * the activity. Views get tags built from a per-instance counter and echoed with Log.v.
 */
package com.talrolio.mobile.card.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader.CardImageDownloaderCallback;

/**
 * Implements WhatsNewConstants but reads none of its members here.
 */
public class WhatsNewAvailable extends LinearLayout implements WhatsNewConstants {
	
	/**
	 * Assigned in bindContent from the inflated tree; every handled type sets its bitmap, so each
	 * layout used must contain whats_new_image.
	 */
	private ImageView cardImage;
	/**
	 * Used as the Intent context for navigation and finished after a button click.
	 */
	Activity activity;
	/**
	 * Only getCachedBitmap is called on it here, so its success and error callbacks have no effect
	 * on the card.
	 */
	private CardImageDownloader imageDownloader;
	/**
	 * Read only for type 5, where equalsIgnoreCase is called on it, so a null code throws
	 * NullPointerException for that type.
	 */
	String productCode;
	int cardType;
	
	/**
	 * Starts at 0 and advances only inside bindContent, which the constructor runs once, so tag
	 * numbers for an instance start at 0 or 1 depending on the case.
	 */
	private int tagCounter = 0;

	/**
	 * Parameterized Constructor.
	 * 
	 * @param activity current activity
	 * @param type what's new item type
	 * @param prtCode account product code
	 */
	public WhatsNewAvailable(final Activity activity, int type, final String prtCode) {
		// Passing the activity as the context is what lets getContext() in inflateLayout return it
		// for the inflater service.
		super(activity);
		this.activity = activity;
		cardType = type;
		productCode = prtCode;
		// Must come after the three assignments above, because the switch reads cardType and
		// bindContent reads productCode and activity.
		inflateLayout();
	
	}

	/**
	 * Construct the ui, assign ui to the class variable.
	 */
	private void inflateLayout() {

		View root;
		
		final LayoutInflater inflator = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Created before the switch because bindContent, called from each branch, reads bitmaps
		// through it.
		imageDownloader = new CardImageDownloader(activity, new CardImageDownloaderCallback() {
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onSuccess() {
				
			}
		});

		// Types 1, 2, 5 to 10, 12 and 14 to 16 all share whats_new_layout1, while 256 to 261 each
		// get their own reminder layout. Any other value, for example 3, 11 or 13, adds no child
		// and skips bindContent, leaving an empty layout.
		switch (cardType) {
		
		// SMC
		case 1:
			// A null parent means the XML root's layout_ attributes are not turned into layout
			// params, so addView applies this LinearLayout's defaults instead.
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			// Runs after addView because findViewById searches this view's children and would find
			// nothing before the inflated root is attached.
			bindContent();
			break;
		// TFlag
		case 2:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Extras
		case 5:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Passcode
		case 6:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Quick view
		case 7:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Bank online
		case 8:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Pay online
		case 9:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Manage cards
		case 10:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Discover deals
		case 12:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Manage alerts
		case 14:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// Quick view widget
		case 15:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// FICO credit
		case 16:
			root = inflator.inflate(R.layout.whats_new_layout1, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		// card reminders
		case 256:
			// Reminder layouts differ per type, but bindContent touches only the image for these
			// types.
			root = inflator.inflate(R.layout.whats_new_reminder_quickview, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		case 257:
			root = inflator.inflate(R.layout.whats_new_remainder_passcode, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		case 258:
			root = inflator.inflate(R.layout.whats_new_reminder_androidpay, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		case 259:
			root = inflator.inflate(R.layout.whats_new_reminder_samsungpay, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		case 260:
			root = inflator.inflate(R.layout.whats_new_reminder_cli, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		case 261:
			root = inflator.inflate(R.layout.whats_new_reminder_fingerprint, null);
			setGravity(Gravity.FILL_VERTICAL);
			addView(root);
			bindContent();
			break;
		}
	}

	/**
	 * Bind dynamic contents to the views.
	 * 
	 */
	private void bindContent() {

		TextView heading;
		TextView description;
		// Button
		Button button1 = (Button) findViewById(R.id.whats_new_button1);

		heading = (TextView) findViewById(R.id.whats_new_content_heading);

		cardImage = (ImageView) findViewById(R.id.whats_new_image);
		description = (TextView) findViewById(R.id.whats_new_content_description_label);

		// Dispatches on the same type values as inflateLayout, so bindContent only ever sees a
		// type whose layout was just added.
		switch (cardType) {

		// SMC
		case 1:
			
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("smc", -1));

			heading.setText(R.string.whatsnew_SMC_heading);

			description.setText(R.string.whatsnew_SMC_desc);

			button1.setText(R.string.whatsnew_SMC_button_text);

			// Tags combine a prefix and the counter with pre-increment. Starting from 0, the
			// heading gets "smc0", the description "smc1" and the button "smc2".
			heading.setTag("smc" + tagCounter);
			description.setTag("smc" + ++tagCounter);
			button1.setTag("smc" + ++tagCounter);

			Log.v("SMCTag", heading.getTag().toString());
			Log.v("SMCTag", description.getTag().toString());
			Log.v("SMCTag", button1.getTag().toString());
			// Leaves the counter one past the last number used, here 3.
			tagCounter++;
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log(" WhatsNew", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					intent.putExtra("linktosmc", true);
					// Copies the current activity's intent extras onto the new intent, so the
					// drawer gets them plus the flag.
					intent.putExtras(activity.getIntent().getExtras());
					activity.startActivity(intent);
					// Finishing removes the What's New activity after the drawer starts, so going
					// back does not return to it.
					activity.finish();
				}
			});

			break;
		// TFlag
		case 2:
			
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("tFlag", -1));

			heading.setText(R.string.whatsnew_TFLAG_heading);

			description.setText(R.string.whatsnew_TFLAG_desc);

			button1.setText(R.string.whatsnew_TFLAG_button_text);

			heading.setTag("tflag" + tagCounter);
			description.setTag("tflag" + ++tagCounter);
			button1.setTag("tflag" + ++tagCounter);

			Log.v("TFLAG", heading.getTag().toString());
			Log.v("TFLAG", description.getTag().toString());
			Log.v("TFLAG", button1.getTag().toString());
			tagCounter++;
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log(" WhatsNew", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					intent.putExtra("linktotflag", true);
					intent.putExtras(activity.getIntent().getExtras());
					activity.startActivity(intent);
					activity.finish();
				}
			});
			break;

		// Extras
		case 5:

			// Only the description text and the tag prefix depend on the product code. The
			// heading, image, button text and click handler are the same for both branches.
			if(productCode.equalsIgnoreCase("CBB")) {

				heading.setText(R.string.extras_heading);
				description.setText(R.string.extras_description);

				heading.setTag("extrainfocbb" + tagCounter);
				description.setTag("extrainfocbb" + ++tagCounter);
				button1.setTag("extrainfocbb" + ++tagCounter);

				Log.v("EXTRAINFOCBB", heading.getTag().toString());
				Log.v("EXTRAINFOCBB", description.getTag().toString());
				Log.v("EXTRAINFOCBB", button1.getTag().toString());
			} else {

				heading.setText(R.string.extras_heading);
				description.setText(R.string.extras_description_miles);

				heading.setTag("extrainfo" + tagCounter);
				description.setTag("extrainfo" + ++tagCounter);
				button1.setTag("extrainfo" + ++tagCounter);

				Log.v("EXTRAINFO", heading.getTag().toString());
				Log.v("EXTRAINFO", description.getTag().toString());
				Log.v("EXTRAINFO", button1.getTag().toString());
			}
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("Mop", -1));

			// Uses the "extrainfo" prefix in both branches. For "CBB" the tags are extrainfocbb0,
			// extrainfocbb1, extrainfocbb2, then extrainfo3, and the counter ends at 4.
			cardImage.setTag("extrainfo" + ++tagCounter);

			tagCounter++;
			button1.setText(R.string.extras_button_text);
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log(" WhatsNew", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					// Unlike types 1, 2 and 14, this intent does not forward the current
					// activity's extras; it carries only the flag.
					intent.putExtra("NAVTOEXTRAS", true);
					activity.startActivity(intent);
					activity.finish();
				}
			});
			// Types 5, 12, 14 and 16 force the button visible. Every other type leaves the
			// visibility set in the layout.
			button1.setVisibility(View.VISIBLE);

			break;

		// Passcode
		case 6:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("Passcode", -1));
			heading.setText(R.string.passcode_info_heading);
			description.setText(R.string.passcode_info_description);
			
			// Here the image is tagged instead of the button, and the button's text and listener
			// are left as the layout defines them.
			heading.setTag("passcodeinfo" + tagCounter);
			description.setTag("passcodeinfo" + ++tagCounter);
			cardImage.setTag("passcodeinfo" + ++tagCounter);

			tagCounter++;

			Log.v("PASSCODEINFO", heading.getTag().toString());
			Log.v("PASSCODEINFO", description.getTag().toString());
			Log.v("PASSCODEINFO", cardImage.getTag().toString());


			break;

		// Quick view
		case 7:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("quickview", -1));
			heading.setText(R.string.quick_view_heading);
			description.setText(R.string.quick_view_description);
			
			heading.setTag("quickviewintro" + tagCounter);
			description.setTag("quickviewintro" + ++tagCounter);
			cardImage.setTag("quickviewintro" + ++tagCounter);

			tagCounter++;

			Log.v("QUICKVIEWINTRO", heading.getTag().toString());
			Log.v("QUICKVIEWINTRO", description.getTag().toString());
			Log.v("QUICKVIEWINTRO", cardImage.getTag().toString());


			break;

		// Bank online
		case 8:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("Managebank", -1));

			heading.setText(R.string.managebank_heading);
			description.setText(R.string.managebank_description);
			
			heading.setTag("managebankinfo" + tagCounter);
			description.setTag("managebankinfo" + ++tagCounter);
			cardImage.setTag("managebankinfo" + ++tagCounter);

			tagCounter++;

			Log.v("MANAGEBANKINFO", heading.getTag().toString());
			Log.v("MANAGEBANKINFO", description.getTag().toString());
			Log.v("MANAGEBANKINFO", cardImage.getTag().toString());

			break;

		// Pay online
		case 9:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("Managepayments", -1));
			heading.setText(R.string.managepayment_heading);
			description.setText(R.string.managepayment_description);
			
			heading.setTag("managepaymentinfo" + tagCounter);
			description.setTag("managepaymentinfo" + ++tagCounter);
			cardImage.setTag("managepaymentinfo" + ++tagCounter);

			tagCounter++;

			Log.v("MANAGEPAYMENTINFO", heading.getTag().toString());
			Log.v("MANAGEPAYMENTINFO", description.getTag().toString());
			Log.v("MANAGEPAYMENTINFO", cardImage.getTag().toString());

			break;

		// Quick view reminder
		case 256:
			// Pre-increment means reminder tags start at 1, giving "reminderquickview1", and the
			// counter ends at 2.
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("quickview-new", -1));
			cardImage.setTag("reminderquickview" + ++tagCounter);

			tagCounter++;
			Log.v("REMQUICKVIEW", cardImage.getTag().toString());

			break;
		// Passcode reminder
		case 257:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("passcode-new", -1));
			cardImage.setTag("reminderpasscode" + ++tagCounter);

			tagCounter++;
			Log.v("REMPASSCODE", cardImage.getTag().toString());

			break;
		// Android Pay reminder
		case 258:
			// Types 258 and 259 set only the bitmap: no tag, no log and no counter change.
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("androidpay-", -1));
			break;
		// Samsung Pay reminder
		case 259:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("SamsungPay_", -1));
			break;
		// CLI reminder
		case 260:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("cli-new", -1));
			cardImage.setTag("remindercli" + ++tagCounter);
			tagCounter++;
			Log.v("REMCLI", cardImage.getTag().toString());
			break;

		// Manage alerts
		case 14:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("ZERO_DOLLAR", -1));
			heading.setText(R.string.manage_alerts_heading);
			description.setText(R.string.manage_alerts_description);
			button1.setText(R.string.manage_alerts_button_text);
			
			heading.setTag("managealerts" + tagCounter);
			description.setTag("managealerts" + ++tagCounter);
			button1.setTag("managealerts" + ++tagCounter);
			cardImage.setTag("managealerts" + ++tagCounter);

			Log.v("MNGALERTS", heading.getTag().toString());
			Log.v("MNGALERTS", description.getTag().toString());
			Log.v("MNGALERTS", button1.getTag().toString());
			Log.v("MNGALERTS", cardImage.getTag().toString());

			tagCounter++;

			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log(" WhatsNew", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					intent.putExtra("NAVTOMANAGEALERSTS", true);
					intent.putExtras(activity.getIntent().getExtras());
					activity.startActivity(intent);
					activity.finish();

				}
			});
			button1.setVisibility(View.VISIBLE);
			break;

		// Manage cards
		case 10:
			// The button gets a tag but no text, visibility change or listener, so it shows
			// whatever the layout gives it.
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("Managecards", -1));
			heading.setText(R.string.manage_card_info_heading);
			description.setText(R.string.manage_card_info_description);
			
			heading.setTag("mngcardinfo" + tagCounter);
			description.setTag("mngcardinfo" + ++tagCounter);
			button1.setTag("mngcardinfo" + ++tagCounter);

			Log.v("MANAGECARD", heading.getTag().toString());
			Log.v("MANAGECARD", description.getTag().toString());
			Log.v("MANAGECARD", button1.getTag().toString());

			tagCounter++;
			break;

		// FICO credit
		case 16:

			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("FICO", -1));
			heading.setText(R.string.fico_credit_heading);

			description.setText(R.string.fico_credit_description);

			button1 = (Button) findViewById(R.id.whats_new_button1);
			button1.setText(R.string.fico_credit_button_text);


			// The image tag comes before the button tag: ficocredit0 heading, 1 description, 2
			// image, 3 button, then the counter moves to 4.
			heading.setTag("ficocredit" + tagCounter);
			description.setTag("ficocredit" + ++tagCounter);
			cardImage.setTag("ficocredit" + ++tagCounter);
			button1.setTag("ficocredit" + ++tagCounter);

			Log.v("FICOCREDIT", heading.getTag().toString());
			Log.v("FICOCREDIT", description.getTag().toString());
			Log.v("FICOCREDIT", cardImage.getTag().toString());
			tagCounter++;

			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log("DiscoverDeals", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					// Like types 5 and 12, only the flag is sent, without the current activity's
					// extras.
					intent.putExtra("NAVTOFICO", true);
					activity.startActivity(intent);
					activity.finish();

				}
			});
			button1.setVisibility(View.VISIBLE);
			break;
		// Discover deals
		case 12:

			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("MOP1D", -1));
			heading.setText(R.string.discover_deals_heading);

			description.setText(R.string.discover_deals_description);

			button1 = (Button) findViewById(R.id.whats_new_button1);
			button1.setText(R.string.discover_deals_button_text);

			// Uses the same four-tag order as type 16, discoverdeals0 to discoverdeals3, and the
			// counter ends at 4.
			heading.setTag("discoverdeals" + tagCounter);
			description.setTag("discoverdeals" + ++tagCounter);
			cardImage.setTag("discoverdeals" + ++tagCounter);
			button1.setTag("discoverdeals" + ++tagCounter);

			tagCounter++;

			Log.v("DISCOVERDEALS", heading.getTag().toString());
			Log.v("DISCOVERDEALS", description.getTag().toString());
			Log.v("DISCOVERDEALS", cardImage.getTag().toString());
			Log.v("DISCOVERDEALS", button1.getTag().toString());

			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.log("DiscoverDeals", "in onClick");
					Intent intent = new Intent(activity,
							CardDrawerActivity.class);
					intent.putExtra("NAVTODEALS", true);
					activity.startActivity(intent);
					activity.finish();

				}
			});
			button1.setVisibility(View.VISIBLE);
			break;

		// Quick view widget
		case 15:
			// Tags run quickviewwidget0 to quickviewwidget2 on the heading, description and image.
			// The button is left untouched.
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("QV_Widget", -1));
			heading.setText(R.string.quick_widget_heading);
			description.setText(R.string.quick_widget_description);

			heading.setTag("quickviewwidget" + tagCounter);
			description.setTag("quickviewwidget" + ++tagCounter);
			cardImage.setTag("quickviewwidget" + ++tagCounter);

			tagCounter++;

			Log.v("QUICKWIDGET", heading.getTag().toString());
			Log.v("QUICKWIDGET", description.getTag().toString());
			Log.v("QUICKWIDGET", cardImage.getTag().toString());

			break;

		// Fingerprint reminder
		case 261:
			cardImage.setImageBitmap(imageDownloader.getCachedBitmap("fingerprint_setup_img", -1));
			cardImage.setTag("reminderfingerprint" + ++tagCounter);

			Log.v("FINGERPRINT", cardImage.getTag().toString());
			tagCounter++;
			break;
		}

	}
}
