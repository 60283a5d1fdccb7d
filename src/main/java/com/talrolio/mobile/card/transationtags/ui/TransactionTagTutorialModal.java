/*
 * Shows a full-screen, translucent dialog holding a paged tutorial with a circle indicator and an
 * OK button that closes it. The layout is picked from the current orientation, and setUpViews then
 * wires the pager, the indicator and the button in that order. The page on show is kept in the
 * static TransactionTagsConstants.tutorialIndex. A rotation dismisses this dialog and opens a new
 * one through TransactionTagUtils.showTagTutorial after setting
 * TransactionTagsConstants.tagsEnabled, so the new dialog can resume on the same page.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.transationtags.adapters.TransactionTaggingAdapter;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.ui.widgets.CirclePageIndicator;

/**
 * Dialog to show Transaction Tag Tutorial
 * 
 */
@SuppressLint("ValidFragment")
public class TransactionTagTutorialModal extends DialogFragment implements
		OnPageChangeListener {

	private ViewPager viewPager;

	private Button okButton;

	private View rootView;

	private final static String logTag = TransactionTagTutorialModal.class
			.getSimpleName();

	private TransactionTaggingAdapter adapter;

	private int currentIndex = 0;

	private Context context;
	
	private String source;

	/**
	 * Keeps the context and source so that onConfigurationChanged can open a replacement dialog
	 * with the same arguments.
	 */
	public TransactionTagTutorialModal(final Context context, final String source) {
		super();
		this.context = context;
		this.source = source;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style has to be set here, before the dialog is built, to take effect; STYLE_NO_TITLE
		// drops the dialog's title area.
		setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * check the configuration and if orientation is landscape then display
		 * different layout
		 */
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootView = inflater.inflate(
					R.layout.transaction_tag_tutorial_modal_for_landscap,
					container);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rootView = inflater.inflate(R.layout.transaction_tag_tutorial_modal,
					container);
		}
		setUpViews();
		return rootView;
	}

	/**
	 * Override this method to check for the configuration change
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The flag is set before the replacement is shown so that the replacement's
		// updateIndicator can restore the page saved by onPageSelected.
		TransactionTagsConstants.tagsEnabled = true;
		dismiss();
		TransactionTagUtils.showTagTutorial(context,source);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Set values of different views
	 */
	private void setUpViews() {

		// initPager must run first, because updateIndicator reads viewPager and skips all
		// indicator setup while it is null.
		initPager();
		updateIndicator();
		bindOkButton();

		/* Window parameters. */
		this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().getWindow()
				.setLayout(WindowManager.LayoutParams.FILL_PARENT,
						WindowManager.LayoutParams.FILL_PARENT);
		// An alpha of 50 out of 255 gives a black scrim of about 20 percent behind the content.
		this.getDialog()
				.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(Color.argb(50, 0, 0, 0)));
	}

	/**
	 * Set values for ok button and bind click listeners
	 */
	private void bindOkButton() {
		okButton = (Button) rootView.findViewById(R.id.modal_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Associate view pager with the adapter
	 */
	private void initPager() {
		viewPager = ((ViewPager) rootView.findViewById(R.id.tutorial_pager));
		adapter = new TransactionTaggingAdapter(context);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * This mehtod will update indicator so user can come to know the screen
	 * currently being viewed by user
	 */
	private void updateIndicator() {
		Log.d(logTag, "tag CurrentIndex 1 :: " + currentIndex);
		// The saved page is restored only on a phone in landscape after a rotation has set
		// tagsEnabled; otherwise currentIndex keeps its value, which is 0 for a new dialog.
		if (!Utils.isTablet(context)
				&& context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& TransactionTagsConstants.tagsEnabled) {
			currentIndex = TransactionTagsConstants.tutorialIndex;
		}
		final CirclePageIndicator indicator = (CirclePageIndicator) rootView
				.findViewById(R.id.enhance_indicator);

		if (null != viewPager && null != indicator) {
			// With one icon or fewer, the pager stays on its first page and the indicator is not
			// attached.
			if (TransactionTagsConstants.tagIcons.length > 1) {
				viewPager.setCurrentItem(currentIndex);
				indicator.setViewPager(viewPager);
			}

			// Reads the page back from the pager so that currentIndex matches what is actually
			// shown.
			currentIndex = viewPager.getCurrentItem();
			Log.d(logTag, "tag CurrentIndex 2 :: " + currentIndex);
			// Page selections reach onPageSelected through the indicator's listener registration,
			// not through the pager's own.
			indicator.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d(logTag, "tag page position :: " + position);
		// Stored in a static field so it outlives this dialog and can be read by the one created
		// after a rotation.
		TransactionTagsConstants.tutorialIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
