/*
 * Creates Retrofit service proxies from the RestAdapter an adapter provider has already built.
 */
package com.talrolio.mobile.network;

import retrofit.RestAdapter;

public class ServiceGenerator {

    private ServiceGenerator(){}

    public static <S> S createService(Class<S> serviceClass, AdapterProvider adapterProvider) {
        RestAdapter adapter = adapterProvider.getRestAdapter();
        // The adapter is null until buildAdapter has run on the provider.
        return null != adapter ? adapter.create(serviceClass) : null;
    }

}
