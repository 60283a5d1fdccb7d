/*
 * Lays out a grid of offer tiles inside one LinearLayout and decides which tiles show for a block
 * type. initViews inflates mop_mega_block once and wraps each tile in a ViewHolder, building a
 * tablet set or a phone set for the orientation at construction time. applyBlockMapping then hides
 * or shows rows and tiles from the mapper's row start value, collects the list positions of the
 * tiles left visible into mappedIndexes, and gives margins only to those tiles. The caller gets
 * those positions back and can fill the matching holders from getListOfGenratedView, whose
 * positions they index.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.beans.MopBlockDataMapper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

public class MopMegaBlockView extends LinearLayout {

	private final String className = MopMegaBlockView.class.getSimpleName();
	/**
	 * Assigned in every constructor before initViews runs, because inflate in initViews reads this
	 * field.
	 */
	private Context context;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private LinearLayout thirdLayout;
	/**
	 * Set at the end of initViews in both branches; applyMargins needs it to turn marginDp into
	 * pixels, so margins cannot be applied before initViews.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * Margin in density-independent pixels, put on all four sides of each mapped tile.
	 */
	private final int marginDp = 5;
	/**
	 * One entry per tile, in the order initViews adds them; mappedIndexes and the caller refer to
	 * tiles by position in this list, so that add order matters. It is initialised at declaration,
	 * so the list exists when a constructor calls initViews.
	 */
	private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();
	/**
	 * Positions in viewHolders of the tiles shown by the last mapping; applyBlockMapping returns
	 * this same list, so a later call clears and refills the list an earlier caller holds.
	 */
	private ArrayList<Integer> mappedIndexes = new ArrayList<Integer>();
	// order in which the visible tiles are reported, per block type and orientation
	private int[] indexesType1Portrait = { 0, 2, 1, 6, 7 };
	/**
	 * Values are ViewHolder.index numbers of the phone holders, which in both phone sets equal
	 * list positions; landscape tables refer to the eleven-holder landscape set and portrait
	 * tables to the eight-holder portrait set.
	 */
	private int[] indexesType1Landscape = { 0, 2, 4, 7, 8 };
	private int[] indexesType2Portrait = { 0, 2, 1, 5 };
	private int[] indexesType2Landscape = { 5, 6, 9, 10 };
	private int[] indexesType3Portrait = { 1, 4, 5, 6, 7 };
	private int[] indexesType3Landscape = { 2, 4, 6, 7, 8 };
	private int[] indexesType4Portrait = { 2, 3, 4, 6, 7 };
	private int[] indexesType4Landscape = { 2, 3, 4, 7, 8 };
	private int[] indexesType5Portrait = { 2, 3, 4, 5 };
	private int[] indexesType5Landscape = { 0, 2, 4, 5 };

	/**
	 * Row start value of the last phone mapping; getMappedViewIndex reads it to pick an index
	 * table. Only the phone branch sets it.
	 */
	private int mapperType;

	/**
	 * Each constructor stores the context before calling initViews, since inflate there uses the
	 * field.
	 */
	public MopMegaBlockView(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	public MopMegaBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public MopMegaBlockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews();
	}

	/**
	 * Reads the orientation from the activity DiscoverActivityManager reports as active, not from
	 * this view's context. Landscape and the square constant are treated alike throughout this
	 * class; any other value matches no branch.
	 */
	public static int getDisplayOrientation() {
		return DiscoverActivityManager.getActiveActivity().getResources()
				.getConfiguration().orientation;
	}

	/**
	 * Inflates the layout and collects the tiles for the current device type
	 * and orientation.
	 */
	public void initViews() {
		// Inflates with this view as root, so the three rows become its children and findViewById
		// below reaches them. Each call inflates another copy and appends more holders; the
		// constructors call it once.
		inflate(context, R.layout.mop_mega_block, this);
		// Tablet holders get no index, so index stays 0 and tablet mapping uses list positions
		// alone.
		if (Utils.isTablet(getContext())) {
			firstLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_firstLL));
			secondLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_secondLL));
			thirdLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_thirdLL));
			// Tablet set of eight holders: position 0 is the whole first row, 1 to 6 are tiles of
			// the second row, and 7 is the whole third row.
			viewHolders.add(createViewHolder(firstLayout));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_simple_firstTileLL)));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_ft_firstblock)));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_st_firstblock)));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_st_secondblock)));
			viewHolders
					.add(createViewHolder(secondLayout
							.findViewById(R.id.mop_mega_block_simple_secondTileLL)));
			viewHolders.add(createViewHolder(thirdLayout));
			displayMetrics = getContext().getResources().getDisplayMetrics();
		} else {
			// check for screen orientation
			if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				// Phone landscape set of eleven holders, each given an index equal to its list
				// position, which the landscape tables match against.
				firstLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_firstLL));
				secondLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_secondLL));
				thirdLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_thirdLL));
				viewHolders.add(createIndexedViewHolder(firstLayout, 0));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_simple_firstTileLL),
								1));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_ft_simple_firstblock),
								2));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_ft_secondblock),
								3));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_ft_simple_thirdblock),
								4));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_simple_secondTileLL),
								5));
				viewHolders
						.add(createIndexedViewHolder(thirdLayout, 6));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_ft_simple_secondblock),
								7));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_ft_simple_forthblock),
								8));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_tr_firstblock),
								9));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout
										.findViewById(R.id.mop_mega_block_tr_secondblock),
								10));
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				// Phone portrait set of eight holders: the first and third rows are split into
				// tiles, while the second row is one holder at position 5.
				firstLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_firstLL));
				secondLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_secondLL));
				thirdLayout = ((LinearLayout) findViewById(R.id.mop_mega_block_thirdLL));
				viewHolders.add(createIndexedViewHolder(firstLayout
						.findViewById(R.id.mop_mega_block_frfl_firstblock), 0));
				viewHolders
						.add(createIndexedViewHolder(
								firstLayout
										.findViewById(R.id.mop_mega_block_frfl_secondblock),
								1));
				viewHolders
						.add(createIndexedViewHolder(
								firstLayout
										.findViewById(R.id.mop_mega_block_fr_secondLL),
								2));
				viewHolders
						.add(createIndexedViewHolder(
								firstLayout
										.findViewById(R.id.mop_mega_block_frtl_firstblock),
								3));
				viewHolders
						.add(createIndexedViewHolder(
								firstLayout
										.findViewById(R.id.mop_mega_block_frtl_secondblock),
								4));
				viewHolders
						.add(createIndexedViewHolder(
								secondLayout,
								5));
				viewHolders
						.add(createIndexedViewHolder(
								thirdLayout
										.findViewById(R.id.mop_mega_block_trfl_firstblock),
								6));
				viewHolders
						.add(createIndexedViewHolder(
								thirdLayout
										.findViewById(R.id.mop_mega_block_trfl_secondblock),
								7));
			}
			// Runs for every phone orientation, but if the orientation matched neither branch no
			// holders were added and the three row fields stay null.
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
	}

	/**
	 * Sets visibility for the mapper's row start value, then records which holders are visible and
	 * applies margins to them, returning the mappedIndexes field itself. Orientation is read again
	 * here, so it must agree with the one at construction for the index tables to fit the holders
	 * built then.
	 */
	public ArrayList<Integer> applyBlockMapping(
			MopBlockDataMapper mopBlockDataMapper) {
		if (Utils.isTablet(getContext())) {
			// Cleared here because the tablet branch of getMappedViewIndex only appends; without
			// this each call would add the earlier positions again.
			mappedIndexes.clear();
			// Resets each row and its direct children to visible so each case starts from a known
			// state; tiles nested deeper keep their earlier visibility unless the case sets them.
			showAllChildren(firstLayout);
			showAllChildren(secondLayout);
			showAllChildren(thirdLayout);
			// A value outside 1 to 6 keeps the state from showAllChildren. Example, case 3: rows
			// one and three are gone and only tiles 1, 4 and 5 stay visible, so the mapping is [1,
			// 4, 5].
			switch (mopBlockDataMapper.getRowStart()) {
			// Worked: row one and tiles 1, 2, 4 and 6 are gone, leaving tiles 3 and 5 and the
			// third row at 7, mapped as [3, 5, 7].
			case 1:
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.VISIBLE);
				break;
			case 2:
				firstLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				// Row two is hidden, yet its tiles are also set gone, because getMappedViewIndex
				// checks each holder's own visibility and would otherwise count tiles inside a
				// hidden row; the mapping is [0, 7].
				secondLayout.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.GONE);
				break;
			case 3:
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.VISIBLE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.VISIBLE);
				break;
			case 4:
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.VISIBLE);
				break;
			case 5:
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.VISIBLE);

				break;
			// Only the two simple tiles of row two stay visible, mapped as [1, 6].
			case 6:
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.GONE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_firstTileLL)
						.setVisibility(View.VISIBLE);
				secondLayout
						.findViewById(R.id.mop_mega_block_simple_secondTileLL)
						.setVisibility(View.VISIBLE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_firstTileLL)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_firstblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_st_secondblock)
						.setVisibility(View.GONE);
				secondLayout.findViewById(R.id.mop_mega_block_secondTileLL)
						.setVisibility(View.GONE);
				break;
			}
			// Must come after the visibility changes above and before applyMargins, which reads
			// mappedIndexes.
			getMappedViewIndex();
			applyMargins();
		} else {
			mappedIndexes.clear();
			showAllChildren(firstLayout);
			showAllChildren(secondLayout);
			showAllChildren(thirdLayout);
			// Stored for getMappedViewIndex; a value outside 1 to 5 changes no visibility here and
			// maps no tiles.
			mapperType = mopBlockDataMapper.getRowStart();
			switch (mapperType) {
			case 1:
				// Worked: holders 0, 1, 2, 6 and 7 stay visible while 3, 4 and row two at 5 are
				// gone; the type 1 portrait table {0, 2, 1, 6, 7} orders them as [0, 2, 1, 6, 7].
				if(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT){
					firstLayout.setVisibility(View.VISIBLE);
					// findViewById on a view matches the view itself first, so these are
					// firstLayout's own params, given weight 0.6.
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstLayout
							.findViewById(R.id.mop_mega_block_firstLL)
							.getLayoutParams();
					firstLayoutParams.weight = 0.6f;
					firstLayout.findViewById(R.id.mop_mega_block_firstLL)
							.setLayoutParams(firstLayoutParams);
					secondLayout.setVisibility(View.GONE);
					thirdLayout.setVisibility(View.VISIBLE);
					
					firstLayout.findViewById(R.id.mop_mega_block_frfl_firstblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_secondLL).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_secondblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_thirdLL).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_secondblock).setVisibility(View.GONE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_firstblock).setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_secondblock).setVisibility(View.VISIBLE);
				}
				// Worked: row one and tiles 2, 4, 7 and 8 stay while 3, 5 and row three at 6 are
				// gone; the type 1 landscape table yields [0, 2, 4, 7, 8], and a visible holder
				// absent from that table, such as 1, is left out.
				if(getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE || getDisplayOrientation() == Configuration.ORIENTATION_SQUARE){
					firstLayout.setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					// Gives the three column groups of row two equal weights of 1.0; case 4 sets
					// them to 0.33 instead.
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_first_layout)
							.getLayoutParams();
					firstLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)
							.getLayoutParams();
					secondLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams thirdLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_second_layout)
							.getLayoutParams();
					thirdLayoutParams.weight = 1.0f;
					thirdLayout.setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_firstblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_thirdblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_secondblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_forthblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_secondTileLL).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_thirdTileLL).setVisibility(View.GONE);
				
				}
				break;
			case 2:
				// Worked: holders 0, 1, 2 and 5 are visible and 3, 4, 6 and 7 are gone; the type 2
				// portrait table {0, 2, 1, 5} orders them as [0, 2, 1, 5].
				if(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT){
					firstLayout.setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstLayout
							.findViewById(R.id.mop_mega_block_firstLL)
							.getLayoutParams();
					firstLayoutParams.weight = 0.6f;
					firstLayout.findViewById(R.id.mop_mega_block_firstLL)
							.setLayoutParams(firstLayoutParams);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_firstblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_secondLL).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_secondblock).setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_thirdLL).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_secondblock).setVisibility(View.GONE);
					// thirdLayout.findViewById on its own id returns thirdLayout itself.
					thirdLayout.findViewById(R.id.mop_mega_block_thirdLL).setVisibility(View.GONE);
					// The third row's tiles are set gone as well as the row, since mapping checks
					// each holder's own visibility.
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_firstblock).setVisibility(View.GONE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_secondblock).setVisibility(View.GONE);
				}
				// Worked: row one is gone, tile 5 and row three at 6 are shown along with tiles 9
				// and 10, giving [5, 6, 9, 10] from the type 2 landscape table.
				if(getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE || getDisplayOrientation() == Configuration.ORIENTATION_SQUARE){
					firstLayout.setVisibility(View.GONE);
					secondLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_first_layout)
							.getLayoutParams();
					firstLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)
							.getLayoutParams();
					secondLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams thirdLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_second_layout)
							.getLayoutParams();
					thirdLayoutParams.weight = 1.0f;
					secondLayout.findViewById(R.id.mop_mega_block_simple_firstTileLL).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_secondTileLL).setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_tr_firstblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_tr_secondblock).setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT){
					firstLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstLayout
							.findViewById(R.id.mop_mega_block_firstLL)
							.getLayoutParams();
					// Row one shrinks to weight 0.3; holders 1, 4, 5, 6 and 7 stay visible and 0,
					// 2 and 3 are gone, matching the type 3 portrait table as [1, 4, 5, 6, 7].
					firstLayoutParams.weight = 0.3f;
					firstLayout.findViewById(R.id.mop_mega_block_firstLL)
							.setLayoutParams(firstLayoutParams);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_secondblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_secondLL).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_secondblock).setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_firstblock).setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_secondblock).setVisibility(View.VISIBLE);
					
				}
				// Worked: row one, tile 3 and tile 5 are gone while 2, 4, row three at 6, 7 and 8
				// are visible, giving [2, 4, 6, 7, 8].
				if(getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE || getDisplayOrientation() == Configuration.ORIENTATION_SQUARE){
					firstLayout.setVisibility(View.GONE);
					secondLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_first_layout)
							.getLayoutParams();
					firstLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)
							.getLayoutParams();
					secondLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams thirdLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_second_layout)
							.getLayoutParams();
					thirdLayoutParams.weight = 1.0f;
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_firstblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_thirdblock).setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_secondblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_forthblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_secondTileLL).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_thirdTileLL).setVisibility(View.GONE);
				}
				break;
			case 4:
				// Worked: holders 0, 1 and row two at 5 are gone, leaving 2, 3, 4, 6 and 7, mapped
				// as [2, 3, 4, 6, 7].
				if(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT){
					firstLayout.setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstLayout
							.findViewById(R.id.mop_mega_block_firstLL)
							.getLayoutParams();
					firstLayoutParams.weight = 0.6f;
					firstLayout.findViewById(R.id.mop_mega_block_firstLL)
							.setLayoutParams(firstLayoutParams);
					firstLayout.findViewById(R.id.mop_mega_block_fr_firstLL).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_secondblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_secondLL).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_firstblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_secondblock).setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_firstblock).setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_secondblock).setVisibility(View.VISIBLE);
				}
				if(getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE || getDisplayOrientation() == Configuration.ORIENTATION_SQUARE){
					firstLayout.setVisibility(View.GONE);
					secondLayout.setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_first_layout)
							.getLayoutParams();
					// The three column groups share row two in equal 0.33 weights; with
					// ft_secondblock shown, tiles 2, 3, 4, 7 and 8 are mapped in that order.
					firstLayoutParams.weight = 0.33f;
					LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)
							.getLayoutParams();
					secondLayoutParams.weight = 0.33f;
					LinearLayout.LayoutParams thirdLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_second_layout)
							.getLayoutParams();
					thirdLayoutParams.weight = 0.33f;
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_firstblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_thirdblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_secondblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_forthblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_secondTileLL).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_thirdTileLL).setVisibility(View.GONE);
				}
				break;
			case 5:
				// Worked: holders 0, 1, 6 and 7 are gone, leaving 2, 3, 4 and row two at 5, mapped
				// as [2, 3, 4, 5].
				if(getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT){
					firstLayout.setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstLayout
							.findViewById(R.id.mop_mega_block_firstLL)
							.getLayoutParams();
					firstLayoutParams.weight = 0.6f;
					firstLayout.findViewById(R.id.mop_mega_block_fr_firstLL).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_firstblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_frfl_secondblock).setVisibility(View.GONE);
					firstLayout.findViewById(R.id.mop_mega_block_fr_secondLL).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_firstblock).setVisibility(View.VISIBLE);
					firstLayout.findViewById(R.id.mop_mega_block_frtl_secondblock).setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					thirdLayout.findViewById(R.id.mop_mega_block_thirdLL).setVisibility(View.GONE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_firstblock).setVisibility(View.GONE);
					thirdLayout.findViewById(R.id.mop_mega_block_trfl_secondblock).setVisibility(View.GONE);
				}
				// Worked: tiles 3, 7 and 8 and row three are gone, leaving row one at 0 with 2, 4
				// and 5, mapped as [0, 2, 4, 5].
				if(getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE || getDisplayOrientation() == Configuration.ORIENTATION_SQUARE){
					firstLayout.setVisibility(View.VISIBLE);
					secondLayout.setVisibility(View.VISIBLE);
					thirdLayout.setVisibility(View.GONE);
					LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_first_layout)
							.getLayoutParams();
					firstLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams secondLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_secondblock)
							.getLayoutParams();
					secondLayoutParams.weight = 1.0f;
					LinearLayout.LayoutParams thirdLayoutParams = (LinearLayout.LayoutParams) secondLayout
							.findViewById(R.id.mop_mega_block_ft_simple_block_second_layout)
							.getLayoutParams();
					thirdLayoutParams.weight = 1.0f;
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_firstblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_secondblock).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_secondblock).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_thirdblock).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_ft_simple_forthblock).setVisibility(View.GONE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_secondTileLL).setVisibility(View.VISIBLE);
					secondLayout.findViewById(R.id.mop_mega_block_simple_thirdTileLL).setVisibility(View.GONE);
				}
				break;
			}
			// Phone mapping follows the index table's order, not list order, so margins go to
			// exactly the tiles the table names.
			getMappedViewIndex();
			applyMargins();
		}
		return mappedIndexes;
	}

	/**
	 * Returns the live holder list; the positions returned by applyBlockMapping index into it.
	 */
	public ArrayList<ViewHolder> getListOfGenratedView() {
		return viewHolders;
	}

	/**
	 * Looks up the same five child ids under the given tile or row; a view lacking one of them
	 * leaves that field null, and for a whole row the first matching descendant is taken.
	 */
	private ViewHolder createViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.merchantImage = ((ImageView) view
				.findViewById(R.id.merchantImg));
		viewHolder.description = ((TextView) view
				.findViewById(R.id.description));
		viewHolder.merchantName = ((TextView) view
				.findViewById(R.id.merchantName));
		viewHolder.endDate = ((TextView) view.findViewById(R.id.end_date));
		viewHolder.redemptionType = (TextView) view
				.findViewById(R.id.redemptionType);
		viewHolder.view = view;
		return viewHolder;
	}

	/**
	 * Same lookups as createViewHolder, plus the index that the phone index tables match against.
	 */
	private ViewHolder createIndexedViewHolder(View view, int index) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.merchantImage = ((ImageView) view
				.findViewById(R.id.merchantImg));
		viewHolder.description = ((TextView) view
				.findViewById(R.id.description));
		viewHolder.merchantName = ((TextView) view
				.findViewById(R.id.merchantName));
		viewHolder.endDate = ((TextView) view.findViewById(R.id.end_date));
		viewHolder.redemptionType = (TextView) view
				.findViewById(R.id.redemptionType);
		viewHolder.view = view;
		viewHolder.index = index;
		return viewHolder;
	}

	/**
	 * Tablet: appends, in list order, the position of each holder whose own view is VISIBLE,
	 * relying on the caller to clear first. Phone: collects visible positions, then walks the
	 * table for mapperType and adds, for each entry, the first visible holder with that index, so
	 * output follows table order and omits visible holders the table does not name.
	 */
	private ArrayList<Integer> getMappedViewIndex() {
		if (Utils.isTablet(getContext())) {
			for (int i = 0; i < viewHolders.size(); i++) {
				if (viewHolders.get(i).view.getVisibility() == View.VISIBLE) {
					mappedIndexes.add(i);
				}
			}
		} else {
			ArrayList<Integer> tempVisibleViewIndex = new ArrayList<Integer>();
			// The phone branch clears for itself, so each phone call rebuilds the list in full.
			mappedIndexes.clear();
			for (int i = 0; i < viewHolders.size(); i++) {
				if (viewHolders.get(i).view.getVisibility() == View.VISIBLE) {
					tempVisibleViewIndex.add(i);
				}
			}
			int[] indexes = getIndexesForType(mapperType);
			// With no table for this type or orientation mappedIndexes stays empty, and
			// applyMargins then zeroes every margin and sets none.
			if (indexes != null) {
				for (int i = 0; i < indexes.length; i++) {
					for (int j = 0; j < tempVisibleViewIndex.size(); j++) {
						if (indexes[i] == viewHolders.get(
								tempVisibleViewIndex.get(j)).index) {
							mappedIndexes.add(tempVisibleViewIndex.get(j));
							// Stops at the first match, so each table entry adds at most one
							// position.
							break;
						}
					}
				}
			}
		}
		return mappedIndexes;
	}

	/**
	 * Makes the given group and all of its direct children visible.
	 * 
	 * @param layout
	 *            ViewGroup
	 */
	public void showAllChildren(ViewGroup layout) {
		// Only direct children are reset; deeper descendants keep their visibility.
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setVisibility(View.VISIBLE);
		}
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Zeroes every holder's margins first so tiles mapped by an earlier call lose theirs, then
	 * sets the margin on each mapped tile. Each holder's view must sit in a LinearLayout, since
	 * its params are cast to LinearLayout.LayoutParams.
	 */
	public void applyMargins() {
		for (int i = 0; i < viewHolders.size(); i++) {
			LayoutParams layoutParams = (LayoutParams) viewHolders.get(i).view
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
		}
		for (int i = 0; i < mappedIndexes.size(); i++) {
			LayoutParams layoutParams = (LayoutParams) viewHolders.get(
					mappedIndexes.get(i)).view.getLayoutParams();
			// At density 3.0 this gives 15 pixels; the cast truncates, so at density 1.5 the 7.5
			// becomes 7.
			int margin = (int) (marginDp * displayMetrics.density);
			layoutParams.setMargins(margin, margin, margin, margin);
		}
	}

	/**
	 * Picks the portrait or landscape table for types 1 to 5 from the current orientation; returns
	 * null for any other type or for an orientation that is neither.
	 */
	private int[] getIndexesForType(int maperType) {
		switch (maperType) {
		case 1:
			if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				return indexesType1Portrait;
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				return indexesType1Landscape;
			}
			break;
		case 2:
			if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				return indexesType2Portrait;
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				return indexesType2Landscape;
			}
			break;
		case 3:
			if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				return indexesType3Portrait;
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				return indexesType3Landscape;
			}
			break;
		case 4:
			if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				return indexesType4Portrait;
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				return indexesType4Landscape;
			}
			break;
		case 5:
			if (getDisplayOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				return indexesType5Portrait;
			} else if (getDisplayOrientation() == Configuration.ORIENTATION_LANDSCAPE
					|| getDisplayOrientation() == Configuration.ORIENTATION_SQUARE) {
				return indexesType5Landscape;
			}
			break;
		}
		return null;
	}

	/**
	 * Holds one tile's view and its child views; index is set only for phone holders and matches
	 * the numbers in the index tables.
	 */
	public static class ViewHolder {
		public ImageView merchantImage;
		public TextView description;
		public TextView merchantName;
		public TextView endDate;
		public TextView redemptionType;
		public View view;
		public int index;
	}
}
