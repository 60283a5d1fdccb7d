/*
 * Renders a list of transaction tags as a wrapping flow of inflated item views. Each item pairs
 * the tag's name with a second label, and clicks on either label are reported to registered
 * listeners. setTags copies the list, and layoutTags rebuilds the children from it, using the
 * width recorded by onSizeChanged to decide where rows break. layoutTags does nothing until
 * laidOut is true, so its first real run comes from the global layout listener that sets that
 * flag. Each item's position is stored in its label views' tags, and the click handlers resolve it
 * through getTagAt.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view handles multiple tags associated with each transaction
 */

public class CustomTransactionTagsView extends RelativeLayout {

    
    private Context context;
    /**
     * Last size reported by onSizeChanged. width is the limit layoutTags compares against when
     * wrapping, and it stays 0 until the first size change.
     */
    private int width;
    private int height;

    /**
     * Owned copy of the caller's list. setTags replaces its contents wholesale, and layoutTags and
     * getTagAt read it.
     */
    private final List<PostedTransactionsTags> tags = new ArrayList<PostedTransactionsTags>();

    
    private float nextTagMargin;

    /**
     * Becomes true only inside the global layout callback. While it is false, layoutTags returns
     * without work, so tags set before the first layout appear only once that callback runs.
     */
    boolean laidOut = false;
    
    //click listeners
    OnTagTextClickListener tagTextClickListener;
    OnFaTagClickListener faTagClickListener;
    
    private LayoutInflater inflater;
    
    private ViewTreeObserver treeObserver;
    
    /**
     * Keyed tag lookups are answered from the view's keyed tag storage; use getTagAt for the
     * transaction tags.
     */
    @Override
    public Object getTag(int key) {
        return super.getTag(key);
    }
    
