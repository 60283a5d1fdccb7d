/*
 * Feeds an ExpandableListView from one ProductsContent. Each category becomes a group row, and
 * each of its links becomes a child row under it. Counts and rows are read from
 * productsContent.getCategories() on every call, so group and child positions index directly into
 * those lists. A row view is inflated from its layout only when none is passed in, and a passed-in
 * view is reused. Text, divider visibility and the expand indicator are set again each time a row
 * is bound.
 */
package com.talrolio.mobile.common.productpage.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.productpage.beans.ProductsCategory;
import com.talrolio.mobile.common.productpage.beans.ProductsContent;
import com.talrolio.mobile.common.productpage.beans.ProductsLink;
import com.talrolio.mobile.common.ui.widgets.FontAwesomeTextView;

public class ProductListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Source of every group and child. The adapter keeps only this reference, so counts reflect
     * the lists as they stand when the list view asks.
     */
    private ProductsContent productsContent;

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
    	return getLink(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(final int groupPosition) {
    	return getCategory(groupPosition);
    }

    public ProductListAdapter(final Context context, final ProductsContent productsContent){
        this.context = context;
        this.productsContent = productsContent;
    }

    /**
     * Looks up the category at groupPosition, then the link at childPosition within it. getChild
     * delegates here.
     */
    public ProductsLink getLink(final int groupPosition, final int childPosition){
        return productsContent.getCategories().get(groupPosition).getLinks().get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // The id is only the index within the group, so children of different groups share ids:
        // child 1 of group 0 and child 1 of group 2 both give 1. hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup parent) {
        final ProductsLink link = getLink(groupPosition, childPosition);
        // A passed-in view is bound in place, and only a null view causes the child layout to be
        // inflated.
        if(view == null){
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view = inflater.inflate(R.layout.product_page_list_item, null);
        }

        final TextView child = (TextView) view.findViewById(R.id.product_page_row);
        child.setText(link.getName());

        final View divider = view.findViewById(R.id.product_child_devider);
        // Both branches are needed because a reused view keeps its last visibility. The divider
        // shows only under a group's final child: with three links, only childPosition 2 gets it.
        if( isLastChild ) {
        	divider.setVisibility( View.VISIBLE );
        } else {
        	divider.setVisibility( View.GONE );
        }

        return view;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return productsContent.getCategories().get(groupPosition).getLinks().size();
    }
    
    public ProductsCategory getCategory(final int groupPosition){
        return productsContent.getCategories().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return productsContent.getCategories().size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, final ViewGroup parent) {

        final String categoryName = getCategory(groupPosition).getName();

        if(view == null){
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            view = inflater.inflate(R.layout.product_page_list_group, null);
        }

        final TextView parent_tv = (TextView) view.findViewById(R.id.product_page_title);
        parent_tv.setText(categoryName);
        // The spoken description is the category name, a space, then the tb_expandable_keyword
        // string.
        parent_tv.setContentDescription(categoryName+" "+context.getResources().getString( R.string.tb_expandable_keyword) );
        //Check if the view is expanded and set the appropriate indicator glyph
        final FontAwesomeTextView indicator=((FontAwesomeTextView)view.findViewById(R.id.product_page_indicator));
        // An open group gets the fa_minus glyph and a closed one gets fa_plus, shown in a
        // FontAwesomeTextView.
        if(isExpanded)
            indicator.setText(context.getResources().getString(R.string.fa_minus));
        else
            indicator.setText(context.getResources().getString(R.string.fa_plus));
        // Keeps the indicator's current typeface but forces the NORMAL style.
        indicator.setTypeface(indicator.getTypeface(), Typeface.NORMAL);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Every link row is selectable, so child clicks are handled for all of them.
        return true;
    }
}
