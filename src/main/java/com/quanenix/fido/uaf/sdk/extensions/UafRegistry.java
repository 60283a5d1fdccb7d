/*
 * Builds one ExtensionRunner per process and exposes it as a Processor through getProcessor. The
 * runner is wired with fixed lists of collectors, async extensions and response processors, plus
 * the shared settings store. The instance is created in a static field initialiser, so this wiring
 * runs once, when the class is first initialised.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import java.util.ArrayList;
import java.util.List;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek.DekProcessor;
import app.deregistration.ExtensionDeregHandler;
import app.auth.extension.DefaultResponseProcessor;
import app.auth.extension.ForceUnlockProcessor;
import app.auth.extension.ReenrolCounterProcessor;
import app.auth.extension.ReenrolExtensionHandler;
import app.auth.extension.ClientStepB;
import app.auth.extension.ServerUnlockHandler;
import ootp.OotpPolicyHandler;
import ootp.OtpKeyBundleProvider;

public class UafRegistry {

    private static UafRegistry instance = new UafRegistry();
    private Processor processor;

    private UafRegistry() {
        ExtensionRunner extensionRunner = new ExtensionRunner();

        // Collectors gather extension data; the list is handed to setProviders in the order built
        // here.
        List<Collector> collectors = new ArrayList<>();
        collectors.add(new DekProcessor());
        collectors.add(new OotpPolicyHandler());
        collectors.add(new OtpKeyBundleProvider());
        collectors.add(new LocationExtension());
        collectors.add(new HealthCheckExtension());
        collectors.add(new DeviceEnvironmentCollector());
        // This handler is registered with force-unlock already switched on.
        ServerUnlockHandler serverUnlockHandler = new ServerUnlockHandler();
        serverUnlockHandler.setForceUnlock(true);
        collectors.add(serverUnlockHandler);
        collectors.add(new ReenrolExtensionHandler());
        collectors.add(new DeviceInfoExtension());
        collectors.add(new DeviceInfoExtension2());
        collectors.add(new AuthenticatorMetadataExtension());
        collectors.add(new VersionCollector());

        List<AsyncExtension> extensions = new ArrayList<>();
        extensions.add(new ExtensionDeregHandler());
        extensions.add(new IntegrityChecker());

        // Response processors are the ClientStepB handlers given to setHandlers, kept apart from
        // the collectors.
        List<ClientStepB> responseProcessors = new ArrayList<>();
        responseProcessors.add(new ReenrolCounterProcessor());
        responseProcessors.add(new ForceUnlockProcessor());
        responseProcessors.add(new DefaultResponseProcessor());

        extensionRunner.setProviders(collectors);
        extensionRunner.setHandlers(responseProcessors);
        extensionRunner.setExtensions(extensions);
        // This passes the store that AuthenticatorStoreHolder.replaceExtensions clears and
        // refills; that method never swaps the instance, so this reference stays the one being
        // refilled.
        extensionRunner.setSettings(AuthenticatorStoreHolder.getStore());

        processor = extensionRunner;

    }

    /**
     * Every call returns the same runner built in the constructor.
     */
    public static Processor getProcessor() {
        return instance.processor;
    }
}
