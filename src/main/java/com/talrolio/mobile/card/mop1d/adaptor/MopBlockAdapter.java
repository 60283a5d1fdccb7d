/*
 * Builds and binds the rows of an offer list in which each row is a block showing several offers
 * in one of eight styles: three mother styles that pair offers with theme or category banners, and
 * five mega styles that hold offers only. The constructor and rebuildBlocks sort the offers by
 * featured order and walk them front to back, adding a mother block while a theme or category is
 * left and enough offers remain, then a mega block for the offers after it, cycling each kind of
 * style from a starting index. Themes and categories are used up as mother blocks take them, so
 * later rows are mega blocks only. getView inflates each style's layout once, caches its views in
 * a ViewHolder and binds banners and offers, while getItemViewType keys view recycling on the
 * style's layout. setFilter stores incentive types that take effect on the next rebuildBlocks,
 * which refresh and getOfferCount both run.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.beans.CategoryItem;
import com.talrolio.mobile.card.mop1d.beans.CategoryOrThemeItem;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.beans.ThemeItem;
import com.talrolio.mobile.card.mop1d.beans.block.Block;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlock;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle1;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle2;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle3;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle4;
import com.talrolio.mobile.card.mop1d.beans.block.MegaBlockStyle5;
import com.talrolio.mobile.card.mop1d.beans.block.MotherBlock;
import com.talrolio.mobile.card.mop1d.beans.block.MotherBlockStyle;
import com.talrolio.mobile.card.mop1d.beans.block.MotherBlockStyle1;
import com.talrolio.mobile.card.mop1d.beans.block.MotherBlockStyle2;
import com.talrolio.mobile.card.mop1d.beans.block.MotherBlockStyle3;
import com.talrolio.mobile.card.mop1d.beans.block.Style;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.mop1d.utils.MopImageDownloadHelper;
import com.talrolio.mobile.card.mop1d.utils.MopUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Each adapter position is one Block rather than one offer, so getCount, getItem, getBlock and
 * getItemId all index the blocks list, while getOfferCount reports offers.
 */
public class MopBlockAdapter extends MopAdapter {

    /**
     * Running suffix for the string tags set on bound views; getView sets it to 0 for each row,
     * and bindThemeView and bindOfferView advance it as they tag views.
     */
    public int tagCounter = 0;

    Context context;
    private LayoutInflater inflater;
    /**
     * Rows of the list in display order; filled by the constructor, then cleared and refilled by
     * rebuildBlocks.
     */
    private ArrayList<Block> blocks;
    /**
     * The list passed in by the caller; the constructor sorts it in place by featured order, and
     * every rebuild filters from it.
     */
    private ArrayList<MopListItem> offers;
    /**
     * Offers the current blocks were built from; at first the same list object as offers, then
     * replaced by the new list filterOffers returns on each rebuild, so getOfferCount reports the
     * filtered size.
     */
    private ArrayList<MopListItem> filteredOffers;
    /**
     * Theme selection whose order decides which theme items survive prioritizeThemes and in what
     * order they fill mother blocks.
     */
    private ArrayList<Offers.Themes> themes;
    /**
     * Category codes that both define which category items are built and set their order in
     * prioritizeCategories.
     */
    private ArrayList<String> preferredCategories;
    /**
     * View types in index order, filled by the second static block: the layout ids of the three
     * mother styles first, then those of the five mega styles.
     */
    private static List<Integer> viewTypeIds;
    private static int viewTypeCount;
    /**
     * Filled by the static block just below; Java runs static initializers in textual order, so
     * this list is complete before the later block reads it to build viewTypeIds.
     */
    private static List<MegaBlockStyle> megaStyles = new ArrayList<MegaBlockStyle>();
    static {
        megaStyles.add(new MegaBlockStyle1());
        megaStyles.add(new MegaBlockStyle2());
        megaStyles.add(new MegaBlockStyle3());
        megaStyles.add(new MegaBlockStyle4());
        megaStyles.add(new MegaBlockStyle5());

    }
    private final static List<MotherBlockStyle> motherStyles = new ArrayList<MotherBlockStyle>();

    static {
        motherStyles.add(new MotherBlockStyle1());
        motherStyles.add(new MotherBlockStyle2());
        motherStyles.add(new MotherBlockStyle3());

        // Mother style layout ids go first, so getItemViewType returns 0 to 2 for mother styles
        // and 3 to 7 for mega styles when all eight layout ids differ.
        viewTypeIds = new ArrayList<Integer>();

        for (Style style : motherStyles) {
            viewTypeIds.add(Integer.valueOf(style.getLayoutId()));
        }

        for (Style style : megaStyles) {
            viewTypeIds.add(Integer.valueOf(style.getLayoutId()));
        }

        // Fixed for the life of the process, which the list's view recycler needs since the number
        // of view types may not change between calls; here it is 8.
        viewTypeCount = viewTypeIds.size();

    }

    Fragment fragment;

    /**
     * Codes gathered once in the constructor from every offer list item with duplicates kept, so
     * Collections.frequency over them counts how many offers name each code; rebuildBlocks reuses
     * them.
     */
    private List<String> merchantCategories, themeCodes;

    @Override
    public Object getItem(int position) {
        return getBlock(position);
    }

    static class ViewHolder {
        /** by default the primary block is the one wrapping themes */
        public View primaryView;
        public TextView primaryText;
        public ImageView primaryImage;

        /**
         * secondary block can one that wraps categories or one that wraps
         * single offer
         */
        public View secondaryView;
        public TextView secondaryText;
        public ImageView secondaryImage;

