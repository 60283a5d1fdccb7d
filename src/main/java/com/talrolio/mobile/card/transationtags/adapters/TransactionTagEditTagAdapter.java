/*
 * Supplies rows for a list of editable transaction tags, each showing the tag name and its
 * transaction count in two colours, e.g. "Food (3)". A model whose name matches the learn-how
 * string resource is shown as a tutorial link instead of a tag. Clicks on a row's forward icon and
 * tag name reach OnTagEditListener as edit and remove with the row position and model, and the
 * link opens the tutorial through TransactionTagUtils. The two colour spans are static, so all
 * instances share the pair set by the latest constructor call.
 */
package com.talrolio.mobile.card.transationtags.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagsMasterFragment;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionTagEditTagAdapter extends BaseAdapter {

	Context context;
	/**
	 * May be null, which makes getCount return 0, getTagModel return null and getItemId return -1.
	 */
	private List<TransactionTagModel> tagModels;
	/**
	 * Static, so one span pair serves every instance; each constructor replaces it with colours
	 * from its own context's resources.
	 */
	private static ForegroundColorSpan primaryTagSpan;
	private static ForegroundColorSpan secondaryTagSpan;
	OnTagEditListener editListener;
	/**
	 * Holds the simple name of TransactionTagsMasterFragment and is passed to the tutorial helper.
	 */
	String logTag = TransactionTagsMasterFragment.class.getSimpleName();

	public TransactionTagEditTagAdapter(final Context context,
										final OnTagEditListener editListener,
										final List<TransactionTagModel> data) {
		this.context = context;
		this.editListener = editListener;
		this.tagModels = data;
		TransactionTagEditTagAdapter.primaryTagSpan = new ForegroundColorSpan(
				this.context.getResources().getColor(R.color.transaction_tag_editable_tag_text_color1));
		TransactionTagEditTagAdapter.secondaryTagSpan = new ForegroundColorSpan(
				this.context.getResources().getColor(R.color.transaction_tag_editable_tag_text_color2));
	}

	@Override
	public int getCount() {
		return this.tagModels == null ? 0 :this.tagModels.size();
	}

	@Override
	public Object getItem(final int position) {
		return getTagModel(position);
	}

	public TransactionTagModel getTagModel(final int position) {
		return this.tagModels == null ? null :this.tagModels.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Row ids are the models' tag ids, not positions.
		return this.tagModels == null ? -1 :getTagModel(position).getTagId();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;

		final LayoutInflater infalInflater = (LayoutInflater)
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(convertView == null) {
			// Inflated against the parent without attaching, so the row takes the parent's layout
			// params.
			convertView = infalInflater.inflate(
					R.layout.transaction_tag_edit_tag_list_row_layout, parent, false);

			viewHolder = new ViewHolder(this);

			viewHolder.tagNameView = (TextView) convertView.findViewById(R.id.transaction_tag_listrow_view_tag_name);
			viewHolder.forwardIcon = (ImageView) convertView.findViewById(R.id.transaction_tag_listrow_view_forward);
			viewHolder.linkView = (TextView) convertView.findViewById(R.id.transaction_tag_link_tv);
			viewHolder.tagContainer = (LinearLayout) convertView.findViewById(R.id.transaction_tag_listrow_view_tag_container);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The model must be non-null with a non-null name, as its name is read right away.
		final TransactionTagModel model = getTagModel(position);

		// A name equal, ignoring case, to the learn-how string turns the row into the tutorial
		// link, with the name, icon and container hidden.
		if(model.getTagName().equalsIgnoreCase(this.context.getResources().getString(
				R.string.transaction_tag_learn_to_how))){
			viewHolder.forwardIcon.setVisibility(View.GONE);
			viewHolder.tagNameView.setVisibility(View.GONE);
			viewHolder.tagContainer.setVisibility(View.GONE);
			viewHolder.linkView.setVisibility(View.VISIBLE);
			viewHolder.linkView.setOnClickListener(new TutorialLinkClickListener(this));
		}
		else {
			// Both branches set every view's visibility, since a recycled row may have last shown
			// the other kind.
			viewHolder.linkView.setVisibility(View.GONE);
			viewHolder.tagContainer.setVisibility(View.VISIBLE);
			viewHolder.forwardIcon.setVisibility(View.VISIBLE);
			viewHolder.tagNameView.setVisibility(View.VISIBLE);
			bindTagText(viewHolder.tagNameView, model);
		}

		// The listeners are rebuilt on every bind with the current position, so a recycled row
		// reports its new position.
		viewHolder.forwardIcon.setTag("Image View: " + position);
		viewHolder.forwardIcon.setClickable(true);
		viewHolder.forwardIcon.setOnClickListener(new TagEditClickListener(this, position));

		viewHolder.tagNameView.setTag("Tag Name: " + position);
		viewHolder.tagNameView.setClickable(true);
		viewHolder.tagNameView.setOnClickListener(new TagRemoveClickListener(this, position));
		viewHolder.linkView.setTag("Link Tag: " + position);


		return convertView;
	}

	/**
	 * Replaces the tag models with the given list, if the adapter already holds a list
	 * @param data the new tag models
	 */
	public void updateTags(final ArrayList<TransactionTagModel> data) {
		// With no list held, the new data is ignored and no refresh is sent.
		if(this.tagModels != null) {
			this.tagModels = data;
			notifyDataSetChanged();
		} //End if tagModels list is not null
	} //end updateTags method

	/**
	 * Fill in the passed in <code>TextView</code> with the given <code>TransactionTagModel</code>
	 * information and apply pre-defined styles to the text.
	 *
	 * @param view the <code>TextView</code> view that will be updated
	 * @param model the model that contains tag's information
	 */
	private void bindTagText(final TextView view, final TransactionTagModel model) {
		// For the name Food and a count of 3 this builds "Food (3)".
		final Spannable spannable = new SpannableString(String.format("%s (%s)", model.getTagName(),
				model.getTransactionCount()));

		// The name's length marks where the count part begins.
		final int tagLength = model.getTagName().length();

		// The primary colour covers indices 0 up to tagLength, exclusive: "Food" in "Food (3)".
		spannable.setSpan(TransactionTagEditTagAdapter.primaryTagSpan, 0, tagLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The secondary span starts past the space at tagLength + 1; for "Food (3)" that is 5 to
		// 8, covering "(3)".
		spannable.setSpan(TransactionTagEditTagAdapter.secondaryTagSpan, tagLength + 1, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(spannable);
	}

	//
	// Inner Types
	//

	static class TutorialLinkClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final TransactionTagEditTagAdapter adapter;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			// Opens the tutorial with the adapter's context and logTag.
			TransactionTagUtils.showTagTutorial(adapter.context, adapter.logTag);
		}

		//
		// Constructor
		//

		TutorialLinkClickListener(final TransactionTagEditTagAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}

	//
	// Inner Types
	//

	static class TagEditClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final TransactionTagEditTagAdapter adapter;
		final int position;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			// The model is read again at click time, so after updateTags it comes from the new
			// list at this position.
			final TransactionTagModel model = adapter.getTagModel(position);
			adapter.editListener.onTagEdit(position, model);
		}

		//
		// Constructor
		//

		TagEditClickListener(final TransactionTagEditTagAdapter adapter,
				final int position) {
			super();
			this.adapter = adapter;
			// The position is fixed when the row is bound and is passed as is to onTagEdit.
			this.position = position;
		}
	}

	//
	// Inner Types
	//

	static class TagRemoveClickListener
	implements View.OnClickListener {

		//
		// Instance Data
		//

		final TransactionTagEditTagAdapter adapter;
		final int position;

		//
		// Implemented Methods
		//

		@Override
		public void onClick(final View v) {
			final TransactionTagModel model = adapter.getTagModel(position);
			// Reports a remove for the model at the bound position; the adapter's list is left
			// unchanged.
			adapter.editListener.onTagRemove(position, model);
		}

		//
		// Constructor
		//

		TagRemoveClickListener(final TransactionTagEditTagAdapter adapter,
				final int position) {
			super();
			this.adapter = adapter;
			this.position = position;
		}
	}

	/**
	 * Interface for notifying users of adapter about different user actions within the adapter UI.
	 *
	 */
	public interface OnTagEditListener {
		/**
		 * Called from a forward icon click with the row position and its model.
		 */
		void onTagEdit(final int position, TransactionTagModel model);

		/**
		 * Called from a tag name click with the row position and its model.
		 */
		void onTagRemove(final int position, TransactionTagModel model);
	}

	//
	// Inner Types
	//

	static final class ViewHolder {

		//
		// Instance Data
		//

		TextView tagNameView;
		ImageView forwardIcon;
		LinearLayout tagContainer;
		TextView linkView;
		final TransactionTagEditTagAdapter adapter;

		//
		// Constructor
		//

		ViewHolder(final TransactionTagEditTagAdapter adapter) {
			super();
			this.adapter = adapter;
		}
	}
} //end TransactionTagEditTagAdapter class
