package com.talrolio.mobile.card.freezeaccount.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.home.CardArtHelper;
import com.talrolio.mobile.card.home.CardArtHelper.CardArtHelperCallback;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Overview: </b> <br>
 * This class provide methods for freeze account related view sub views
 * bindings.
 * 
 */
@SuppressLint("NewApi")
public class FreezeAccountUtils {

	/**
	 * Flow from which the freeze account screens were entered
	 */
	public enum FreezeAccountFlow {
		FROM_MANAGE_CARDS,
		NORMAL_FLOW
	}

	public enum FreezeAccountState {
		REPORT_LOST,
		OTHER,
		UNFREEZE
	}

	/**
	 * Method for binding freeze account header view, it will bind the users
	 * first name,last and other information as received from service side.
	 */
	public static void bindAccountView(final View view) {

		final TextView textViewAccountHolder = (TextView) view.findViewById(R.id.textview_acc_holder_name);
		final TextView textViewCardLastFour = (TextView) view.findViewById(R.id.textview_acc_card_last_four);
		final TextView tvAccStatus = (TextView) view.findViewById(R.id.textview_acc_status);
		final ImageView cardArtImageView = (ImageView) view.findViewById(R.id.imageview_card);

		final FreezeAccountInformation information = (FreezeAccountInformation) CardShareDataStore.getInstance(view.getContext())
				.getValue(view.getContext().getResources().getString(R.string.freeze_acc_freeze_text));

		final String accountStatus;

		// Any status other than "Active", ignoring case, is shown as "Frozen". A null status is
		// shown as "Frozen" too.
		if (information.getAccountStatus() != null && information.getAccountStatus().equalsIgnoreCase("Active")) {
			accountStatus = "Active";;
		}
		else {
			accountStatus = "Frozen";
		}

		// Java string concatenation turns a null first or last name into the text "null".
		final String accountName = information.getFirstName() + " " + information.getLastName();
		final String accountHolderName;
		// Lowercases the name first so capitalizeWords starts from a uniform case.
		accountHolderName = accountName.toLowerCase();
		textViewAccountHolder.setText(CommonUtils.toTitleCase(accountHolderName));
		textViewCardLastFour.setText(information.getLast4Digits());
		tvAccStatus.setText(accountStatus);
		// Card art loads asynchronously. The bitmap is set only in the callback, after this method
		// has returned.
		new CardArtHelper(view.getContext(),new CardArtHelperCallback() {
			@Override
			public void onCardArtLoaded() {
				setCardArt(cardArtImageView, information);
			}
		}).loadCardArt(information.getCardImage(), information.getIncentiveTypeCode(), information.getIncentiveCode());
		// Dimming needs the status to equal "Frozen" exactly, ignoring case. A null status shows
		// the "Frozen" text but leaves the image undimmed.
		if (information.getAccountStatus() != null && information.getAccountStatus().equalsIgnoreCase("Frozen")) {
			// setImageAlpha exists from JELLY_BEAN on, and older versions use setAlpha(int). Both
			// take 0 to 255, so 90 gives about 35% opacity (90/255 ≈ 0.35).
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				cardArtImageView.setImageAlpha(90);
			}else{
				cardArtImageView.setAlpha(90);
			}			
		}

	}

	/**
	 * Method to set card art on the image view.
	 * 
	 * @param cardArtImageView
	 *            - Freeze Account card art image view.
	 * @param infoBean
	 *            - account information whose incentive type code selects the
	 *            card image.
	 */
	static void setCardArt(ImageView cardArtImageView, FreezeAccountInformation infoBean){

		// The helper is created with no callback because it is used only to look up a bitmap by
		// incentive type code.
		final CardArtHelper cardArtHelper = new CardArtHelper(cardArtImageView.getContext(), null);

		if (null != cardArtImageView) {
			final Bitmap bitmap = cardArtHelper.getCardArtBitmap(infoBean.getIncentiveTypeCode());
			cardArtImageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Util method to set the clickable html string in a textview
	 * @param context
	 * @param clickableSpan : action on span click
	 * @param textview
	 * @param text : HTML formatted string  
	 * @param regex : string to apply span to 
	 */
	public static void setClickableHtml(Context context,ClickableSpan clickableSpan,TextView textview,String text,String regex){
		Spanned spannedText = Html.fromHtml(text);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannedText);
		// With a null regex the text is shown without any clickable part.
		if(regex!=null){
			Pattern pattern = Pattern.compile(regex);
			// Matches run against the displayed text produced by Html.fromHtml, not the raw
			// markup. The builder holds the same characters, so the match offsets are valid in it.
			Matcher matcher = pattern.matcher(spannedText);
			final ClickableSpan sourceSpan = clickableSpan;
			while (matcher.find()) {
				ClickableSpan matchSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						sourceSpan.onClick(widget);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						sourceSpan.updateDrawState(ds);
					}
				};
				spannableStringBuilder.setSpan(matchSpan,matcher.start(),matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textview.setText(spannableStringBuilder);
		// A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