        // the offer child views of the block's style
        public View[] childViews;

        /**
         * Sizes the slot array to the style's offer count so getView can store one child view per
         * slot; a slot id missing from the layout leaves a null entry that getView skips.
         */
        public ViewHolder(int childCount) {
            childViews = new View[childCount];
        }

    }

    /**
     * Loads merchant logos in bindOfferView; the constructor switches its cache off.
     */
    private ImageLoader imageLoader = null;
    /**
     * Loads the category and theme banner images at the sizes the bind methods compute.
     */
    private MopImageDownloadHelper imageDownloadHelper = null;

    public MopBlockAdapter(Context context, ArrayList<MopListItem> offers, ArrayList<String> preferredCategories, TreeMap<String, String> merchantFilterEntrySet, ArrayList<Offers.Themes> themes, Fragment fragment) {
        super(context, android.R.layout.list_content);
        this.blocks = new ArrayList<Block>();
        this.context = context;
        imageDownloadHelper = new MopImageDownloadHelper(context);
        imageLoader = new ImageLoader(MopBlockAdapter.this.context);
        imageLoader.setCacheEnabled(false);
        this.offers = offers;
        // Shares the offers list object, so the sort below also orders filteredOffers.
        this.filteredOffers = offers;
        this.preferredCategories = preferredCategories;
        this.themes = themes;
        this.fragment = fragment;
        // The codes come from MopUtil's stored offer list items, not from the offers argument, so
        // banner counts reflect that stored list.
        final List<MopListItem> offerListItems = MopUtil.getOfferListItems(context);

        merchantCategories = new ArrayList<String>();
        themeCodes = new ArrayList<String>();

        for (MopListItem item : offerListItems) {
            // Every item is cast to OffersExtraItem, so the stored list must hold only that type
            // or a ClassCastException is thrown.
            OffersExtraItem offer = (OffersExtraItem) item;
            if(offer.getMerchantCategoryList() != null) {
                merchantCategories.addAll(offer.getMerchantCategoryList());
            }
            if(offer.getThemeCode() != null) {
                themeCodes.addAll(offer.getThemeCode());
            }
        }

        // Category items are made from the preferred codes only; merchantCategories just supplies
        // each item's count, so a preferred code that no offer lists still gets an item, with a
        // count of 0.
        final ArrayList<CategoryItem> categories = buildCategoryItems(preferredCategories, context, merchantCategories);
        final ArrayList<ThemeItem> themeItems = buildThemeItems(themeCodes, context);

        // Both lists are used up by createMotherBlock as banners are placed, so each theme or
        // category appears in at most one block.
        final ArrayList<CategoryItem> prioritizedCategories = prioritizeCategories(categories, preferredCategories);
        final ArrayList<ThemeItem> prioritizedThemes = prioritizeThemes(themeItems, this.themes);

        //Sort the offers by featured order
        Collections.sort(offers,
                new Comparator<MopListItem>() {

					@Override
					public int compare(MopListItem item1, MopListItem item2) {
						return item1.compareToFeatured(item2);
					}
                });

        // Mother styles start from the first style here, while rebuildBlocks starts them at a
        // random index.
        int motherStyleIndex = 0;

        // Select the starting megablock style
        final Random random = new Random(System.currentTimeMillis());
        // Any starting index works because createMegaBlock reduces it modulo the style count.
        int megaStyleIndex = random.nextInt(megaStyles.size());

        int sourcePosition = 0;

        // Each pass may add one mother block and then one mega block, and sourcePosition advances
        // by the offers each block took, so the loop ends once every offer is placed. For example,
        // with two themes left, ten offers and a two-slot mother style, the first pass covers
        // offers 0 and 1 with a mother block and starts a mega block at offer 2.
        while (sourcePosition < offers.size()) {
            
            final int offerItemsLeft = offers.size() - sourcePosition;

            final boolean hasDoubleOffers = offerItemsLeft >= 2 ? true : false; 
            final boolean hasTripleOffers = offerItemsLeft >= 3 ? true : false;

            // Recomputed on every pass because createMotherBlock removes the banners it uses.
            final int motherOfferBlocks = prioritizedCategories.size() + prioritizedThemes.size();

            final boolean hasAtleastOne = motherOfferBlocks == 1 ? true : false;
            final boolean hasSufficient = motherOfferBlocks >= 2 ? true : false;

            // Two or more banners let both banner slots hold a theme or category, so only the
            // block's own offers are needed; the guard asks for at least two remaining.
            if (hasSufficient) {
            	Log.v("MopBlockAdapter", "Has sufficient thmes or cat");
            	
            	if(hasDoubleOffers) {
            		MotherBlock motherBlock = createMotherBlock(sourcePosition, motherStyleIndex, offers, prioritizedCategories, prioritizedThemes);
                    motherStyleIndex++;
                    sourcePosition += motherBlock.getItemCount();
                    blocks.add(motherBlock);
            	}
            } else if (hasAtleastOne) {
            	Log.v("MopBlockAdapter", "Has at least one theme or cat");
            	
            	// With a single banner the other banner slot shows an offer too, so one offer
            	// beyond the block's slots is needed; the guard asks for three.
            	if(hasTripleOffers) {
            		Log.v("MopBlockAdapter", "Has sufficient offers remaining");
            		MotherBlock motherBlock = createMotherBlock(sourcePosition, motherStyleIndex, offers, prioritizedCategories, prioritizedThemes);
            		motherStyleIndex++;
            		sourcePosition += motherBlock.getItemCount();
                    // Skips the extra offer placed in the empty banner slot. For a two-slot mother
                    // style at position 4, offers 4 and 5 fill the slots, offer 6 fills the banner
                    // slot and the next block starts at 7.
                    sourcePosition += 1;
                    blocks.add(motherBlock);
            	}
            }

            // The mega block may run out of offers and keep empty slots, which bindOfferView hides
            // when the row is shown.
            if (offers.size() - sourcePosition > 0) {
                final MegaBlock megaBlock = createMegaBlock(sourcePosition, megaStyleIndex, offers);
                megaStyleIndex++;
                blocks.add(megaBlock);
                // Advances by the style's full slot count even when fewer offers were left, which
                // carries sourcePosition past the end and ends the loop.
                sourcePosition += megaBlock.getItemCount();
            }

        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // Moves each preferred category found in the list to the front of it
    private ArrayList<CategoryItem> prioritizeCategories(ArrayList<CategoryItem> categories, ArrayList<String> preferredCategories) {
        // Walks the preferred codes from last to first and moves each match to the front, so the
        // first preferred code ends up at index 0. For items [A, B, C] and preferred [C, A], A
        // moves first to give [A, B, C], then C gives [C, A, B]. The list passed in is changed and
        // returned.
        for(int i=preferredCategories.size()-1; i>=0; i--) {
            final String category = preferredCategories.get(i);
            Log.v("MopBlockAdapter", "Preffered cat: " + category);
            if(category != null) {
                for (final CategoryItem item : categories) {
                    if(category.equalsIgnoreCase(item.getCategoryCode())) {
                        // The break right after this change ends the for-each loop before its
                        // iterator runs again over the modified list, where ArrayList's iterator
                        // would throw ConcurrentModificationException.
                        categories.remove(item);
                        categories.add(0, item);
                        break;
                    }
                }
            }
        }
        return categories;
    }

    /**
     * Keeps only theme items whose code matches a theme in the selection, ignoring case, ordered
     * like that selection; matched items are removed from themeItems and unmatched ones are left
     * out. For items [X, Y, Z] and themes [Z, X], X is added first, then Z in front, giving [Z,
     * X].
     */
    private ArrayList<ThemeItem> prioritizeThemes(ArrayList<ThemeItem> themeItems, ArrayList<Offers.Themes> themes) {
        ArrayList<ThemeItem> selectedThemes = new ArrayList<ThemeItem>();
        for(int i=themes.size()-1; i>=0; i--) {
            final Offers.Themes theme = themes.get(i);
            if(theme != null && theme.themeCode != null) {
                for(ThemeItem item : themeItems) {
                    if(theme.themeCode.equalsIgnoreCase(item.getThemeCode())) {
                        themeItems.remove(item);
                        selectedThemes.add(0, item);
                        break;
                    }
                }
            }
        }
        return selectedThemes;
    }


    /**
     * Picks the style by cycling with modulo, so index 7 over five mega styles gives the third
     * style, then copies offers from sourcePosition into the block's slots in order.
     */
    private MegaBlock createMegaBlock(int sourcePosition, int styleIndex, ArrayList<MopListItem> offers) {
        final MegaBlockStyle style = megaStyles.get(styleIndex % megaStyles.size());
        final MegaBlock megaBlock = new MegaBlock(style);

        int itemIndex = 0;

        // Stops at the end of the offer list, so the last block may keep unset slots.
        while (sourcePosition < offers.size() && itemIndex < megaBlock.getItemCount()) {
            megaBlock.setItem(itemIndex, (OffersExtraItem) offers.get(sourcePosition));
            itemIndex++;
            sourcePosition++;
        }

        return megaBlock;
    }

    /**
     * Fills the block's offer slots, then both banner slots. Offers.Themes and categories are removed
     * from the prioritized lists as they are used. The caller must make sure enough offers remain,
     * including one extra when only a single theme or category is left.
     */
    private MotherBlock createMotherBlock(int sourcePosition, int styleIndex, ArrayList<MopListItem> offers, ArrayList<CategoryItem> prioritizedCategories, ArrayList<ThemeItem> prioritizedThemes) {
        // Same modulo cycling as createMegaBlock, over the three mother styles.
        final MotherBlockStyle style = motherStyles.get(styleIndex % motherStyles.size());
        final MotherBlock motherBlock = new MotherBlock(style);

        // Reads exactly getItemCount offers from sourcePosition without checking the list size,
        // which is why callers test how many offers are left before calling.
        for (int i = 0; i < motherBlock.getItemCount(); i++) {
            motherBlock.setItem(i, (OffersExtraItem) offers.get(sourcePosition + i));
        }

        // With at least one theme or category left, exactly one of these five flags is true, so
        // every such call fills the banner side; with none left no branch runs.
        final boolean hasThemeAndCats = prioritizedThemes.size() > 0 && prioritizedCategories.size() > 0 ? true : false;
        final boolean hasTwoCats = prioritizedThemes.size() == 0 && prioritizedCategories.size() >= 2 ? true : false;
        final boolean hasTwoThemes = prioritizedCategories.size() == 0 && prioritizedThemes.size() >= 2 ? true : false;
        final boolean hasOneCat = prioritizedThemes.size() == 0 && prioritizedCategories.size() == 1 ? true : false;
        final boolean hasOneTheme = prioritizedCategories.size() == 0 && prioritizedThemes.size() == 1 ? true : false;

        //Fill both parent slots with themes or categories; with only one left, the other slot takes the next offer.
        if(hasThemeAndCats){
        	motherBlock.addThemeItem(prioritizedThemes.remove(0));
            motherBlock.addCategoryItem(prioritizedCategories.remove(0));
        }else if(hasTwoCats){
            motherBlock.addCategoryItem(prioritizedCategories.remove(0));
            motherBlock.addCategoryItem(prioritizedCategories.remove(0));
        } else if(hasTwoThemes){
            motherBlock.addThemeItem(prioritizedThemes.remove(0));
            motherBlock.addThemeItem(prioritizedThemes.remove(0));
        } else if(hasOneCat){
        	motherBlock.addCategoryItem(prioritizedCategories.remove(0));
            // The offer right after the block's own slots becomes the second item, and
            // bindMotherBlock shows it in the theme-side view.
            motherBlock.setSecondItem((OffersExtraItem) offers.get(sourcePosition + motherBlock.getItemCount()));
        } else if(hasOneTheme){
        	motherBlock.addThemeItem(prioritizedThemes.remove(0));
            // With a single theme, the extra offer becomes the first item and is shown in the
            // category-side view.
            motherBlock.setFirstItem((OffersExtraItem) offers.get(sourcePosition + motherBlock.getItemCount()));
        }

        return motherBlock;
    }

    /**
     * Inflates and caches views only for a new row view; a recycled one already matches this style
     * because getItemViewType gives each layout its own type. Banners are bound before the slot
     * offers.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

        final int itemIndex = position;
        // Restarting the counter here makes each row's tag suffixes start from 0.
        tagCounter = 0;
        Block block = blocks.get(itemIndex);
        ViewHolder holder = null;
        Style style = block.getStyle();

        boolean isMotherStyle = style instanceof MotherBlockStyle;

        int childCount = style.getItemCount();
        if (convertView == null) {
            holder = new ViewHolder(childCount);
            // first inflate the layout of the style
            convertView = inflater.inflate(style.getLayoutId(), null);

            // then init the slot items, whether they may be filled or not
            for (int i = 0; i < childCount; i++) {
                // Slots are looked up whether or not the block has an offer for them, so a
                // recycled view can still reach slots that were hidden earlier.
                holder.childViews[i] = convertView.findViewById(style.getSlotId(i));
            }

            // init the view containing category or theme and their respective
            // text and image
            if (isMotherStyle) {
                // Theme ids fill the primary fields and category ids the secondary fields, though
                // bindMotherBlock may put a category or an offer into either one.
                holder.primaryView = convertView.findViewById(((MotherBlockStyle) style)
                        .getThemeRootId());
                holder.primaryImage = (ImageView) convertView.findViewById(((MotherBlockStyle) style)
                        .getThemeImageId());
                holder.primaryText = (TextView) convertView.findViewById(((MotherBlockStyle) style)
                        .getThemeNameId());

                holder.secondaryView = convertView.findViewById(((MotherBlockStyle) style)
                        .getCategoryRootId());
                holder.secondaryImage = (ImageView) convertView
                        .findViewById(((MotherBlockStyle) style).getCategoryImageId());
                holder.secondaryText = (TextView) convertView.findViewById(((MotherBlockStyle) style)
                        .getCategoryNameId());
            }
            convertView.setTag(holder);
        }
        else {
            // A recycled view carries the holder built for the same layout, so its slot array has
            // the right length.
            holder = (ViewHolder) convertView.getTag();
        }
        if (isMotherStyle) {
            bindMotherBlock(holder, (MotherBlock) block, itemIndex);
        }
        // populate the offer child views
        for (int j = 0; j < childCount; j++) {
            // A null offer from an unfilled slot makes bindOfferView hide that child view.
            if (holder.childViews[j] != null) {
                bindOfferView(holder.childViews[j], block.getItem(j), itemIndex);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns where the block's style layout sits in viewTypeIds, 0 to 7, which keeps recycled
        // views within one layout.
        return viewTypeIds.indexOf(blocks.get(position).getStyle().getLayoutId());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getCount() { 
        return blocks.size();
    }

    public Block getBlock(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Block object's hashCode, not from the position.
        return blocks.get(position).hashCode();
    }

    /**
     * Chooses which banner view gets which theme or category from how many of each the block
     * holds, then places the block's extra offer, if any, into the banner view left empty.
     */
    private void bindMotherBlock(ViewHolder holder, MotherBlock block, int position) {

        final int themeCount = block.getThemeItems().size();
        final int categoryCount = block.getCategoryItems().size();

        final boolean resolveTwoThemeView = themeCount == 2 ? true : false;
        final boolean resolvTwoCatView = categoryCount == 2 ? true : false;
        final boolean resolveSingleViews = themeCount == 1 && categoryCount == 1 ? true : false;
        final boolean resolveTheme = themeCount == 1 ? true : false;
        final boolean resolvCat = categoryCount == 1 ? true : false;

        final boolean extraSecondOffer = block.getSecondItem() != null ? true : false;
        final boolean extraFirstOffer = block.getFirstItem() != null ? true : false;

        if(resolveTwoThemeView) {
        	bindThemeView(holder.primaryView, holder.primaryText, holder.primaryImage, block.getThemeItem(0), position, tagCounter);
            bindThemeView(holder.secondaryView, holder.secondaryText, holder.secondaryImage, block.getThemeItem(1), position, tagCounter);
        } else if(resolvTwoCatView) {
        	// With two categories, the first goes into the category-side view and the second into
        	// the theme-side view.
        	bindCategoryView(holder.secondaryView, holder.secondaryText, holder.secondaryImage, block.getCategoryItem(0), position, tagCounter);
            bindCategoryView(holder.primaryView, holder.primaryText, holder.primaryImage, block.getCategoryItem(1), position, tagCounter);
        } else if(resolveSingleViews) {
        	bindThemeView(holder.primaryView, holder.primaryText, holder.primaryImage, block.getThemeItem(0), position, tagCounter);
            bindCategoryView(holder.secondaryView, holder.secondaryText, holder.secondaryImage, block.getCategoryItem(0), position, tagCounter);
        } else if(resolveTheme) {
        	// With only a theme, the category-side view is left for the extra offer.
        	bindThemeView(holder.primaryView, holder.primaryText, holder.primaryImage, block.getThemeItem(0), position, tagCounter);
        } else if(resolvCat) {
        	bindCategoryView(holder.secondaryView, holder.secondaryText, holder.secondaryImage, block.getCategoryItem(0), position, tagCounter);
        }
        
        // In blocks built here a second item exists only with one category, which sits in the
        // secondary view, so the offer fills the primary view using the style's theme-item layout;
        // a first item pairs with a lone theme and fills the secondary view.
        if(extraSecondOffer) {
        	addOfferBlockView(holder.primaryView, ((MotherBlockStyle) block.getStyle()).getThemeItemLayoutId(), block.getSecondItem(), position, tagCounter);
        } else if(extraFirstOffer){
        	addOfferBlockView(holder.secondaryView, ((MotherBlockStyle) block.getStyle()).getCategoryItemLayoutId(), block.getFirstItem(), position, tagCounter);
        }

    }
    
    /**
     * Converts density-independent pixels to pixels and rounds, so 84 dp is 168 px on a screen of
     * density 2.0.
     */
    private int dpToPx(final int dp) {
    	Log.v("MopBlockAdapter", "1");
        final Resources r = context.getResources();
        Log.v("MopBlockAdapter", "2");
        final int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics()));
        Log.v("MopBlockAdapter", "3");
        return px;
    }
    
