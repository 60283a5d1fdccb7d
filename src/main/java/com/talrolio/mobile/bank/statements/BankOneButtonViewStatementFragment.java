package com.talrolio.mobile.bank.statements;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * Abstract fragment class contains some necessary methods needed
 * to build up the elements on the View statement page <br>
 * <br>
 * Use of this class is appropriate when the use case demands one (and only one)
 * interactive button and one link.
 * 
 * @see FragmentOnBackPressed
 */
public abstract class BankOneButtonViewStatementFragment extends BaseFragment implements
		View.OnClickListener, FragmentOnBackPressed {

	/**
	 * This is the key extension to use with a service call to determine if an
	 * error is to be shown for that service call.
	 */
	protected static final String KEY_ERROR_EXT = ".hasError";

	/**
	 * Text view used to display any general error messages
	 */
	private static TextView generalError = null;

	/**
	 * Text view of this instance used to display general error messages
	 */
	private TextView generalErrorView;

	/**
	 * Header progress indicator
	 */
	private BankHeaderProgressIndicator progressIndicator;

	/**
	 * Specify the table that display the user info
	 */
	private LinearLayout contentTable;

	/**
	 * Action button
	 */
	private Button actionButton;

	/**
	 * Action link
	 */
	private Button actionLink;

	/**
	 * Specify the bottom message title
	 */
	private TextView noteTitle;

	/**
	 * Specify the bottom message
	 */
	private TextView noteTextMsg;

	/**
	 * Specify the footer
	 */
	private BankLayoutFooter footer;

	/**
	 * Save the Content information
	 */
	private List<?> content;

	/**
	 * Main Scroller.
	 */
	private ScrollView scrollView;

	// child class should override getPageTitle() in order to display page
	// title at above
	private TextView pageTitle;

	/**
	 * This method can be used by any one in case need to clear general error
	 * string
	 */
	public static void clearGeneralError() {
		// The field is static, so this acts on the error view of whichever instance created its
		// view last. Before any onCreateView it is null and this throws NullPointerException.
		generalError.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle args) {

		final View view = inflater.inflate(R.layout.bank_one_button_layout,
				null);
		/** Stopping click events from getting through **/
		final RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relative_layout);
		// Even a null listener makes the layout clickable, so it consumes touches instead of
		// passing them to views behind the fragment.
		relativeLayout.setOnClickListener(null);

		progressIndicator = (BankHeaderProgressIndicator) view
				.findViewById(R.id.header);
		contentTable = (LinearLayout) view.findViewById(R.id.content_table);
		actionButton = (Button) view.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);
		actionLink = (Button) view.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);
		TextView noteText = (TextView) view.findViewById(R.id.top_note_text);
		noteText.setVisibility(View.GONE);
		noteTitle = (TextView) view.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);
		noteTextMsg = (TextView) view.findViewById(R.id.note_text_msg);
		noteTextMsg.setVisibility(View.GONE);
		// View pager content takes priority. Only a null result, not an empty list, triggers the
		// relative layout fallback below.
		content = getViewPagerListContent();
		pageTitle = (TextView) view.findViewById(R.id.page_title);
		// The default getPageTitle returns null, which hides the title view.
		if (!CommonUtils.isNullOrEmpty(getPageTitle())) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getPageTitle());
		} else {
			pageTitle.setVisibility(View.GONE);
		}

		scrollView = (ScrollView) view.findViewById(R.id.main_layout);
		/*
		 * Fall back to the relative layout content when there is no view pager content
		 */
		if (content == null) {
			content = getRelativeLayoutListContent();
		}

		footer = (BankLayoutFooter) view.findViewById(R.id.bank_footer);
		footer.setNeedHelpPrompt(promptUserForNeedHelp());
		// This runs after the fallback, so the table is filled from whichever list was chosen.
		loadListElementsToLayoutFromList(contentTable, content);

		// Assigned to the shared static field, replacing the view that any earlier instance set.
		generalErrorView = (TextView) view.findViewById(R.id.general_error);
		generalError = generalErrorView;
		// The font asset must exist in the app assets, otherwise createFromAsset throws.
		final Typeface icons = Typeface.createFromAsset(getActivity()
				.getAssets(), "fontawesome.ttf");
		generalError.setTypeface(icons);
		generalError.setTextSize(18);

		return view;
	}

	/**
	 * get the page title
	 * 
	 * By default, it returns null.
	 * 
	 * @return the page title
	 */
	protected String getPageTitle() {
		return null;
	}

	/**
	 * get the Relative Layout List
	 * 
	 * @return contents
	 */
	protected abstract List<RelativeLayout> getRelativeLayoutListContent();

	/**
	 * get the view pager List
	 * 
	 * @return contents
	 */
	protected abstract List<ViewPagerListItem> getViewPagerListContent();

	/**
	 * Invoked when the actionButton is clicked <br>
	 * <br>
	 * 
	 * Child classes should not set onClickListener() on actionButton. Instead,
	 * they should override the {@link #onActionButtonClick()} method
	 */
	protected abstract void onActionButtonClick();

	/**
	 * Invoked when the actionLink is clicked <br>
	 * <br>
	 * 
	 * Child classes should not set onClickListener() on actionLink. Instead,
	 * they should override the {@link #onActionLinkClick()} method
	 */
	protected abstract void onActionLinkClick();

	public void loadListElementsToLayoutFromList(LinearLayout layout,
			List<?> list) {
		// A null layout or list adds nothing.
		if (layout == null || list == null)
			return;

		// Unchecked cast: every element must be a View, else the loop throws ClassCastException. A
		// view that already has a parent makes addView throw.
		final List<View> viewList = (List<View>) list;
		for (final View view : viewList) {
			layout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the action button and link are handled. Clicks from any other view are ignored.
		if (v.equals(actionButton)) {
			onActionButtonClick();
		} else if (v.equals(actionLink)) {
			onActionLinkClick();
		}
	}

	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	public boolean promptUserForNeedHelp() {
		return false;
	}

	public void showGeneralError(final String message) {
		// A null or empty message leaves the current text and visibility unchanged.
		if (!CommonUtils.isNullOrEmpty(message)) {
			generalErrorView.setText(message);
			generalErrorView.setVisibility(View.VISIBLE);
		}
	}

	public void setErrorString(TextView errorView, String errorText) {
		// Does nothing if the view is null or the text is null or empty.
		if (errorView != null && !CommonUtils.isNullOrEmpty(errorText)) {
			errorView.setText(errorText);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			scrollView.smoothScrollTo(0, 0);
		}
	}

	protected void hideBottomNote() {
		noteTitle.setVisibility(View.GONE);
		noteTextMsg.setVisibility(View.GONE);
	}

	protected void setButtonText(final int buttonText) {
		actionButton.setText(buttonText);
	}

	protected void setLinkText(final int linkText) {
		actionLink.setText(linkText);
	}

	protected void noteTextMsg(final int noteTextMsg) {
		this.noteTextMsg.setText(noteTextMsg);
	}

	protected BankHeaderProgressIndicator getProgressIndicator() {
		return progressIndicator;
	}

	protected Button getActionButton() {
		return actionButton;
	}

	protected TextView getActionLink() {
		return actionLink;
	}

	protected TextView getNoteTitle() {
		return noteTitle;
	}

	protected TextView getNoteMessage() {
		return noteTextMsg;
	}

	protected LinearLayout getTable() {
		return contentTable;
	}

	protected BankLayoutFooter getFooter() {
		return footer;
	}

	protected List<?> getContent() {
		return content;
	}

	protected TextView getGeneralError() {
		return generalErrorView;
	}

	protected ScrollView getScrollView() {
		return scrollView;
	}

	/**
	 * Returns the TextView that displays the page title view.
	 * 
	 * @return the TextView that displays the page title view
	 */
	protected TextView getPageTitleView() {
		return pageTitle;
	}
}
