package com.talrolio.mobile.card.mop1d.adaptor;

import android.view.View;

import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

/**
 * Save toggle for one deal row. Flipping the view and the item together keeps a later rebind
 * showing the same state.
 */
class MopSearchAdaptor$1 implements View.OnClickListener {
	
	/** Our enclosing class*/
	final MopSearchAdaptor adaptor;
	
	/** Item currently being displayed */
	final OffersExtraItem item;
	
	MopSearchAdaptor$1(final MopSearchAdaptor adaptor, final OffersExtraItem item){
		this.adaptor = adaptor;
		this.item = item;
	}
			
		@Override
		public void onClick(View view) {
					
			if(view.isSelected()){
				view.setSelected(false);
				// "U" marks the deal unsaved and "S" marks it saved.
				item.setFeedbackChoice("U");
				item.setSaveIndicator(false);
			}else{
				view.setSelected(true);
				item.setFeedbackChoice("S");
				item.setSaveIndicator(true);
			}
		}
};