    /**
     * Replaces a banner view's content with one inflated offer: earlier offer content is removed,
     * the new view is bound, the banner's own children are hidden and the offer view is appended
     * last.
     */
    private void addOfferBlockView(View offerParentView, int layoutId, OffersExtraItem offer, int position, int tagCounter) {
        // Recycled rows may still hold an offer view from an earlier bind, so it is removed before
        // another is added.
        resetBlockViews(offerParentView);
        
        final boolean isOfferBlockMedium = layoutId == R.layout.mop_offer_medium_block;
        final boolean isOfferBlockSmall = layoutId == R.layout.mop_offer_small_block;

        final View offerBlock = inflater.inflate(layoutId, null);

        //set id so that resetBlockViews can identify and remove the inflated offer layout.
        offerBlock.setId(R.id.mop_offer_as_category_or_theme_view);

        //Set the layout height based on type of layout inflated.
        final LinearLayout.LayoutParams offerBlockLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Only the small and medium offer layouts get a fixed height; any other layout keeps
        // MATCH_PARENT.
        if(isOfferBlockSmall) {
        	offerBlockLayoutParams.height = dpToPx(84);
        } else if(isOfferBlockMedium){
        	offerBlockLayoutParams.height = dpToPx(180);
        }

        offerBlock.setLayoutParams(offerBlockLayoutParams);

        //bind the offer Item with the offer layout
        bindOfferView(offerBlock, offer, position);

        //Hide all the views in the parent
        final ViewGroup offerParentViewGroup = (ViewGroup)offerParentView;

        // Runs before addView, so the offer view added below stays visible.
        for (int i=0; i<offerParentViewGroup.getChildCount(); i++) {
            View childview = offerParentViewGroup.getChildAt(i);
            childview.setVisibility(View.GONE);
        }

        //finally add the new inflated view to its parent
        ((ViewGroup)offerParentView).addView(offerBlock);
    }

