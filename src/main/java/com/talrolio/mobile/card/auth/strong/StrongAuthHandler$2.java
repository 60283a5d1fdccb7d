package com.talrolio.mobile.card.auth.strong;

import android.util.Log;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Listener for the direct strong auth check. Success is passed through unchanged, and errors are
 * classified from the error code and the WWW-Authenticate header.
 */
class StrongAuthHandler$2 implements CardEventListener {

                final StrongAuthHandler handler;

                StrongAuthHandler$2(StrongAuthHandler handler) {
                    this.handler = handler;
                }

                @Override
                public void onSuccess(Object successData) {

                    if(handler.context instanceof CardDrawerActivity) {
                        // nothing to do for the drawer activity
                    }

                    StrongAuthHandler.listener.onSuccess(successData);
                }

                @Override
                public void OnError(Object errorInfo) {
                    final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
                    final ErrorBean errorBean = (ErrorBean) errorInfo;
                    final String error = errorUtilityImpl.buildErrorCode(errorBean);
                    final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(handler.context);
                    final String cache = (String) errorBean.getHeaders().get("WWW-Authenticate");
                    Log.i(handler.tag, "cache is " + cache);

                    // All flags come from substring tests. Since "1401" itself contains "401", a
                    // code carrying 1401 also sets isAuthError.
                    boolean isAuthError = false;
                    boolean isOobInfo = false;
                    boolean isUnauthorizedSkipped = false;

                    if (error.contains("401")) {
                        isAuthError = true;
                    }

                    if (isAuthError && (cache != null) && cache.contains("oob/info")) {
                        isOobInfo = true;
                    }

                    if (error.contains("401") && (cache != null)
                            && (cache.contains("skipped"))) {
                        isUnauthorizedSkipped = true;
                    }

                    boolean isForbiddenSkipped = false;
                    if (error.contains("403") && (cache != null) && cache.contains("skipped")) {
                        isForbiddenSkipped = true;
                    }

                    boolean isLockout = false;
                    if (error.contains("403") && error.contains("1401")) {
                        isLockout = true;
                    }



                    // Priority order is: out-of-band info, 401 skipped, 403 skipped, lockout 1401,
                    // retryable 1402, and otherwise a generic error. Only the first match is
                    // reported.
                    if(isOobInfo) {

                        if(handler.context instanceof CardDrawerActivity) {
                            // nothing to do for the drawer activity
                        }

                        // Removes the cached header entry before fetching out-of-band info. With
                        // an empty transUrl, nothing is fetched and no listener callback runs.
                        shareDataStore.removeValue("WWW-Authenticate");
                        if(handler.transUrl != null && handler.transUrl.length() > 0){
                            // Goes through fetchOobInfoFor because fetchOobInfo is private. The
                            // fetch reports through the oobInfoListener that authenticate created.
                            StrongAuthHandler.fetchOobInfoFor(handler, handler.transUrl);
                        }
                    } else if (isUnauthorizedSkipped) {
                        Log.i(handler.tag, "isUnauthorizedSkipped");
                        shareDataStore.removeValue("WWW-Authenticate");
                        Log.i(handler.tag, "Deleting cache");

                        StrongAuthHandler.listener.onSkipped(errorInfo);
                    } else if (isForbiddenSkipped) {
                        StrongAuthHandler.listener.onSkipped(errorInfo);
                    } else if (isLockout) {
                        StrongAuthHandler.listener.onLockout(errorInfo);
                    }
                    else if (error.contains("403") && error.contains("1402")) {
                        StrongAuthHandler.listener.onRetryableError(errorInfo);
                    } else StrongAuthHandler.listener.onError(errorInfo);


                }
            }
