package com.talrolio.mobile.bank.services.otis;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

import java.util.ArrayList;
import java.util.List;

/**
 * The account summary's message pager: one page a message (the page bundle's "dynamic" list),
 * showing its summary; a tap on a page shows the message in a modal.
 */
public class DynamicMessageViewPagerAdapter extends PagerAdapter {

	/** Whether a message's modal is showing. */
	public static boolean isModalShowing;

	public List<OtisMessagingDetails> messages;

	private final ViewPager pager;

	@SuppressWarnings("unchecked")
	public DynamicMessageViewPagerAdapter(final ViewPager pager, final View rootView, final Bundle pageBundle) {
		this.pager = pager;
		final Object dynamic = pageBundle == null ? null : pageBundle.getSerializable("dynamic");
		messages = dynamic instanceof List ? (List<OtisMessagingDetails>) dynamic
				: new ArrayList<OtisMessagingDetails>();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final OtisMessagingDetails message = messages.get(position);
		final View page = LayoutInflater.from(container.getContext()).inflate(R.layout.bank_dynamic_message_page,
				container, false);
		((TextView) page.findViewById(R.id.dynamic_message_summary)).setText(message.summary);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showMessage(message);
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	/** Shows again the modal of the message on the pager's current page, if there is a message. */
	public void showPendingMessages() {
		if (!messages.isEmpty()) {
			showMessage(messages.get(Math.min(pager.getCurrentItem(), messages.size() - 1)));
		}
	}

	private void showMessage(final OtisMessagingDetails message) {
		final EnhancedContentModal modal = new EnhancedContentModal(pager.getContext(), message.category,
				message.summary, R.string.ok);
		modal.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				isModalShowing = false;
			}
		});
		isModalShowing = true;
		modal.show();
	}
}