    /**
     * Undoes addOfferBlockView: shows every other child again and removes the child carrying the
     * offer view id, so a recycled banner view shows its banner content again.
     */
    private void resetBlockViews(View offerParentView) {
        //Check presence of the offer layout. If present reset the visibility of views and remove the layout.
        View offerLayout = null;
        final ViewGroup offerParentViewGroup = (ViewGroup)offerParentView;
        for (int i=0; i<offerParentViewGroup.getChildCount(); i++) {
            View childview = offerParentViewGroup.getChildAt(i);
            // The id set in addOfferBlockView is the only marker that tells the added offer view
            // apart from the layout's own children.
            if (childview.getId() == R.id.mop_offer_as_category_or_theme_view) {
                offerLayout = childview;
            } else {
            	//This will reset the visibility of all views to VISIBLE - since its not an offer layout view.
                childview.setVisibility(View.VISIBLE);
            }
        }
        if(offerLayout !=null) {
            offerParentViewGroup.removeView(offerLayout);
        }
    }

    /**
     * Tags the views, clears any offer left in the root, sets the label and banner image, and
     * opens the category or theme on click.
     */
    private void bindCategoryView(View categoryRoot, TextView categoryName,
            ImageView categoryImage, CategoryOrThemeItem item, int position, int tagCounter) {

    	// Tags are "view" followed by the row position and counter as text, so position 2 with
    	// counter 0 gives view20. The increments here change only the parameter, not the
    	// tagCounter field.
    	categoryRoot.setTag("view" + position + tagCounter);
    	tagCounter++;
    	categoryName.setTag("view" + position + tagCounter);
    	tagCounter++;
    	categoryImage.setTag("view" + position + tagCounter);
    	
        resetBlockViews(categoryRoot);

        // The label is the localized prefix string, the item name, its priority in parentheses and
        // a trailing '>', so a name Food with priority 3 ends in Food(3) >.
        categoryName.setText(context.getString(R.string.mop_see_deals_in) + item.getName() + "(" + item.getPriority() + ") >");
        int height = (int) context.getResources().getDimension(R.dimen.selected_category_or_theme_banner_img_ht);
        // Category banners are requested at half the screen width, with a taller dimension
        // resource on tablets.
        int width = (int)(Utils.getScreenWidth(context) * 0.5f);
        if(Utils.isTablet(getContext())) {
            height = (int) context.getResources().getDimension(R.dimen.selected_category_or_theme_banner_img_ht_hs);
        }
        imageDownloadHelper.loadImage(item.getCode(), categoryImage, item.getCode(), height, width);
        categoryName.setBackgroundColor(context.getResources().getColor(R.color.mop_category_background_color));
        categoryRoot.setOnClickListener(new CategoryClick(item));
    }