    public CustomTransactionTagsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public CustomTransactionTagsView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Initializes this view
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyle) {

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The listener is registered once per view and removes itself after the first layout pass.
        this.treeObserver = getViewTreeObserver();
        
        // lays out the tags once, after the first global layout pass
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                if(!laidOut){
                    laidOut = true;
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    CustomTransactionTagsView.this.layoutTags();
                }
                
            }
        });        
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }
    
    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list are
     * not seen. It does not rebuild the children; call layoutTags afterwards to show the new tags.
     */
    public void setTags(List<PostedTransactionsTags> tags){
        this.tags.clear();
        this.tags.addAll(tags);
    }

    /**
     * Lays out the tag views
     */
    public void layoutTags() {
        if(this.laidOut){
                        
            // Clears the previous children so repeated calls rebuild the rows instead of appending
            // to them.
            removeAllViews();
            
            // Read from resources on each call and added to every item's estimated width.
            nextTagMargin = context.getResources().getDimension(R.dimen.fa_tag_and_text_next_tag_margin);
    
            // Running width of the current row, starting from the horizontal padding. It is reset
            // to the same value on every wrap.
            float rowWidth = 0.0F + getPaddingLeft() + getPaddingRight();
            // View ids are assigned from 1 upward through prevTagId. prevRowId holds the id of the
            // first item in the current row, so a wrapped item can be placed BELOW it.
            int prevRowId = 1;
            int prevTagId = 1;
            int index = 0;
    
            for (final PostedTransactionsTags tag : tags) {
                final View view = inflater.inflate(R.layout.custom_transaction_tags_view_layout, null);
                view.setId(prevTagId);
                float tagTextWidth = 0.0F;
                float faTagWidth = 0.0F;
                float margin = 0.0F;
    
                // Tag TextView
                final TextView tagTextView = (TextView) view.findViewById(R.id.tag_textview);
                final String tagName = tag.getTagName();
                tagTextView.setText(tagName);
                // The position is stored as the view tag so the click handler can tell which
                // transaction tag was tapped.
                tagTextView.setTag(index);
                tagTextView.setPadding(3, 3, 3, 3);
                tagTextView.setOnClickListener(new OnClickListener() {
    
                    @Override
                    public void onClick(final View p_v) {
                        if (tagTextClickListener != null) {
                            // The index is resolved at click time against the current tags list,
                            // so it maps into whatever setTags last stored.
                            int p_index = (Integer) p_v.getTag();
                            final PostedTransactionsTags p_tag = getTagAt(p_index);
                            tagTextClickListener.onTagTextClick(p_tag, p_index);
                        }
                    }
                });
    
                // The estimate is the measured text plus 6 for the 3-pixel padding on each side.
                // The next-tag margin and the second label's measured width (also plus 6) are then
                // added.
                tagTextWidth = tagTextView.getPaint().measureText(tagName) + 6.0F;
                margin = nextTagMargin;
                tagTextWidth = tagTextWidth + margin;
    
                final TextView faTagView = (TextView) view.findViewById(R.id.fa_tag_textview);
                faTagView.setTag(index);
    
                faTagView.setPadding(3, 3, 3, 3);
                faTagView.setOnClickListener(new OnClickListener() {
    
                    @Override
                    public void onClick(final View p_v) {
                        if (faTagClickListener != null) {
                            int p_index = (Integer) p_v.getTag();
                            final PostedTransactionsTags p_tag = getTagAt(p_index);
                            faTagClickListener.onFaTagClick(p_tag, p_index);
                        }
                    }
                });
    
                final String faText = getContext().getString(R.string.fa_tag);
    
                faTagWidth = faTagView.getPaint().measureText(faText) + 6.0F;
    
                tagTextWidth += faTagWidth;
    
                final LayoutParams layoutParams = new LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
    
                layoutParams.setMargins(0, 0, 0, 0);
    
                // wraps the tags if its width exceeds the parent container
                // width
                if ((width <= rowWidth + tagTextWidth + 10.0F) && (index != 0)) {
                    // Worked example of the wrap test above: width 300, padding 10+10 (rowWidth
                    // 20), each item 130 wide. Item 0 never wraps, so rowWidth becomes 150. Item 1
                    // checks 150+130+10=290, which is below 300, so it stays with a 5 left margin
                    // and rowWidth becomes 285. Item 2 checks 425, so it lands here below the
                    // row's first item, and rowWidth restarts at 20 before its 130 is added.
                    layoutParams.addRule(RelativeLayout.BELOW, prevRowId);
                    layoutParams.topMargin = 5;
    
                    rowWidth = 0.0F + getPaddingLeft() + getPaddingRight();
                    // The item just placed starts the new row, so the next wrap is positioned
                    // below it.
                    prevRowId = prevTagId;
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, prevRowId);
                    // Places the item to the right of the previous item, whose id is one less than
                    // this one's.
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, prevTagId - 1);
    
                    // Only items after the first get the 5-pixel gap, and the gap is counted in
                    // the row width.
                    if (prevTagId > 1) {
                        layoutParams.leftMargin = 5;
                        rowWidth += 5.0F;
                    }
                }
    
                rowWidth += tagTextWidth;
    
                addView(view, layoutParams);
                prevTagId++;
                index++;
            }
        }
    }


    /**
     * Returns tag of the specified index
     * 
     * @param index
     *            index
     * @return returns tag, or null if there are no tags
     */
    public PostedTransactionsTags getTagAt(final int index) {
        // Returns null only for an empty list. With entries present, an index outside 0..size-1
        // throws IndexOutOfBoundsException from ArrayList.get.
        return tags.isEmpty() ? null : tags.get(index);
    }

    /**
     * Sets the implementation of OnTagTextClickListener
     * 
     * @param onTextClickListener
     */
    public void setOnTagTextClickListener(
            final OnTagTextClickListener onTextClickListener) {
        // Null is accepted and leaves text clicks without effect, since the click handler checks
        // for null.
        tagTextClickListener = onTextClickListener;
    }

    /**
     * Sets the implementation of OnFaTagClickListener
     * 
     * @param onFaTagClickListener
     */
    public void setOnFaTagClickListener(
            final OnFaTagClickListener onFaTagClickListener) {
        faTagClickListener = onFaTagClickListener;
    }
    

    /**
     * Interface used to handle click events
     */
    public interface OnTagTextClickListener {

        /**
         * Called when a tag text is clicked
         * 
         * @param tag
         * @param index
         */
        void onTagTextClick(final PostedTransactionsTags tag, final int index);
    }

    /**
     * Interface used to handle click events
     */
    public interface OnFaTagClickListener {

        /**
         * Called when a #fa tag is clicked
         * 
         * @param tag
         * @param index
         */
        void onFaTagClick(final PostedTransactionsTags tag, final int index);
    }
    
}
