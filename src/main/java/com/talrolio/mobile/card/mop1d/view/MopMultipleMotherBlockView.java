/*
 * Inflates the multiple mother-block layout and wraps its sub-blocks in holder objects, so data
 * can be bound without repeated lookups. setupView finds the pattern block and builds two offer
 * holders (block1 and block3), one theme holder and one category holder. Each holder's views are
 * searched inside its own sub-block. The two holder classes only keep view references and the root
 * block they were found in.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;

public class MopMultipleMotherBlockView extends RelativeLayout {

	private RelativeLayout patternBlock;
	/**
	 * Offer holders in layout order: index 0 wraps block1 and index 1 wraps block3.
	 */
	private ArrayList<OffersViewHolder> offersHolders = new ArrayList<OffersViewHolder>();
	private ArrayList<CategoryOrThemeViewHolder> themeHolders = new ArrayList<CategoryOrThemeViewHolder>();
	private ArrayList<CategoryOrThemeViewHolder> categoryHolders = new ArrayList<CategoryOrThemeViewHolder>();
	private Context context;

	public MopMultipleMotherBlockView(final Context context) {
		super(context);
		this.context = context;
		setupView();
	}

	public MopMultipleMotherBlockView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupView();
	}

	public MopMultipleMotherBlockView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupView();
	}

	/**
	 * Set up the view for populating it with display data
	 */
	public void setupView() {
		inflate(context, R.layout.mop_multiple_featured_mother_block, this);
		// Each sub-block is searched under this pattern block, so the ids below must exist inside
		// it.
		patternBlock = (RelativeLayout) findViewById(R.id.mother_block_pattern2Id);
		offersHolders.add(createOffersHolder(patternBlock
				.findViewById(R.id.block1)));
		offersHolders.add(createOffersHolder(patternBlock
				.findViewById(R.id.block3)));
		// The theme and category blocks use the same child ids, so one factory builds holders for
		// both.
		this.themeHolders.add(createCategoryHolder(patternBlock
				.findViewById(R.id.themeblock)));
		this.categoryHolders.add(createCategoryHolder(patternBlock
				.findViewById(R.id.categoryblock)));
	}

	/**
	 * Searches within the given block only, so identical child ids in block1 and block3 resolve to
	 * separate views.
	 */
	private OffersViewHolder createOffersHolder(View view) {

		final OffersViewHolder offersToHold = new OffersViewHolder();
		offersToHold.merchantImage = (ImageView) view.findViewById(R.id.merchantImg);
		offersToHold.description = (TextView) view.findViewById(R.id.description);
		offersToHold.merchantName = (TextView) view.findViewById(R.id.merchantName);
		offersToHold.endDate = (TextView) view.findViewById(R.id.end_date);
		offersToHold.redemptionType = (TextView) view.findViewById(R.id.redemptionType);
		offersToHold.root = view;
		return offersToHold;
	}
	/**
	 * Looks up the image and name views inside the given theme or category block and keeps that
	 * block as root.
	 */
	private CategoryOrThemeViewHolder createCategoryHolder(View view) {
		final CategoryOrThemeViewHolder categoryOrThemeToHold = new CategoryOrThemeViewHolder();
		categoryOrThemeToHold.image = (ImageView) view.findViewById(R.id.category_or_theme_image);
		categoryOrThemeToHold.name = (TextView) view.findViewById(R.id.category_or_theme_name);
		categoryOrThemeToHold.root = view;
		return categoryOrThemeToHold;
	}

	/**
	 * Plain holder for one offer block's views; root is the block that was searched.
	 */
	public static class OffersViewHolder {
		public ImageView merchantImage;
		public TextView description;
		public TextView merchantName;
		public TextView redemptionType;
		public TextView endDate;
		public View root;
		
	}
	public static class CategoryOrThemeViewHolder{
		public ImageView image;
		public TextView name;
		public View root;
	}
}
