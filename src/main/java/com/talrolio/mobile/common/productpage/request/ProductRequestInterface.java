/*
 * Declares an asynchronous Retrofit GET of ProductsContent.json that delivers the parsed
 * ProductsContent to a Callback.
 */
package com.talrolio.mobile.common.productpage.request;

import com.talrolio.mobile.common.productpage.beans.ProductsContent;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface ProductRequestInterface {

    @GET("/json/ProductsContent.json")
    @Headers({ "Content-Type: application/json" })
    void getProductRequest(final Callback<ProductsContent> cb);
}
