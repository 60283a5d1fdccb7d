package com.talrolio.mobile.common.productpage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.productpage.adapters.ProductListAdapter;
import com.talrolio.mobile.common.productpage.beans.ProductsContent;
import com.talrolio.mobile.common.productpage.request.ProductRequestService;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The products page (CardProductFacadeImpl opens it): the card server's product categories, each
 * opening to its products; a product's link opens its page.
 */
public class ProductPageActivity extends DiscoverBaseActivity {

	private ExpandableListView productList;

	private TextView errorLabel;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DiscoverActivityManager.setActiveActivity(this);
		setContentView(R.layout.product_page_activity);
		productList = (ExpandableListView) findViewById(R.id.product_list);
		errorLabel = (TextView) findViewById(R.id.product_error_label);

		new ProductRequestService(this).fetchProducts(new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object data) {
				final ProductListAdapter adapter = new ProductListAdapter(ProductPageActivity.this,
						(ProductsContent) data);
				productList.setAdapter(adapter);
				productList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(final ExpandableListView parent, final View view,
							final int group, final int child, final long id) {
						CommonUtils.openUrl(adapter.getLink(group, child).getUrl(), ProductPageActivity.this);
						return true;
					}
				});
			}

			@Override
			public void onError(final Object error) {
				errorLabel.setText(getString(R.string.login_service_error, ((ErrorBean) error).getStatus()));
				errorLabel.setVisibility(View.VISIBLE);
			}
		});
	}
}
