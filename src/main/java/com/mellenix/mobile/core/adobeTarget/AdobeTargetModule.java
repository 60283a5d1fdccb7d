/*
 * Exposes native calls to React Native JavaScript: each bridge method turns its JS arguments into
 * the objects and lists the imported library calls expect, makes those calls, and settles the JS
 * promise from the callback they take. getTargetParameters builds one parameter object from a JS
 * string map, and both the request and prefetch paths use it. Only one piece of state is kept: a
 * static link string written by Java callers through setAdobePreviewDeeplinkUrl and read back by
 * getAdobeDeeplinkUrl.
 */
package com.mellenix.mobile.core.adobeTarget;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.c8939e331;
import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.p94bea451;
import brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b.t7a010991;
import app.exception.jabf16320;
import app.exception.ned39b351;
import app.exception.q2970bf7a;
import app.exception.s2a0a225e;
import app.network.JsonConverter;

import org.json.JSONObject;

public class AdobeTargetModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds this module under this exact string, because getName returns it.
     */
    private static final String MODULE_NAME = "AdobeTargetModuleAndroid";
    private ReactApplicationContext context;
    /**
     * Static, so a value set through the setter is shared by every module instance. Until the
     * setter runs, getAdobeDeeplinkUrl resolves an empty string.
     */
    private static String adobeAppLinkUrl = "";

    public AdobeTargetModule(ReactApplicationContext reactContext){
        super(reactContext);
        this.context = reactContext;
    }
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void targetCreateAndLoadRequestWithName (final String experimentKey, final ReadableMap params, final Promise promise) {
        // Built once and reused for the request object and for the call that receives the request
        // list.
        final t7a010991 targetParameters = getTargetParameters(params);
        // The callback never rejects. If parsing or conversion throws, it still resolves with
        // experimentKey and the fixed variation key "ADB_SDK_Error_Invalid_JSON".
        p94bea451 targetRequest = new p94bea451(experimentKey, targetParameters, " ", new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                try{
                    JSONObject jobj = new JSONObject(response);
                    WritableMap responseMap = JsonConverter.convertJsonToMap(jobj);
                    responseMap.putString("experimentKey", experimentKey);
                    // variationKey is added only when the response has "key". Otherwise the map
                    // holds just the converted fields plus experimentKey.
                    if(jobj.has("key")) {
                        responseMap.putString("variationKey", jobj.optString("key"));
                    }
                    promise.resolve(responseMap);
                }catch (Exception e){
                    WritableMap responseMap = new WritableNativeMap();
                    responseMap.putString("experimentKey", experimentKey);
                    responseMap.putString("variationKey", "ADB_SDK_Error_Invalid_JSON");
                    promise.resolve(responseMap);
                }
            }
        });
        // The single request goes out wrapped in a list with the same parameters. A second call
        // then receives a one-element list holding only experimentKey, with null as its second
        // argument.
        List<p94bea451> request = new ArrayList<p94bea451>();
        request.add(targetRequest);
        s2a0a225e.zfea19b14(request, targetParameters);

        List<String> reqList = new ArrayList<String>();
        reqList.add(experimentKey);
        s2a0a225e.lc6069384(reqList, null);
    }

    @ReactMethod
    public void targetPrefetchContent(final ReadableArray pageNames, final ReadableMap params, final Promise promise){
        final t7a010991 targetParameters = getTargetParameters(params);
        // Each page name becomes one prefetch item. The promise resolves with the raw response
        // string, unparsed, and the catch rejects only if resolve itself throws.
        s2a0a225e.q1ddfa3ed(getTargetPrefetchList(pageNames, targetParameters), targetParameters, new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                try {
                    promise.resolve(response);
                } catch (Exception e) {
                    promise.reject("error", e.toString());
                }
            }
        });
    }

    @ReactMethod
    public void setVisitorSyncIdentifiers(String visitorIdType, String visitorValue, Promise promise){
        try{
            // The second type is the pair of the first. "Deposits" pairs with "Card_Attributes",
            // and any other value pairs with "Deposits". So "Card_Attributes" gives "Deposits",
            // and an unknown "X" also gives "Deposits". A null visitorIdType throws here and the
            // promise is rejected.
            String secondVisitorIdType = "Deposits";
            if (visitorIdType.equals("Deposits")) {
                secondVisitorIdType = "Card_Attributes";
            }

            // The given type is synced first, with its value, as authenticated.
            jabf16320.m05e6714d(visitorIdType, visitorValue, ned39b351.a968d7107.AUTHENTICATED);
            // The other identifier type is synced without a value and as logged out.
            jabf16320.m05e6714d(secondVisitorIdType, null, ned39b351.a968d7107.LOGGED_OUT);
            promise.resolve("Adobe Target: CustomerIDs set");
        }catch (Exception e){
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getMarketingCloudId(final Promise promise) {
      // This has no reject path: the promise settles only when the callback runs, and it resolves
      // with whatever string arrives.
      jabf16320.getExperienceCloudId(new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                promise.resolve(response);
            }
      });
    }

    @ReactMethod
    public void getPcID(final Promise promise) {
        s2a0a225e.getTntId(new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                promise.resolve(response);
            }
        });
    }

    @ReactMethod
    public void getSessionID(final Promise promise) {
        s2a0a225e.getSessionId(new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                promise.resolve(response);
            }
        });
    }


    @ReactMethod
    public void getSDKAttributes(final Promise promise) {
        // The three lookups run one after another. Each starts inside the previous callback and
        // fills the shared map. The promise resolves only after pcID is added, with keys
        // marketingCloudID, sessionID and pcID.
        final WritableMap map = Arguments.createMap();
        jabf16320.getExperienceCloudId(new q2970bf7a<String>() {
            @Override
            public void call(String response) {
                map.putString("marketingCloudID", response);
                s2a0a225e.getSessionId(new q2970bf7a<String>() {
                    @Override
                    public void call(String response) {
                        map.putString("sessionID", response);
                        s2a0a225e.getTntId(new q2970bf7a<String>() {
                            @Override
                            public void call(String response) {
                                map.putString("pcID", response);
                                promise.resolve(map);
                            }
                        });
                    }
                });
            }
        });

    }
    @ReactMethod
    public void getAdobeDeeplinkUrl(final Promise promise){
        promise.resolve(adobeAppLinkUrl);
    }

    public static void setAdobePreviewDeeplinkUrl(String url) {
      adobeAppLinkUrl = url;
    }

    /**
     * Keeps the order of pageNames, so an empty array gives an empty list. Every item shares the
     * same parameter object.
     */
    private List<c8939e331> getTargetPrefetchList(ReadableArray pageNames, t7a010991 targetParameters) {
        List<c8939e331> request = new ArrayList<c8939e331>();
        for (int i = 0; i < pageNames.size(); i++) {
            String pageName = pageNames.getString(i);
            c8939e331 targetRequest = new c8939e331(pageName, targetParameters);
            request.add(targetRequest);
        }
        return request;
    }

    /**
     * A null map yields empty parameters. Every value is read with getString, so the JS map is
     * expected to hold strings only.
     */
    private t7a010991 getTargetParameters(ReadableMap params) {
        Map<String, String> parameters = new HashMap<String, String>();
        if(params != null) {
            ReadableMapKeySetIterator itr = params.keySetIterator();
            while(itr.hasNextKey()) {
                String key = itr.nextKey();
                parameters.put(key, params.getString(key));
            }
        }
        // The same map serves as both parameters and profile parameters, and order and product are
        // explicitly null.
        t7a010991 targetParameters = new t7a010991.m22d2b913()
                .parameters(parameters)
                .profileParameters(parameters)
                .order(null)
                .product(null)
                .build();
        return targetParameters;
    }

}
