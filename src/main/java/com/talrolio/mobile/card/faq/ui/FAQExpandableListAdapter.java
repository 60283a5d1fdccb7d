/*
 * Shows FAQ entries as an expandable list in which each question is a group and its answer is that
 * group's single child. Group views render the question as HTML and choose the expand or collapse
 * icon and its content description from the expansion state. Child views take the answer HTML and,
 * on non-tablets, strip the tel link prefix before rendering it with ImageGetter and
 * FaqCustomTagHandler. When FAQUtils finds URLs in the answer, every URLSpan is swapped for a
 * ClickableSpan that opens the leaving-app modal. Both view builders reuse recycled views through
 * holder objects and retag their views with position-based strings on every bind.
 */
package com.talrolio.mobile.card.faq.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.faq.beans.FAQQuesAns;
import com.talrolio.mobile.card.faq.utils.FAQUtils;
import com.talrolio.mobile.card.faq.utils.FaqCustomTagHandler;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * This class provides an Adapter for processing the data to fill in relevant
 * fields as needed to fill up in the expandable list for showing all the
 * questions and their answers
 */
public class FAQExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Caches the answer TextView, so a recycled child row needs no second findViewById.
	 */
	private class ChildViewHolder {
		TextView textView;
	}

	/**
	 * Holds the group row's views, which are looked up once when the row is inflated and then
	 * reused on every later bind.
	 */
	private class GroupViewHolder {
		TextView titleView;
		ImageView indicatorView;
		LinearLayout indicatorContainer;
	}

	/**
	 * Resolves img sources in the answer HTML to bundled drawables. A source matches only when it
	 * equals, ignoring case, the current base URL from CardUrlManager followed by one of the three
	 * image-path string resources; any other source returns null.
	 */
	private class ImageGetter implements Html.ImageGetter {
		@Override
		public Drawable getDrawable(final String url) {
			int resourceId;

			if (url.equalsIgnoreCase(CardUrlManager.getCurrentUrl(activity)
					+ activity.getResources().getString(R.string.hce_image_path))) {
				resourceId = R.drawable.paysymbolhce;
			} else if (url.equalsIgnoreCase(CardUrlManager.getCurrentUrl(activity)
					+ activity.getResources().getString(R.string.androidpaylogo_image_path))) {
				resourceId = R.drawable.androidpaylogo;
			} else if(url.equalsIgnoreCase(CardUrlManager.getCurrentUrl(activity)
					+ activity.getResources().getString(R.string.howtopaytouch_image_path))){
				resourceId = R.drawable.howtopaytouch;
			}
			else
				// no local drawable for any other image URL
				return null;

			final Drawable drawable = activity.getResources().getDrawable(
					resourceId);
			// Html lays an image out by the drawable's bounds, so without setting them to the
			// intrinsic size the image would take up no space.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	}

	Activity activity;
	private List<FAQQuesAns> items;
	/**
	 * Marker removed from answers on phones, so that tel anchors lose their href.
	 */
	private String telPrefix = "href=\"tel:";
	private String textPrefix = "text_";
	private String imagePrefix = "img_";
	/**
	 * Combined with positions by string concatenation, e.g. group 3, child 0 gives "text_" +
	 * "answer" + 3 + 0 = "text_answer30".
	 */
	private String answerTextTag = textPrefix + "answer";
	private String questionTextTag = textPrefix + "question";

	public FAQExpandableListAdapter(final Activity activity,
			List<FAQQuesAns> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Casts the currently active activity to CardDrawerActivity, so this works only while that
	 * activity is in front. The tapped span's URL is passed to the modal under the key "URL", and
	 * the modal is shown with the tag "leavingAppModal".
	 */
	static void showLeavingAppModal(final Context context, final URLSpan span) {
		final CardDrawerActivity fragActivity = (CardDrawerActivity) DiscoverActivityManager.getActiveActivity();

		final FragmentManager fragManager = fragActivity.getSupportFragmentManager();
		final LeavingAppModal leavingApp = new LeavingAppModal();
		final Bundle browserArgs = new Bundle();
		browserArgs.putString("URL", span.getURL());
		leavingApp.setArguments(browserArgs);
		leavingApp.show(fragManager, "leavingAppModal");
	}

	/**
	 * Ignores childPosition and returns the whole FAQQuesAns for the group, because every group
	 * has exactly one child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// reference to the view which needs to change its content depending
		// on answer
		TextView answerTextView;
		// reference to the answer of the current item
		String answerContent = getFaq(groupPosition).getAns();

		// answer containing phone number links
		String telContent = null;
		// phone link prefix to remove
		String wrongTelNumber = null;

		// set the answerContentText
		boolean checkForTabletOrPhone = Utils.isTablet(activity);
		// On phones every occurrence of the tel marker is removed. For example, <a
		// href="tel:123">Call</a> becomes <a 123">Call</a>, so the anchor no longer carries an
		// href.
		if (!checkForTabletOrPhone) {
			// strip the phone numbers URLS
			if (answerContent.contains(telPrefix)) {
				telContent = answerContent;
				wrongTelNumber = telPrefix;
				answerContent = telContent.replace(wrongTelNumber, "");
			}
		}

		// lay a view
		View faqChildView;

		// The layout is inflated with no parent. The answer view is tagged by group and child
		// position for the item being bound.
		if (convertView == null) {
			faqChildView = ((LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.view_faq_child_item, null);

			ChildViewHolder holder = new ChildViewHolder();
			answerTextView = (TextView) faqChildView
					.findViewById(R.id.txt_faq_answer);
			answerTextView.setTag(answerTextTag + groupPosition + childPosition);
			holder.textView = answerTextView;
			faqChildView.setTag(holder);
		} else {
			// A recycled row may have shown another group, so its answer view is retagged for the
			// current position.
			faqChildView = convertView;
			ChildViewHolder holder = (ChildViewHolder) faqChildView.getTag();
			holder.textView.setTag(answerTextTag + groupPosition
					+ childPosition);
			answerTextView = holder.textView;
		}

		// The text is always set here, whether the row is new or recycled, so stale answers from
		// recycled rows are overwritten.
		setAnswerText(answerContent, answerTextView);

		return faqChildView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1; // always one child
	}

	public FAQQuesAns getFaq(final int position) {
		return items.get(position);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getFaq(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// The question is read before any view work; a group position outside items fails here.
		String title = getFaq(groupPosition).getQue();
		if (convertView == null) {
			LayoutInflater inflate = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			convertView = inflate.inflate(R.layout.view_faq_group_item, null);

			holder = new GroupViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_faq_title);
			holder.titleView.setTag(questionTextTag + groupPosition);
			holder.indicatorView = (ImageView) convertView
					.findViewById(R.id.img_explist_indicator);
			holder.indicatorContainer = (LinearLayout) convertView
					.findViewById(R.id.img_explist_indicator_container);
			holder.indicatorView.setTag(imagePrefix + "expand_collapse"
					+ groupPosition);

			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
			// Retagged on reuse so the tags follow the current group, not the one the row was
			// first built for.
			holder.titleView.setTag(questionTextTag + groupPosition);
			holder.indicatorView.setTag(imagePrefix + "expand_collapse"
					+ groupPosition);
		}

		// Parsed without an ImageGetter or tag handler, so markup in questions is rendered but
		// images are not resolved to local drawables.
		Spanned spannedTitle = Html.fromHtml(title);

		holder.titleView.setText(spannedTitle);
		if (isExpanded) {
			holder.indicatorView.setImageResource(R.drawable.card_collapse);
			// The drawable ID of card_collapse serves as the tag key, which satisfies
			// View.setTag's need for a resource ID as key; the stored value records which icon is
			// shown.
			holder.indicatorView.setTag(R.drawable.card_collapse,
					R.drawable.card_collapse);
		} else {
			holder.indicatorView.setImageResource(R.drawable.card_expand);
			holder.indicatorView.setTag(R.drawable.card_collapse,
					R.drawable.card_expand);
		}

		// Reads back the stored icon. When it is card_collapse (the group is expanded), the
		// description comes from expand_image_desc; otherwise it comes from collapse_image_desc.
		if (((Integer) holder.indicatorView.getTag(R.drawable.card_collapse)) == R.drawable.card_collapse)
			holder.indicatorView.setContentDescription(activity
					.getString(R.string.expand_image_desc));
		else
			holder.indicatorView.setContentDescription(activity
					.getString(R.string.collapse_image_desc));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void replaceLinkSpan(final SpannableString spanStrLocal,
			final URLSpan span) {
		// The range and flags are read first because they can no longer be read once the URLSpan
		// has been removed at the end.
		final int start = spanStrLocal.getSpanStart(span);
		final int end = spanStrLocal.getSpanEnd(span);
		final int flags = spanStrLocal.getSpanFlags(span);

		// The new span covers exactly the old link text and keeps the original URLSpan, so a tap
		// opens the modal with that URL instead of opening it directly.
		spanStrLocal.setSpan(new ClickableSpan() {
			@Override
			public void onClick(final View widget) {
				showLeavingAppModal(activity, span);
			}
		}, start, end, flags);

		// Removing the URLSpan leaves only the ClickableSpan to handle taps on that range.
		spanStrLocal.removeSpan(span);
	}

	private void setAnswerText(String answerContent, TextView answerTextView) {
		// The choice of rendering path rests only on whether FAQUtils.extractUrls finds any URL in
		// the raw answer.
		List<String> urls = FAQUtils.extractUrls(answerContent);

		if (!urls.isEmpty()) {
			// Answers with links get their links replaced by clickable spans
			setLinkedText(answerTextView, answerContent);
		} else {
			// Need to support images
			SpannableString spanStr = new SpannableString(Html.fromHtml(
					answerContent, new ImageGetter(), new FaqCustomTagHandler()));
			answerTextView.setText(spanStr);
			CommonUtils.setupTextLinks(activity, answerTextView, true);
		}
	}

	private void setLinkedText(TextView txtView, String str) {

		// Only the length of this plain parse is used, as the end of the range searched for
		// URLSpans.
		final Spanned originalSpanned = Html.fromHtml(str);

		final SpannableString spanStrLocal = new SpannableString(
				Html.fromHtml(str, new ImageGetter(), new FaqCustomTagHandler()));

		// Replace all the URL spans with spans that show the leaving app modal
		URLSpan spans[] = spanStrLocal.getSpans(0, originalSpanned.length(),
				URLSpan.class);

		// Every URLSpan found in that range is replaced with a modal-opening ClickableSpan before
		// the text is set on the view.
		for (URLSpan s : spans) {
			replaceLinkSpan(spanStrLocal, s);
		}

		txtView.setText(spanStrLocal);
		CommonUtils.setupTextLinks(activity, txtView, true);
	}

}