    /**
     * Works like bindCategoryView but advances the tagCounter field for its three tags, so offer
     * tags later in the row continue from there; the banner image is loaded only when the item has
     * a code.
     */
    private void bindThemeView(View themeRoot, TextView themeName, ImageView themeImage, CategoryOrThemeItem item, int position, int tagCounter) {
    	
    	themeRoot.setTag("view" + position + this.tagCounter);
    	this.tagCounter++;
    	themeImage.setTag("view" + position + this.tagCounter);
    	this.tagCounter++;
    	themeName.setTag("view" + position + this.tagCounter);
    	this.tagCounter++;


    	Log.v("mopMotherblock", themeRoot.getTag().toString());
    	Log.v("mopMotherblock", themeImage.getTag().toString());
    	Log.v("mopMotherblock", themeName.getTag().toString());

        resetBlockViews(themeRoot);
        themeName.setText(context.getString(R.string.mop_see_deals_in) + item.getName() + "(" + item.getPriority() + ") >");
        themeName.setBackgroundColor(context.getResources().getColor(R.color.field_copy));

        //when the theme category have any links
        if(!(item.getCode() == null)){
            // Theme banners span the full screen width on phones and half of it on tablets, where
            // the taller height resource is also used.
            int height = (int) context.getResources().getDimension(R.dimen.selected_category_or_theme_banner_img_ht);
            int width = Utils.isTablet(getContext())?(int)(Utils.getScreenWidth(context) * 0.5f):Utils.getScreenWidth(context);
            if(Utils.isTablet(getContext())) {
                height = (int) context.getResources().getDimension(R.dimen.selected_category_or_theme_banner_img_ht_hs);
            }
            imageDownloadHelper.loadImage(item.getCode(), themeImage, item.getCode(), height, width);
        }
        
        themeRoot.setOnClickListener(new ThemeClick(item));

    }

