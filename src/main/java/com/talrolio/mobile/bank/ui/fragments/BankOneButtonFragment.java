/*
 * Builds a one-button screen from a single inflated layout: a header progress indicator, an
 * optional title, a column of content rows, a main action button, a secondary action link and a
 * footer. Subclasses supply the rows through getContentItems, which falls back to getFallbackItems
 * when it returns null. Taps go to onActionButtonClick or onActionLinkClick, which onClick picks
 * by comparing the tapped view. The view fields are set only in onCreateView, so the protected
 * setters and getters need that call to have run first. A static error text view is styled here
 * and cleared when the view is destroyed.
 */
package com.talrolio.mobile.bank.ui.fragments;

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
 * Creates a Fragment with one big button to display to user
 */
public abstract class BankOneButtonFragment extends BaseFragment implements View.OnClickListener, FragmentOnBackPressed {

    private Button actionButton;
    private Button actionLink;
    private BankHeaderProgressIndicator headerProgress;
    private TextView noteTitle;
    private TextView noteMessage;
    private TextView pageTitle;
    public RelativeLayout relativeLayout;
    private LinearLayout contentTable;
    public TextView depositCheckHelpLink;

    private List<?> items;

    private ScrollView mainLayout;
    private BankLayoutFooter footer;
 // ERROR MODULES --
    private static TextView generalErrorText = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.bank_one_button_layout,
				null);

		relativeLayout = (RelativeLayout)view.findViewById(R.id.relative_layout);
		// Passing a null listener still marks the layout clickable, so taps on its background are
		// taken by the layout and do nothing.
		relativeLayout.setOnClickListener(null);

		headerProgress = (BankHeaderProgressIndicator) view
				.findViewById(R.id.header);

		contentTable = (LinearLayout) view.findViewById(R.id.content_table);

		actionButton = (Button) view.findViewById(R.id.actionButton);
		actionButton.setOnClickListener(this);

		actionLink = (Button) view.findViewById(R.id.actionLink);
		actionLink.setOnClickListener(this);

		final TextView topNote = (TextView) view
				.findViewById(R.id.top_note_text);
		// The top note and both note views always start hidden; subclasses can reveal the notes
		// through getNoteTitle and getNoteMessage.
		topNote.setVisibility(View.GONE);

		noteTitle = (TextView) view.findViewById(R.id.note_text_title);
		noteTitle.setVisibility(View.GONE);

		noteMessage = (TextView) view.findViewById(R.id.note_text_msg);
		noteMessage.setVisibility(View.GONE);

		depositCheckHelpLink = (TextView) view.findViewById(R.id.deposit_check_help_link);
		items = getContentItems();

		pageTitle = (TextView) view.findViewById(R.id.page_title);
		if (!CommonUtils.isNullOrEmpty(getPageTitle())) {
			pageTitle.setVisibility(View.VISIBLE);
			pageTitle.setText(getPageTitle());
		} else {
			pageTitle.setVisibility(View.GONE);
		}

		mainLayout = (ScrollView) view.findViewById(R.id.main_layout);

		// Only null triggers the fallback; an empty list is kept and simply adds no rows.
		if (items == null) {
			items = getFallbackItems();
		}

		footer = (BankLayoutFooter) view.findViewById(R.id.bank_footer);
		// isNoteVisible is read once here, so an override must give its answer before the view is
		// created; later changes do not reach the footer.
		footer.setNoteVisible(isNoteVisible());

		addViews(contentTable, items);

	    // ---------------------ERROR MODULE - START-----------------------
        generalErrorText = (TextView) view.findViewById(R.id.general_error);
        // generalErrorText is static, so every instance shares it and the most recent onCreateView
        // owns it. The font is loaded from assets on each call, and the size of 18 is in scaled
        // pixels.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome.ttf");
        generalErrorText.setTypeface(tf);
        generalErrorText.setTextSize(18);
        // ---------------------ERROR MODULE - END-------------------------

		return view;
	}

	abstract protected List<ViewPagerListItem> getContentItems();

	abstract protected List<RelativeLayout> getFallbackItems();

	abstract protected void onActionButtonClick();

	abstract protected void onActionLinkClick();

	protected String getPageTitle() {
		return null;
	}

	public void addViews(final LinearLayout rootLayout, final List<?> items) {
		if ((rootLayout != null) && (items != null)) {
			// Every element is cast to View as it is added, so either item list must hold views; a
			// null root or list adds nothing.
			for (final View item : (List<View>) items) {
				rootLayout.addView(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views other than the button and the link are ignored.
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

	public boolean isNoteVisible() {
		return false;
	}

	protected void hideNotes() {
		noteTitle.setVisibility(View.GONE);
		noteMessage.setVisibility(View.GONE);
	}

	/**
	 * resId is a string resource id, not literal text.
	 */
	protected void setActionButtonText(final int resId) {
		actionButton.setText(resId);
	}

	protected void setActionLinkText(final int resId) {
		actionLink.setText(resId);
	}

	protected BankHeaderProgressIndicator getHeaderProgress() {
		return headerProgress;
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
		return noteMessage;
	}

	protected LinearLayout getContentTable() {
		return contentTable;
	}

	protected BankLayoutFooter getFooter() {
		return footer;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static for every instance, even when another instance's view set it
        // last.
        generalErrorText = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (generalErrorText != null) {
            generalErrorText = null;
        }
    }
}
