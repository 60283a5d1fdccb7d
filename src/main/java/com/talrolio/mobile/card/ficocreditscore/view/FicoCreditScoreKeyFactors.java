/*
 * Builds a modal that lists the key factors behind a FICO score. The constructor inflates the
 * content view, wires the cancel button text and action, and stores the score list. onCreate then
 * fills the header from that list and adds one numbered row per positive and per negative factor.
 * It renders all tips as one HTML page in a WebView. Any section whose list is null is hidden.
 * formatScoreMonth supplies the month name that the header text uses.
 */
package com.talrolio.mobile.card.ficocreditscore.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoScoreList;
import com.talrolio.mobile.card.ficocreditscore.bean.PositiveKeyFactor;
import com.talrolio.mobile.card.ficocreditscore.bean.Tip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FicoCreditScoreKeyFactors extends EnhancedTwoButtonModal {
	private static final String TAG = FicoCreditScoreKeyFactors.class
			.getSimpleName();
	private Context context;
	/**
	 * Set in the constructor and read only in onCreate, so it must be non-null by the time the
	 * dialog is created.
	 */
	private FicoScoreList scoreList;
	private Resources resources;

	public FicoCreditScoreKeyFactors(final Context context,
			final int cancelTextId, final Runnable externalCancel,
			FicoScoreList scoreList) {
		super(context);
		this.context = context;

		// Inflated here rather than in onCreate, so the findViewById lookups in onCreate find
		// their children in it.
		contentView = getLayoutInflater().inflate(
				R.layout.fico_credit_score_keyfactor_model, null);
		setCancelButtonText(cancelTextId);
		setCancelAction(externalCancel);
		this.scoreList = scoreList;
		resources = context.getResources();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final TalkBackTextView ficoKeyfactorHeaderDate;
		final TalkBackTextView ficoKeyfactorHeaderTextKeyFactor = (TalkBackTextView) contentView
				.findViewById(R.id.fico_keyfactor_header_text_keyFactor);
		ficoKeyfactorHeaderDate = (TalkBackTextView) contentView
				.findViewById(R.id.fico_keyfactor_header_date);

		final LinearLayout positiveKeyFactorsLayout = (LinearLayout) contentView
				.findViewById(R.id.positiveKeyFactorsLayout);
		final LinearLayout negativeKeyFactorsLayout = (LinearLayout) contentView
				.findViewById(R.id.negativeKeyFactorsLayout);
		final LinearLayout tips = (LinearLayout) contentView
				.findViewById(R.id.tipLinearLayout);

		final LinearLayout positiveLayout = (LinearLayout) contentView
				.findViewById(R.id.positivePointsLinearLayout);
		final LinearLayout negativeLayout = (LinearLayout) contentView
				.findViewById(R.id.negativePointsLinearLayout);
		final LinearLayout tipsLayout = (LinearLayout) contentView
				.findViewById(R.id.tipsLayout);

		// Clears the containers so that they hold only the rows added below.
		positiveLayout.removeAllViews();
		negativeLayout.removeAllViews();
		tipsLayout.removeAllViews();

		// The header resource is formatted with the month name of the score date and the current
		// score, then parsed as HTML.
		ficoKeyfactorHeaderTextKeyFactor.setText(Html.fromHtml(resources
				.getString(R.string.fico_850_lower_key_factor_header,
						formatScoreMonth(scoreList.getScoreDate()),
						scoreList.getCurrentScore())));

		// The raw score date string follows the label after a single space, unformatted.
		ficoKeyfactorHeaderDate.setText(resources
				.getString(R.string.fico_score_as_of)
				+ " " + scoreList.getScoreDate());

		// Only a null list hides the section. An empty list keeps the section visible with no
		// rows.
		if (scoreList.getPositiveKeyFactors() != null) {
			int count = 0;
			for (PositiveKeyFactor positiveKeyFactor : scoreList
					.getPositiveKeyFactors()) {
				final LinearLayout ficoPositivePoint = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.fico_credit_score_positive_keyfactor,
								null);
				final TalkBackTextView shortDesc = (TalkBackTextView) ficoPositivePoint
						.findViewById(R.id.shortDesc);
				final TalkBackTextView longDesc = (TalkBackTextView) ficoPositivePoint
						.findViewById(R.id.longDesc);
				final TalkBackTextView pointNumber = (TalkBackTextView) ficoPositivePoint
						.findViewById(R.id.pointnumber);

				// The pre-increment starts numbering at 1: the first factor shows "1.", the second
				// "2.".
				pointNumber.setText(Html.fromHtml(++count + "."));
				shortDesc.setText(Html.fromHtml(positiveKeyFactor
						.getShortDesc()));
				longDesc.setText(Html.fromHtml(positiveKeyFactor.getLongDesc()));
				positiveLayout.addView(ficoPositivePoint);
			}
		} else {
			positiveKeyFactorsLayout.setVisibility(LinearLayout.GONE);
		}

		if (scoreList.getNegativeKeyFactors() != null) {
			int count = 0;
			// Negative factors use the same bean type and row layout as positive ones, and their
			// numbering restarts at 1.
			for (PositiveKeyFactor negativeKeyFactor : scoreList
					.getNegativeKeyFactors()) {
				final LinearLayout ficoCreditScoreNegativeKeyFactor = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.fico_credit_score_positive_keyfactor,
								null);
				final TalkBackTextView shortDesc = (TalkBackTextView) ficoCreditScoreNegativeKeyFactor
						.findViewById(R.id.shortDesc);
				final TalkBackTextView longDesc = (TalkBackTextView) ficoCreditScoreNegativeKeyFactor
						.findViewById(R.id.longDesc);
				final TalkBackTextView pointNumber = (TalkBackTextView) ficoCreditScoreNegativeKeyFactor
						.findViewById(R.id.pointnumber);

				shortDesc.setText(Html.fromHtml(negativeKeyFactor
						.getShortDesc()));
				longDesc.setText(Html.fromHtml(negativeKeyFactor.getLongDesc()));
				pointNumber.setText(Html.fromHtml(++count + "."));
				negativeLayout.addView(ficoCreditScoreNegativeKeyFactor);
			}
		} else {
			negativeKeyFactorsLayout.setVisibility(LinearLayout.GONE);
		}

		// All tips go into one WebView rather than one row each. Each message is wrapped in a grey
		// font tag, passed through the tips resource, and followed by the line-space resource.
		if (scoreList.getTips() != null) {
			final LinearLayout ficoTipsLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.fico_credit_score_tips, null);
			final WebView tipsWebView = (WebView) ficoTipsLayout
					.findViewById(R.id.tips);
			StringBuilder innerHTML = new StringBuilder();
			for (Tip tip : scoreList.getTips()) {
				innerHTML.append(resources.getString(R.string.fico_credit_score_tips,"<font color='#585858'>"+tip.getMessage()+"</font>"));
				innerHTML.append(resources.getString(R.string.fico_credit_score_line_space));
			}
			// A null base URL loads the string as an inline HTML page encoded as UTF-8.
			tipsWebView.loadDataWithBaseURL(null, innerHTML.toString(),
					"text/html", "utf-8", null);
			// Sets the WebView background to the card body color so that it matches the
			// surrounding layout.
			tipsWebView.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
			tipsLayout.addView(ficoTipsLayout);
		} else {
			tips.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Parses scoreDate with the MM/dd/yyyy pattern and reformats it with "MMMM", which gives the
	 * full month name in the default locale; for example, month field 03 gives "March" in an
	 * English locale.
	 */
	private String formatScoreMonth(final String scoreDate) {
		final SimpleDateFormat wantedDateFormat = new SimpleDateFormat(
				"MM/dd/yyyy");
		Date date = null;
		try {
			date = wantedDateFormat.parse(scoreDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final SimpleDateFormat wantedfinalDateFormat = new SimpleDateFormat(
				"MMMM");
		return wantedfinalDateFormat.format(date);
	}

}
