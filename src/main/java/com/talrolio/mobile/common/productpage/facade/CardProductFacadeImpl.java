/*
 * Implements CardProductFacade by starting ProductPageActivity with a boolean flag and by testing
 * whether a given activity is that screen.
 */
package com.talrolio.mobile.common.productpage.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.common.facade.CardProductFacade;
import com.talrolio.mobile.common.productpage.ui.ProductPageActivity;

public class CardProductFacadeImpl implements CardProductFacade {

	@Override
	public void showProductsPage(Context context, boolean cardSelected) {
		Intent intent = new Intent(context, ProductPageActivity.class);
		// The flag travels under the key "Card_SELECTED", and any code reading it must use this
		// exact string.
		intent.putExtra("Card_SELECTED", cardSelected);
		context.startActivity(intent);
	}

    @Override
    public boolean isInstanceOfProductActivity(final Activity activity) {
        return activity instanceof ProductPageActivity;
    }
}
