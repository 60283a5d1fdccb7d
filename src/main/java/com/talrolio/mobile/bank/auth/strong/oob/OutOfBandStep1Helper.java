/*
 * Builds a table of contact rows from which the user picks where to receive an out-of-band code.
 * populateTable scans each channel's delivery methods, flags which of text, voice and email the
 * channel supports and records any active method, then adds one row per channel through
 * addRowToTable. Each row holds a label and a radio group with one button per supported method.
 * Button ids are handed out in sequence and match positions in radioButtons, which lets getChecked
 * turn the checked id back into its content. A shared listener clears the other groups when one is
 * checked, and static helpers mask contacts and restyle link spans.
 */
package com.talrolio.mobile.bank.auth.strong.oob;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.OutOfBandRadioContent;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class OutOfBandStep1Helper {
	/**
	 * Matches two runs of three digits joined by a hyphen; maskInput replaces every match, so
	 * "555-123-4567" becomes "***-***-4567".
	 */
	private static Pattern PHONE = Pattern.compile("(\\d\\d\\d)-(\\d\\d\\d)");
	/**
	 * Caps the number of repeats in repeat; when 20 or more are requested, "..." is inserted after
	 * the tenth.
	 */
	private static int EMAIL_LIMIT = 20;
	/**
	 * One group per row in creation order, replaced by populateTable; getChecked, clearSelected
	 * and the listener walk this list.
	 */
	private ArrayList<RadioGroup> radiogroups = new ArrayList<RadioGroup>();
	private Button btnContinue;
	private String alreadyActive;
	private String	alreadyActiveChannel;
	private String deliveryActiveName;
	private String deliveryMethodName;
	private boolean deliveryMethodActive;
	private Context mContext;
	private TextView errorMessage;
	/**
	 * Position in this list equals the id of the matching radio button, because createRadioButton
	 * assigns the id and appends the entry in the same call.
	 */
	private ArrayList<OutOfBandRadioContent> radioButtons = new ArrayList<OutOfBandRadioContent>();
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Next radio button id to hand out; it also equals the current size of radioButtons.
	 */
	private int radioButtonSize = 0;

	ChallengeStatusResponse challengeStatusResponse;

	public OutOfBandStep1Helper(final Context mContext, final Button btnContinue, final TextView errorMessage) {
		this.mContext = mContext;
		this.btnContinue = btnContinue;
		this.errorMessage = errorMessage;

	}

	public void populateTable(final LinearLayout outOfBandTable, final ChallengeStatusResponse challengeStatusRes, final TextView noData, final ScrollView scrollView) {
		// Counters and lists restart so that ids begin at 0 again and line up with the new
		// radioButtons list; views already inside outOfBandTable are not removed here.
		radioButtonSize = 0;
		radiogroups = new ArrayList<RadioGroup>();
		radioButtons = new ArrayList<OutOfBandRadioContent>();
		this.challengeStatusResponse = challengeStatusRes;
		if(challengeStatusResponse != null){
			// With no channels the placeholder is shown and the scroll view hidden, so no rows are
			// built.
			if (challengeStatusResponse.channels.size() == 0) {
				noData.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
			} else {
				noData.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				for (int i = 0; i < challengeStatusResponse.channels.size(); i++) {

					for (int j = 0; j < challengeStatusResponse.channels.get(i).deliveryMethods.size(); j++) {
						// Each method description is compared case-insensitively; when a method is
						// active, the active fields are overwritten, so the last active method
						// scanned wins. They are not reset beforehand, so values from an earlier
						// call remain when nothing is active.
						if (challengeStatusResponse.channels.get(i).deliveryMethods.get(j).description.equalsIgnoreCase("Text")) {
							if(challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active){
								deliveryActiveName = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).description;
								deliveryMethodActive = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active;
								alreadyActive = challengeStatusResponse.channels.get(i).description;
								alreadyActiveChannel = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).name;
							}
							// The flag is stored on the channel object and read back by isText for
							// the row below.
							challengeStatusResponse.channels.get(i).setText(true);
						} else if (challengeStatusResponse.channels.get(i).deliveryMethods.get(j).description.equalsIgnoreCase("Voice")) {
							if(challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active){
								deliveryActiveName = challengeStatusResponse.channels.get(i).description;
								deliveryMethodActive = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active;
								alreadyActive = challengeStatusResponse.channels.get(i).description;
								alreadyActiveChannel = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).name;
							}
							challengeStatusResponse.channels.get(i).setVoice(true);
						} else if (challengeStatusResponse.channels.get(i).deliveryMethods.get(j).description.equalsIgnoreCase("Email")) {
							if(challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active){
								deliveryActiveName = challengeStatusResponse.channels.get(i).description;
								deliveryMethodActive = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).active;
								alreadyActive = challengeStatusResponse.channels.get(i).description;
								alreadyActiveChannel = challengeStatusResponse.channels.get(i).deliveryMethods.get(j).name;
							}
							challengeStatusResponse.channels.get(i).setEmail(true);
						}
					}

					// A row is added for every channel, even one whose methods matched none of the
					// three names; its radio group is then empty.
					addRowToTable(outOfBandTable, challengeStatusResponse.channels.get(i).description, challengeStatusResponse.channels.get(i).isText(), challengeStatusResponse.channels.get(i).isVoice(), challengeStatusResponse.channels.get(i).isEmail(), challengeStatusResponse.channels.get(i).name);
				}
			}

		}

	}

	public String getAlreadyActiveChannel(){
		return alreadyActiveChannel;
	}

	public void setAlreadyActiveChannel(String alreadyActiveChannel){
		this.alreadyActiveChannel = alreadyActiveChannel;
	}

	public String getAlreadyActive() {
		return alreadyActive;
	}

	public void setAlreadyActive(String alreadyActive) {
		this.alreadyActive = alreadyActive;
	}

	public String getDeliveryActiveName() {
		return deliveryActiveName;
	}

	public void setDeliveryActiveName(String deliveryActiveName) {
		this.deliveryActiveName = deliveryActiveName;
	}

	public String getDeliveryMethodName() {
		return deliveryMethodName;
	}

	public void setDeliveryMethodName(String deliveryMethodName) {
		this.deliveryMethodName = deliveryMethodName;
	}

	public boolean isDeliveryMethodActive() {
		return deliveryMethodActive;
	}



	/**
	 * Masks an email address (keeping the first and last character before '@')
	 * or the first six digits of a phone number.
	 */
	public static String maskInput(final String inputData) {
		// Any '@' makes the input count as an email; otherwise the phone pattern is applied.
		final int index = inputData.indexOf("@");

		boolean isEmail = (index >= 0);

		if (isEmail) {
			final StringBuilder maskedList = new StringBuilder(inputData);
			String s = index < 2 ? inputData.substring(0, index)
					: inputData.charAt(0)
					+ repeat("*", index - 2)
					+ inputData.charAt(index-1);

			maskedList.replace(0, index, s);

			return maskedList.toString();
		} else {
			final StringBuilder maskedList = new StringBuilder();
			maskedList.append(PHONE.matcher(inputData).replaceAll("***-***"));

			return maskedList.toString();
		}

	}

	/**
	 * Repeats s up to n times, capped at EMAIL_LIMIT; long runs get "..." in the middle.
	 */
	public static String repeat(final String s, final int n) {
		// Loops at most EMAIL_LIMIT times. For n = 5 with "*" it gives "*****"; for n = 25 the
		// loop stops at 20 and appends "..." when i reaches 10, giving ten stars, "..." and ten
		// stars. Zero or negative n gives an empty string.
		if (s == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n && i < EMAIL_LIMIT; i++) {
			if(n >= EMAIL_LIMIT) {
				if(i == (EMAIL_LIMIT / 2)) {
					sb.append("...");
				}				
			}
			sb.append(s);
		}
		return sb.toString();
	}

	public OutOfBandRadioContent getChecked() {

		for (RadioGroup r : radiogroups) {
			// A negative id means the group has nothing checked; the first group with a checked
			// button decides the result, and null is returned when none has one.
			if (r.getCheckedRadioButtonId() < 0) {
				continue;
			} else {


				System.out.println("radio "+ r.getCheckedRadioButtonId()+ "::::");

				int id = r.getCheckedRadioButtonId();

				View radioButton = r.findViewById(id);
				// The found view already has this id, so the second lookup returns the same
				// button.
				RadioButton radioButtonStr = (RadioButton) radioButton.findViewById(id);

				String myText = radioButtonStr.getText().toString();

				// The button label is mapped to the delivery method name kept for callers: Text to
				// "sms", Voice to "audio" and Email to "email".
				if(myText.equalsIgnoreCase("Text")){
					setDeliveryMethodName("sms");
				} else if(myText.equalsIgnoreCase("Voice")){
					setDeliveryMethodName("audio");
				} else if(myText.equalsIgnoreCase("Email")){
					setDeliveryMethodName("email");
				}

				// Works only because button ids equal positions in radioButtons.
				return radioButtons.get(r.getCheckedRadioButtonId());
			}
		}

		return null;

	}

	/**
	 * Each call registers one more group and its buttons in the shared lists, so rows added
	 * outside populateTable also take part in selection.
	 */
	public void addRowToTable(final LinearLayout outOfBandTable, final String contact, final boolean isText, final boolean isVoice, final boolean isEmail, final String name) {

		final TextView tv = createTextView(contact, isEmail);

		final RadioGroup rg = createRadioGroup(contact,isText, isVoice, isEmail, name);

		final LinearLayout row = createRow(tv, rg);

		outOfBandTable.addView(row);
	}

	private LinearLayout createRow(TextView tv, RadioGroup rg) {
		final LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundResource(R.drawable.rectange_white_all_borders);
		int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 10,
				mContext.getResources().getDisplayMetrics());
		int dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 5,
				mContext.getResources().getDisplayMetrics());

		// Leaves 10dp on the left and 5dp above and below, converted to pixels for the current
		// screen density.
		row.setPadding(dp10, dp5, 0, dp5);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		row.setLayoutParams(linearLayoutParams);
		
		row.addView(tv);
		row.addView(rg);


		return row;
	}

	private TextView createTextView(String contact, boolean isEmail) {
		final TextView tv = new TextView(mContext);

		tv.setText(contact);
		// Email contacts may wrap onto a second line; others are kept to one.
		if(isEmail){
			tv.setMaxLines(2);
		} else {
			tv.setMaxLines(1);
		}
		tv.setTextColor(mContext.getResources().getColor(R.color.black));
		tv.setGravity(Gravity.CENTER_VERTICAL);

		// Zero width with weight 1 lets the label take whatever width the radio group leaves free.
		LinearLayout.LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		tv.setLayoutParams(param);
		return tv;
	}

	private RadioGroup createRadioGroup(String contact, boolean isText,
			boolean isVoice, boolean isEmail, String name) {

		RadioGroup rg = new RadioGroup(mContext);
		rg.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams radioGroupParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		radioGroupParam.setMargins(0, 0, 0, 0);

		rg.setLayoutParams(radioGroupParam);

		rg.setPadding(0, 0, 0, 0);

		// Buttons are added in the fixed order Text, Voice, Email, and only for the flags that are
		// set.
		if (isText) {
			RadioButton rb = createRadioButton(contact,"Text", name);
			rg.addView(rb);
		}

		if (isVoice) {
			RadioButton rb = createRadioButton(contact,"Voice", name);
			rg.addView(rb);
		}

		if (isEmail) {
			RadioButton rb = createRadioButton(contact,"Email", name);
			rg.addView(rb);
		}


		rg.setGravity(Gravity.CENTER_VERTICAL);

		// Registering the group here is what lets getChecked and the listener see it.
		radiogroups.add(rg);

		rg.setOnCheckedChangeListener(checkChangeListener);




		return rg;
	}

	private RadioButton createRadioButton(String contact, String radioName, String name) {
		RadioButton rb = new RadioButton(mContext);

		rb.setText(radioName);
		rb.setTextColor(mContext.getResources().getColor(R.color.black));
		// The orange drawable is shown on the left while the default radio circle is made
		// transparent.
		rb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bank_radio_orange, 0, 0, 0);
		rb.setButtonDrawable(android.R.color.transparent);		
		// The id is the button's future position in radioButtons, added at the end of this method.
		rb.setId(radioButtonSize);
		radioButtonSize++;

		int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 10,
				mContext.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams radioButtonParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT ,LayoutParams.MATCH_PARENT);

		radioButtonParam.setMargins(0,0,0,0);

		rb.setLayoutParams(radioButtonParam);

		rb.setPadding(0 , 0, dp10, 0);

		radioButtons.add(new OutOfBandRadioContent(contact,radioName, name));
		return rb;
	}

	private OnCheckedChangeListener checkChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// When a button is checked, every other group is cleared so that only one choice stays
			// selected across the table; the error is hidden and continue enabled.
			if (checkedId >= 0) {
				for (RadioGroup r : radiogroups) {
					if(r.equals(group)){
						errorMessage.setVisibility(View.GONE);
						btnContinue.setEnabled(true);
						continue;
					}
					// The listener is detached while clearing, so the clearCheck change callback
					// does not run this logic again, and is reattached afterwards.
					r.setOnCheckedChangeListener(null);
					r.clearCheck();
					r.setOnCheckedChangeListener(this);
				}
			}
		}
	};

	private class PhoneRecordVO {
		private boolean voice;
		private boolean text;

		public PhoneRecordVO() {

		}

		public boolean isVoice() {
			return voice;
		}

		public void setVoice(boolean voice) {
			this.voice = voice;
		}

		public boolean isText() {
			return text;
		}

		public void setText(boolean text) {
			this.text = text;
		}

	}

	/**
	 * Clears every group with the listener detached, then enables the continue button even though
	 * nothing is selected.
	 */
	public void clearSelected() {
		for (RadioGroup r : radiogroups) {
			r.setOnCheckedChangeListener(null);
			r.clearCheck();
			r.setOnCheckedChangeListener(checkChangeListener);
		}

		btnContinue.setEnabled(true);
	}

	/**
	 * Replace the URL span in a given text field with a no-underline link span
	 * of the same type that also tracks clicks.
	 * @param textView
	 */
	public static void stripUnderlines(final TextView textView, final String track) {
		// Text that is not a Spannable is left as it is.
		if (textView.getText() instanceof Spannable) {
			final Spannable spannable = (Spannable) textView.getText();
			// All link spans are fetched first, then each is removed and replaced over the same
			// start and end range with flags 0.
			final URLSpan[] spans = spannable.getSpans(0, spannable.length(),
					URLSpan.class);
			for (final URLSpan span : spans) {
				final int start = spannable.getSpanStart(span);
				final int end = spannable.getSpanEnd(span);
				spannable.removeSpan(span);
				final URLSpan linkSpan = new URLSpanNoUnderlineWithLinkTracking(span.getURL(), track);
				spannable.setSpan(linkSpan, start, end, 0);
			}
			// Setting the text again makes the view pick up the replaced spans.
			textView.setText(spannable);
		}
	}

	/**
	 * Custom URL span that draws the link without an underline
	 */
	private static class URLSpanNoUnderlineWithLinkTracking extends URLSpan {
		/**
		 * Tracking label; null or empty skips tracking on click.
		 */
		private String siteCat;

		/**
		 * Constructor
		 * 
		 * @param url
		 */
		public URLSpanNoUnderlineWithLinkTracking(final String url, final String track) {
			super(url);
			siteCat = track;
		}


		/*
		 * (non-Javadoc)
		 * 
		 * @see android.text.style.URLSpan#updateDrawState(android.text.TextPaint)
		 */
		@Override
		public void updateDrawState(final TextPaint ds) {
			super.updateDrawState(ds);
			// The base class turns underlining on, so it is switched off afterwards.
			ds.setUnderlineText(false);
		}


		/*
		 * (non-Javadoc)
		 * @see android.text.style.URLSpan#onClick(android.view.View)
		 */
		@Override
		public void onClick(final View tv) {
			// The base class follows the link first; tracking runs afterwards only when a label
			// was given.
			super.onClick(tv);
			if(siteCat != null && siteCat.length() > 0) {
				TrackingHelper.trackCardPageProp1(siteCat, siteCat);
			}
		}
	}

}
