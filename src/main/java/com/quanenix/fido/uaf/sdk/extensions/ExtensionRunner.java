/*
 * Runs the extension pipeline for an authenticator request. process starts an ExtensionTask that
 * calls each Collector on a background thread and saves each returned Bundle into the
 * SettingsStore. When that finishes, the AsyncExtension list is chained one at a time through
 * callbacks. dispatch runs the ClientStepB handlers synchronously and overwrites the store with
 * their output, and encryptFields filters extension arrays. Every path reads or writes the store
 * passed to setSettings.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.auth.extension.ClientStepB;
import app.storage4.BackgroundTask;
import callback.AsmRequest;
import callback.AuthenticatorRequestBase;
import fido.protocol.Extension;
import log.FidoLogger;

public class ExtensionRunner implements Processor {
    private SettingsStore settings;

    /**
     * Handlers are run by dispatch, collectors by the background task, and extensions are chained
     * after it; any of these lists may be null, and the matching step is then skipped.
     */
    private List<ClientStepB> handlers;
    private List<Collector> providers;
    private List<AsyncExtension> extensions;

    /**
     * Holds one request and its callback; its result is either null or the SdkException that
     * stopped the collectors, and finish receives that result.
     */
    private class ExtensionTask extends BackgroundTask {
        private final AuthenticatorRequestBase request;
        private final ErrorCallback callback;

        ExtensionTask(AuthenticatorRequestBase request, ErrorCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground() {
            return runProviders();
        }

        @Override
        protected void onCancelled() {
            // Cancellation reaches the callback as a RuntimeException, so the caller is still told
            // that the run ended.
            if (callback != null) callback.onError(new RuntimeException("Generate extensions task cancelled."));
        }

        @Override
        protected void onPostExecute(Object result) {
            finish((Exception)result);
        }

        protected void finish(Exception ex) {
            if (ex != null) {
                if (this.callback != null) this.callback.onError(ex);
            }
            else {
                // With no extensions the store is loaded at once and null is reported, the same
                // end state that runNext reaches after the last extension.
                if (extensions != null && extensions.size() > 0) {
                    // Restarts the chain at the first extension.
                    index = 0;
                    runCurrent(request, this.callback);
                }
                else {
                    settings.load();
                    if (this.callback != null) this.callback.onError(null);
                }
            }
        }

        protected Exception runProviders() {
            // collect data from each provider

            if (providers != null) {
                for (Collector provider : providers) {
                    try {
                        // Each collector's Bundle is saved in list order; it may be null when that
                        // collector is disabled. An SdkException stops the loop so later
                        // collectors don't run, while other exceptions are logged and the loop
                        // moves on.
                        settings.save(provider.collect(request));
                    } catch (SdkException sdkex) {
                        return sdkex;
                    } catch (Exception ex) {
                        // eat it
                        FidoLogger.error(FidoLogger.stackTraceOf(ex));
                    }
                }
            }

            return null;
        }
    }

    /*
     * Runs the providers in the background, then each extension in turn.
     * An SdkException stops the chain and is passed to the callback; other
     * errors are logged and the next extension runs.
     * When no extension is left, settings.load() is called and the callback gets null.
     */
    @Override
    public void process(final AuthenticatorRequestBase request, final ErrorCallback callback) {
        // When the noDaonExts setting is "true" and a callback exists, nothing runs and null is
        // reported at once; with a null callback the task still runs.
        if (
                Boolean.parseBoolean(
                    AuthenticatorStoreHolder.getStore()
                            .getString2("com.qualevik.sdk.noDaonExts", "false"))
                && callback != null
        ) {
            callback.onError(null);
        }
        else {
            ExtensionTask task = new ExtensionTask(request, callback);
            task.execute();
        }
    }

    /**
     * Position in extensions of the extension now running; one value is shared by the whole
     * runner, reset to 0 by finish and advanced by runNext.
     */
    private int index;

    private void runCurrent(final AuthenticatorRequestBase request, final ErrorCallback callback) {
        // The chain moves on only from inside this callback, so each extension has to call
        // onResult or onError before the next one can start.
        extensions.get(index).run(request, new ResultCallback() {
            @Override
            public void onResult(Bundle data) {
                // Results are merged with save here, while dispatch uses overwrite.
                settings.save(data);

                runNext(request, callback);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof SdkException) {
                    if (callback != null) callback.onError(ex);
                }

                else {
                    FidoLogger.error(FidoLogger.stackTraceOf(ex));

                    runNext(request, callback);
                }
            }
        });
    }

    private void runNext(AuthenticatorRequestBase request, ErrorCallback callback) {
        index++;
        // For example, with two extensions the index goes 0, then 1, then 2, which equals the size
        // and ends the chain.
        if (index == extensions.size()) {
            // all done
            settings.load();

            // A null error tells the caller that every step finished.
            if (callback != null) callback.onError(null);
            return;
        }

        //run it
        runCurrent(request, callback);
    }

    public void setHandlers(List<ClientStepB> handlers) {
        this.handlers = handlers;
    }
    public void setProviders(List<Collector> providers) {
        this.providers = providers;
    }

    @Override
    public void dispatch(AsmRequest request) {
        if (handlers != null) {
            if (Boolean.parseBoolean(
                    AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.noDaonExts", "false")
                )) {
                return;
            }

            // Handlers run in list order on the caller's thread; an SdkException is rethrown and
            // skips the remaining handlers, while other exceptions are logged and the next handler
            // runs.
            for (ClientStepB handler : handlers) {
                try {
                    settings.overwrite(handler.handle(request));
                } catch (SdkException sdkex) {
                    throw sdkex;
                } catch (Exception ex) {
                    FidoLogger.error(FidoLogger.stackTraceOf(ex));
                }
            }
        }
    }

    @Override
    public Extension[] encryptFields(Extension[] preFidoExts) {
        // Returns a filtered copy: only extensions whose id does not start with "com.qualevik" are
        // kept, so ids "com.qualevik.sdk.location" and "ext.a" leave just ext.a. A null input, or
        // nothing left after filtering, returns null rather than an empty array.
        if (null == preFidoExts)
            return null;

        List<Extension> extensions = new ArrayList<>();
        for (Extension ext : preFidoExts) {
            if (!ext.id.startsWith("com.qualevik")) //skip the SDK's own extensions
                extensions.add(ext);
        }

        return (extensions.size() == 0) ? null : extensions.toArray(new Extension[extensions.size()]);
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    public void setExtensions(List<AsyncExtension> ext) {
        extensions = ext;
    }
}
