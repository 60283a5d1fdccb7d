package com.talrolio.mobile.bank.loans;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * Abstract fragment for building fragments with a primary action button and an
 * optional "other action" link.
 */
public abstract class BankOneButtonFragmentDPL extends BaseFragment implements
		OnClickListener, FragmentOnBackPressed {

	private ScrollView mainScrollView;
	private BankLayoutFooter footer;
	private LinearLayout contentLayout;
	private Button actionButton;
	private Button actionLink;
	private TextView pageTitleView;
	private List<?> listItems;
	private TextView noteTitleView;
	private TextView noteMessageView;
	private TextView generalErrorView = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		final View myView = inflater.inflate(R.layout.bank_one_button_layout_dpl, null);
		final RelativeLayout layout = (RelativeLayout) myView.findViewById(R.id.relative_layout);

		// Setting even a null listener makes the root clickable, so taps on empty areas stop here
		// instead of reaching views underneath.
		layout.setOnClickListener(null);

		contentLayout = (LinearLayout) myView.findViewById(R.id.content_table);

		actionButton = (Button) myView.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);

		actionLink = (Button) myView.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);

		final TextView noteText = (TextView) myView.findViewById(R.id.top_note_text);
		noteText.setVisibility(View.GONE);

		noteTitleView = (TextView) myView.findViewById(R.id.note_text_title);
		noteTitleView.setVisibility(View.GONE);

		noteMessageView = (TextView) myView.findViewById(R.id.note_text_msg);
		noteMessageView.setVisibility(View.GONE);

		// Subclasses build their rows before the title and footer are set up. A null result is
		// replaced by the fallback rows below.
		listItems = createListItems();

		pageTitleView = (TextView) myView.findViewById(R.id.page_title);

		if (!CommonUtils.isNullOrEmpty(getPageTitle())) {

			pageTitleView.setVisibility(View.VISIBLE);
			pageTitleView.setText(getPageTitle());

		} else {

			pageTitleView.setVisibility(View.GONE);

		}

		mainScrollView = (ScrollView) myView.findViewById(R.id.main_layout);

		if (listItems == null) {

			listItems = createFallbackItems();
		}

		// footer show/hide logic is here
		footer = (BankLayoutFooter) myView.findViewById(R.id.bank_footer);
		footer.setVisibility(View.VISIBLE);

		// The footer stays visible on phones. Only tablets let the subclass hide it.
		if (BankDrawerActivity.isTablet) {

			footer.setFooterVisible(shouldShowFooter());
		}

		// By this point listItems is either the subclass list, the fallback list or null, and a
		// null list adds nothing.
		addItemsToLayout(contentLayout, listItems);

		// Initialize the FontAwesome font for displaying error icons
		generalErrorView = (TextView) myView.findViewById(R.id.general_error);
		final Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fontawesome.ttf");
		generalErrorView.setTypeface(typeFace);
		generalErrorView.setTextSize(18f);

		return myView;
	}

	/**
	 *
	 * @return null if no page title.
	 */
	protected String getPageTitle() {

		return null;
	}

	/**
	 * Creates the list of items to display on the page.
	 *
	 */
	protected abstract List<ViewPagerListItem> createListItems();

	/**
	 * Creates a list of fallback items to display when createListItems
	 * returns null.
	 *
	 * @return Fallback items to display when there is no list of items for
	 *         the page.
	 */
	protected abstract List<RelativeLayout> createFallbackItems();

	/**
	 * Adds a list of items to the specified layout.
	 *
	 * @param layout
	 *            LinearLayout to which the items are added.
	 * @param items
	 *            List of items to add. Should be of type View or a subtype of View.
	 */
	public void addItemsToLayout(final LinearLayout layout, final List<?> items) {

		// A null layout or null list is a no-op, and an empty list adds nothing.
		if (layout == null || items == null) {
			return;
		}

		// This cast is unchecked. A list element that is not a View throws ClassCastException
		// here, during iteration.
		for (final View view : (List<View>) items) {

			layout.addView(view);
		}
	}

	/**
	 * Forwards the view to be clicked on to either onActionButtonClick or
	 * onActionLinkClick, depending on which view was clicked on.
	 *
	 */
	@Override
	public void onClick(final View view) {

		// Clicks from any view other than the button or the link are ignored.
		if (view.equals(actionButton)) {

			onActionButtonClick();

		} else if (view.equals(actionLink)) {

			onActionLinkClick();
		}
	}

	/**
	 * Implements the common logic of what to do when the action button is
	 * clicked.
	 */
	protected abstract void onActionButtonClick();

	/**
	 * Implements the common logic of what to do when the action link is
	 * clicked.
	 */
	protected abstract void onActionLinkClick();

	/**
	 * By default, back presses are never disabled.
	 */
	@Override
	public boolean isBackPressDisabled() {

		return false;
	}

	/**
	 * This is only consulted on tablets. Returning false hides the footer there.
	 */
	public boolean shouldShowFooter() {

		return false;
	}

	/**
	 * Set text for action button.
	 *
	 * @param stringId
	 *            The ID of the String to display.
	 */
	protected void setActionButtonText(final int stringId) {

		// Only valid after onCreateView. Before that the button is null.
		actionButton.setText(stringId);
	}

	/**
	 * Set text for action link.
	 *
	 * @param stringId
	 *            The ID of the String to display.
	 */
	protected void setActionLinkText(final int stringId) {

		actionLink.setText(stringId);
	}

	/**
	 * Null until onCreateView has run.
	 */
	protected LinearLayout getContentLayout() {

		return contentLayout;
	}

	protected BankLayoutFooter getFooter() {

		return footer;
	}
}
