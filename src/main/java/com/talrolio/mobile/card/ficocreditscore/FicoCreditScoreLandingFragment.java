package com.talrolio.mobile.card.ficocreditscore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoCreditScore;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoScoreList;
import com.talrolio.mobile.card.ficocreditscore.interfaces.GraphClickListner;
import com.talrolio.mobile.card.ficocreditscore.view.FicoChart;
import com.talrolio.mobile.card.ficocreditscrore.utils.FicoCreditScoreUtils;
import com.talrolio.mobile.common.BaseChildFragment;

import java.util.List;

/**
 * The FICO credit score's page: the latest score and its date, the scores' history on the chart
 * (a tapped point shows its score) and the key factors of the score shown. Without a score
 * ("isFicoScoreAvailable" false) it says that there is none yet.
 */
public class FicoCreditScoreLandingFragment extends BaseChildFragment implements GraphClickListner {

	/** the best score there is, which the page congratulates the member on */
	private static final String TOP_SCORE = "850";

	private List<FicoScoreList> scores;

	private FicoScoreList shown;

	private TextView scoreText;

	private TextView dateText;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fico_credit_score_landing, container, false);
		scoreText = (TextView) view.findViewById(R.id.fico_score);
		dateText = (TextView) view.findViewById(R.id.fico_score_date);
		final FicoChart chart = (FicoChart) view.findViewById(R.id.fico_chart);
		final Button keyFactors = (Button) view.findViewById(R.id.fico_key_factors_button);
		final FicoCreditScore score = getArguments() == null ? null
				: (FicoCreditScore) getArguments().getSerializable("ficoCreditScore");
		if (score == null) {
			scoreText.setText(R.string.fico_no_score);
			chart.setVisibility(View.GONE);
			keyFactors.setVisibility(View.GONE);
			return view;
		}
		scores = score.getFicoScoreList();
		// the history, oldest first: a label, the score and its date
		final String[][] history = new String[scores.size()][];
		for (int i = 0; i < scores.size(); i++) {
			final FicoScoreList entry = scores.get(i);
			final String date = entry.getScoreDate() == null ? "" : entry.getScoreDate();
			history[i] = new String[] { date.length() >= 2 ? date.substring(0, 2) : date,
					entry.isHasScore() && entry.getCurrentScore() != null ? entry.getCurrentScore() : "", date };
		}
		chart.setData(history);
		chart.setClickListner(this);
		keyFactors.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				FicoCreditScoreUtils.showKeyFactors(getActivity(), shown);
			}
		});
		for (int i = scores.size() - 1; i >= 0; i--) {
			if (scores.get(i).isHasScore()) {
				show(i);
				break;
			}
		}
		if (shown != null && TOP_SCORE.equals(shown.getCurrentScore()) && FicoCreditScoreUtils.isInitialLoad(getActivity())) {
			FicoCreditScoreUtils.showCongratulationsModal(TOP_SCORE, getActivity());
		}
		FicoCreditScoreUtils.setInitialLoad(getActivity(), false);
		return view;
	}

	private void show(final int position) {
		shown = scores.get(position);
		scoreText.setText(shown.getCurrentScore());
		dateText.setText(getString(R.string.fico_score_as_of) + " " + shown.getScoreDate());
	}

	@Override
	public void onGraphClicked(final int position) {
		if (scores.get(position).isHasScore()) {
			show(position);
		}
		FicoCreditScoreUtils.trackScoreCellClick(position);
	}
}