    /**
     * Shows one offer in a slot or banner view, or hides the view when the offer is null; counter
     * is the row position used in the tags.
     */
    private void bindOfferView(View offerRoot, OffersExtraItem offer, int counter) {

        final String offerDefaultColor = "#576166";

        if(offer != null) {
        	Log.d("MopBlockAdapter", "mapOfferViewWithData : offerId : "+offer.getOfferId());
        }

        if (offer != null) {
            if (offerRoot != null) {
                offerRoot.setVisibility(View.VISIBLE);
            }
            // Views are found by fixed ids, so every layout bound here must contain merchantImg,
            // description, merchantName, end_date and redemptionType.
            final ImageView merchantImageView = (ImageView) offerRoot.findViewById(R.id.merchantImg);
            final TextView description = (TextView) offerRoot
                    .findViewById(R.id.description);
            final TextView merchantName = (TextView) offerRoot.findViewById(R.id.merchantName);
            final TextView endDate = (TextView) offerRoot.findViewById(R.id.end_date);
            final TextView redemptionType = (TextView) offerRoot
                    .findViewById(R.id.redemptionType);
            	
            // These five tags continue from the tagCounter field, so slots bound later in the row
            // get higher suffixes.
            merchantImageView.setTag("view" + counter + tagCounter);
            tagCounter++;
            description.setTag("view" + counter + tagCounter);
            tagCounter++;
            merchantName.setTag("view" + counter + tagCounter);
            tagCounter++;
            endDate.setTag("view" + counter + tagCounter);
            tagCounter++;
            redemptionType.setTag("view" + counter + tagCounter);
            tagCounter++;
            	
            Log.v("offerview", merchantImageView.getTag().toString());
            Log.v("offerview", description.getTag().toString());
            Log.v("offerview", merchantName.getTag().toString());
            Log.v("offerview", endDate.getTag().toString());
            Log.v("offerview", redemptionType.getTag().toString());

            redemptionType.setText(offer.getRedemptionType());
            final String title = offer.getTitle();
            String merchantNameText = offer.getMerchantName();

            // Finds the merchant name in the title ignoring case; when found, the name takes the
            // title's own spelling at that spot so the split below matches it exactly. For title
            // "Get 5% at SHOP online" and merchant "Shop", index is 10 and the name becomes SHOP.
            final int index = title.toLowerCase().indexOf(merchantNameText.toLowerCase());

            if(index != -1) {
                merchantNameText = title.substring(index, index + merchantNameText.length());
            }

            // The merchant name is quoted, so split matches it literally. If the name is not in
            // the title, the whole title comes back as one part. Trailing empty parts are dropped.
            final String[] parts = title.split(Pattern.quote(merchantNameText));
            // Each part left after removing the name is wrapped in a font tag of offerDefaultColor
            // and the parts are joined, so the example shows "Get 5% at " and " online" while SHOP
            // appears in the merchant name view.
            String descriptionText = "";
            for(String part : parts) {
                descriptionText += "<font color=" + offerDefaultColor+">" + part +"</font>";
            }

            description.setText(Html.fromHtml(descriptionText));
            merchantName.setText(merchantNameText);
            // Ongoing offers show a fixed string, others show "EXP: " and the end date, and the
            // empty string clears text left on a recycled view.
            if (offer.isOngoing()) {
                endDate.setText(context.getResources().getString(
                        R.string.mop_deal_detail_ongoing_txt));
            } else if (offer.getRedeemEndDate() != null) {
                endDate.setText("EXP: " + offer.getRedeemEndDate());
            } else {
                endDate.setText("");
            }
            imageLoader.displayImage(offer.getMerchLogoUrlLarge(), merchantImageView,
                    R.drawable.mop_logo_not_available);
            // The click listener reads the offer back from the view tag, so a reused view always
            // requests details for the offer bound to it last.
            offerRoot.setTag(offer);
            offerRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Inside CardDrawerActivity the request is made with a null key through
                    // requestOfferDetails; any other host is cast to ActionBarBaseActivity and
                    // sends the key from MopHelper through requestExtraDetail. JSON errors are
                    // only printed.
                    if (context instanceof CardDrawerActivity) {
                        try {
                            new ExtraDetailRequest((CardDrawerActivity) context,
                                    null, context)
                                    .requestOfferDetails((OffersExtraItem) v
                                            .getTag());
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            new ExtraDetailRequest(
                                    (ActionBarBaseActivity) context,
                                    MopHelper
                                            .getEncAcctKey2(context),
                                    context).requestExtraDetail((OffersExtraItem) v
                                    .getTag());
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {
             //removes blocks from list
             if (offerRoot != null) {
                 // Empty slots are hidden rather than removed, so a recycled row shows them again
                 // once bound with an offer.
                 offerRoot.setVisibility(View.GONE);
             }
        }

    }

    /**
     * creates buckets for a given set of themes.
     *
     * @param themes
     *            . the theme codes of the offers, duplicates counted as frequency.
     * @param my
     *            . the context for string resources.
     * @return the buckets
     */
    private ArrayList<ThemeItem> buildThemeItems(List<String> themes,
            Context my) {

        // remove duplicate Codes
        final Set<String> codesSet = new HashSet<String>(themes);
        final ArrayList<String> codesList = new ArrayList<String>();
        for (final String temp : codesSet) {
            // Nulls are dropped after removing duplicates, so a null code never becomes an item.
            if (temp != null) {
                codesList.add(temp);
            }
        }
        final ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();

        for(int i=0; i<codesList.size(); i++){
            final String codeString = codesList.get(i);
            final String thm = MopHelper.getThemeLastValue(codeString, my);
            final String localize = MopHelper.getThemeName(codeString, my);
            // The count is how often the code occurs in the full list with duplicates: codes [a,
            // b, a] give a with 2 and b with 1, in HashSet iteration order.
            final int count = Collections.frequency(themes, codeString);
            themeItems.add(new ThemeItem(localize, (count), thm, codeString));
        }

        return themeItems;
    }

    /**
     * creates buckets for a given set of categories.
     *
     * @param categoryCodes
     *            . the category codes to build buckets for.
     * @param my
     *            . the context for string resources.
     * @param merchantCategoriesCodes
     *            . the merchant category codes of the offers, used for the count.
     * @return the buckets
     */
    private ArrayList<CategoryItem> buildCategoryItems(List<String> categoryCodes, Context my, List<String> merchantCategoriesCodes) {
        // remove duplicate Codes
        final Set<String> codesSet = new HashSet<String>(categoryCodes);
        final ArrayList<String> codesList = new ArrayList<String>();
        for (final String temp : codesSet) {
            if (temp != null) {
                codesList.add(temp);
            }
        }

        final ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
        for(int i=0; i<codesList.size(); i++) {
            final String codeString = codesList.get(i);
           
            final String localize = MopHelper.getLocalizedString(codeString, my);
            final String cat = MopHelper.getMrchCategory(codeString, my);
            // Counts come from the merchant codes, not from categoryCodes: preferred [x, y] with
            // merchant codes [x, x, z] give x a count of 2 and y a count of 0, and z gets no item.
            final int count = Collections.frequency(merchantCategoriesCodes, codeString);
            categories.add(new CategoryItem(localize, (count), cat, codeString));
        }

        return categories;
    }

    /**
     * CategoryClick and ThemeClick both call MopUtil.showCategoryOrTheme with the adapter's
     * context and fragment and the item each was built with.
     */
    private class CategoryClick implements View.OnClickListener {

        private CategoryOrThemeItem item;

        public CategoryClick(CategoryOrThemeItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            MopUtil.showCategoryOrTheme(context, fragment, item);
        }

    }

    private class ThemeClick implements View.OnClickListener {

        private CategoryOrThemeItem item;

        public ThemeClick(CategoryOrThemeItem item) {
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            MopUtil.showCategoryOrTheme(context, fragment, item);
        }

    }

    /**
     * The lifecycle hooks from MopAdapter are left empty in this adapter.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Rebuilds every block before counting, so each call filters and sorts the offers again and
     * may pick new starting styles; it does not notify the list, which refresh does.
     */
    @Override
    public int getOfferCount() {
    	rebuildBlocks();
        return filteredOffers.size();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onAttach() {
    }

    /**
     * Incentive types from the last setFilter; while null or empty, filterOffers keeps every
     * offer.
     */
    private String [] filterTypes;
    @Override
    public void setFilter(String incentiveType) {
        // A given value is split on commas, so "A,B" becomes [A, B]; with null the stored
        // incentive codes are used, and if those are blank the previous filter stays.
        if (incentiveType != null) {
            filterTypes = incentiveType.split(",");
        } else {
            final String superType = MopUtil.getIncentiveCodes(context);
            if(!Utils.isBlank(superType)) {
                filterTypes = superType.split(",");
            }
        }
    }
    
    /**
     * Applies the current filter by rebuilding the blocks, then tells the list view its data
     * changed.
     */
    @Override
    public void refresh() {
    	rebuildBlocks();
    	notifyDataSetChanged();
    }

    /**
     * If no filter is provided, return a copy of all the offers. If there is a filter, return only the offers whose
     * raw redemption type contains one of the filter types.
     */
    private ArrayList<MopListItem> filterOffers() {
        final ArrayList<MopListItem> filteredList = new ArrayList<MopListItem>();
        if (this.filterTypes != null && this.filterTypes.length > 0) {
            for (MopListItem offer : offers) {
                for (String type : this.filterTypes) {
                    // Matching is case-sensitive substring containment, so type A matches raw
                    // types A and BA alike, and the break adds each offer at most once.
                    if(((OffersExtraItem) offer).getRawRedemptionType().contains(type)) {
                        filteredList.add(offer);
                        break;
                    }
                }
            }
        }else {
        	//No filter, return copy of all offers
        	filteredList.addAll(offers);
        }
        return filteredList;
    }

    /**
     * Repeats the constructor's layout on the filtered offers, but first rebuilds the category and
     * theme items because the previous build used them up, and starts the mother styles at a
     * random index.
     */
    public void rebuildBlocks() {
        blocks.clear();

        final ArrayList<CategoryItem> categories = buildCategoryItems(preferredCategories, context, merchantCategories);
        final ArrayList<ThemeItem> themes = buildThemeItems(themeCodes, context);

        final ArrayList<CategoryItem> prioritizedCategories = prioritizeCategories(categories, preferredCategories);
        final ArrayList<ThemeItem> prioritizedThemes = prioritizeThemes(themes, this.themes);

        // A new list, so the sort below leaves offers in its own order.
        this.filteredOffers = filterOffers();

        //Sort the offers by featured order
        Collections.sort(filteredOffers,
                new Comparator<MopListItem>() {

					@Override
					public int compare(MopListItem item1, MopListItem item2) {
						return item1.compareToFeatured(item2);
					}
                });


        // Position in filteredOffers of the next offer to place.
        int itemIndex=0;

        // mother style index
        int motherStyleIndex = new Random(System.currentTimeMillis())
                .nextInt(motherStyles.size());

        // Select the starting megablock style
        final Random random = new Random(System.currentTimeMillis());
        int megaStyleIndex = random.nextInt(megaStyles.size());

        // Same pass as in the constructor: the +1 below skips the offer put in the empty banner
        // slot, and the mega block takes the offers after it.
        while (itemIndex < filteredOffers.size()) {
            

            final int offerItemsLeft = filteredOffers.size() - itemIndex;

            final boolean hasDoubleOffers = offerItemsLeft >= 2 ? true : false;
            final boolean hasTripleOffers = offerItemsLeft >= 3 ? true : false;

            final int motherOfferBlocks = prioritizedCategories.size() + prioritizedThemes.size();

            final boolean hasAtleastOne = motherOfferBlocks == 1 ? true : false;
            final boolean hasSufficient = motherOfferBlocks >= 2 ? true : false;

            if (hasSufficient) {
		        Log.v("MopBlockAdapter", "Has sufficient thmes or cat");
		
		        if(hasDoubleOffers) {
                    final MotherBlock motherBlock = createMotherBlock(itemIndex,
                            motherStyleIndex, filteredOffers, prioritizedCategories, prioritizedThemes);
		            motherStyleIndex++;
		            itemIndex += motherBlock.getItemCount();
		            blocks.add(motherBlock);
		        }
            } else if (hasAtleastOne) {
		        Log.v("MopBlockAdapter", "Has at least one theme or cat");
		
		        if(hasTripleOffers) {
		            Log.v("MopBlockAdapter", "Has sufficient offers remaining");
                    final MotherBlock motherBlock = createMotherBlock(itemIndex,
                            motherStyleIndex, filteredOffers, prioritizedCategories, prioritizedThemes);
		            motherStyleIndex++;
		            itemIndex += motherBlock.getItemCount();
		            itemIndex += 1;
		            blocks.add(motherBlock);
		        }
            }

            //Adding megablock style
            if (filteredOffers.size() - itemIndex > 0) {
                final MegaBlock megaBlock = createMegaBlock(itemIndex, megaStyleIndex, filteredOffers);
                megaStyleIndex++;
                blocks.add(megaBlock);
                itemIndex += megaBlock.getItemCount();
            }
        }
    }
    

}
