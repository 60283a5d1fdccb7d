/*
 * Acts on the receiving side as both a service registry and a session-token store. processRequest
 * records the request's callback, builds a RequestRouter lazily on first use, dispatches through
 * it and turns exceptions into DispatchResults; the security-related types set securityBreach.
 * resolveService maps integer flags to objects: it returns the context or this directly and builds
 * a new object on each call for the other flags, with flags 18 and 20 resolving flag 11 first for
 * their config. The store methods keep the challenge key and copies of the token maps for the
 * getters.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.ChallengeKeyGenerator;
import app.config.Config;
import app.config.EncryptionManager;
import app.config.MonitorConfig;
import app.event.info.ViewCounter;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.analytics.sdk.device.info.DeviceInfo;
import dispatch.DispatchResult;
import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;
import brinoria.g51743671.se3c65e91.exception.CauseWrapperException;
import brinoria.g51743671.se3c65e91.exception.IllegalTaskStateException;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import net.jalvovia.transport.SessionStore;

public class ServiceProvider implements ServiceRegistry, SessionStore {

    public static final Logger LOG = LoggerFactory.getLogger(ServiceProvider.class);
    public final Context context;
    /**
     * Overwritten by every processRequest call and read when flag 18 builds a
     * ChallengeKeyGenerator.
     */
    public ServiceContract.ConfigSource callback;
    /**
     * Null after the one-argument constructor until the first processRequest creates it.
     */
    public RequestRouter serviceUtils;
    public String clseValue;
    public Map<String, String> sessionTokens;
    public Map<String, String> additionalTokens;

    public ServiceProvider(final Context context) {
        this.context = context;
        this.serviceUtils = null;
    }

    public ServiceProvider(final Context context, RequestRouter utils) {
        this.context = context;
        this.serviceUtils = utils;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(int serviceRequestFlag) {
        // The cast is unchecked, so a T that does not match the flag's object fails with
        // ClassCastException at the caller's assignment.
        return (T) resolveService(serviceRequestFlag);
    }

    public final Object resolveService(int serviceRequestFlag) {
        switch (serviceRequestFlag) {
            case 6:
                return context;
            case 15:
                return this;
            case 18:
                final Config config = getService(11);
                return new ChallengeKeyGenerator(config, context, callback);
            case 11:
                return MonitorConfig.createConfig();
            case 20:
                return EncryptionManager.fromConfig(getService(11));
            // The default case placed before 13 does not stop 13 from matching; any unknown flag
            // breaks out to the exception below.
            default:
                break;
            case 13:
                return DeviceInfo.create(context);
        }
        throw new IllegalArgumentException(String.format("Service %s isn't supported for SoltefenService context", serviceRequestFlag));
    }

    public DispatchResult processRequest(final ServiceRequest request,
                                         final ServiceContract.ConfigSource callback,
                                         ViewCounter counter) {
        DispatchResult result;
        try {
            // Stored before dispatching, so service lookups made during the dispatch, such as flag
            // 18, see this request's callback.
            this.callback = callback;
            int action = request.getHandlerId();
            // Built once and reused afterwards, with its sink created from the first request's
            // callback.
            if (serviceUtils == null) {
                LOG.log('d', "instantiating service utils.");
                EventSink sender = SdkUtils.createSenderFromServices(callback, this);
                this.serviceUtils = RequestRouter.create(
                        this.context,
                        sender);
            }
            result = this.serviceUtils.dispatch(request);
            LOG.log('d', "Work request status for %s is %b", action, result.isSuccess());
            return result;
        } catch (final IllegalTaskStateException | CauseRuntimeException | SecurityException ex) {
            if (ex instanceof IllegalTaskStateException) {
                LOG.log('e', "Security breach !!, remote server invalid certificate. canceling request");
            }
            result = new DispatchResult(false);
            result.securityBreach = true;
            return result;
        } catch (CauseWrapperException cex) {
            LOG.log('e', "Sdk Internal error was caught for action %s", cex, request);
            return DispatchResult.FAILURE;
        } catch (final Exception ex) {
            LOG.log('e', "Exception when trying to perform action %s", ex, request);
            return DispatchResult.FAILURE;
        }
    }

    @Override
    public void storeChallengeKey(final String tokenKey) {
        // Empty or null keys are ignored, and the previous value is kept.
        if (!TextUtils.isEmpty(tokenKey)) {
            this.clseValue = tokenKey;
        }
    }

    @Override
    public void storeCookies(final Map<String, String> cookies, boolean isTplk) {
        LOG.log('d', "Setting session tokens %s", cookies.keySet());
        if (isTplk) {
            this.sessionTokens = new HashMap<>(cookies);
        } else {
            this.additionalTokens = new HashMap<>(cookies);
        }
    }

    public String getClseValue() {
        return clseValue;
    }

    /**
     * Returns the stored map itself, which is null until the first storeCookies call for that
     * kind.
     */
    public Map<String, String> getSessionTokens() {
        return sessionTokens;
    }

    public Map<String, String> getAdditionalTokens() {
        return additionalTokens;
    }
}
