package co.ralbevio.mobile.push.sdk.db.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.evtavia.mobile.push.sdk.AlarmStore;
import co.jalbelia.db.DatabaseAdapter;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb.SqliteDatabaseProvider;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9.DatabaseOpenHelper;

import com.mellenix.mobile.NewProcessApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.MceServer;

/**
 * The SDK opens its database with the implementation an app names before the SDK starts: the
 * SQLite Android bindings' plug-in keeps the registration queue, and the device registers through
 * it. The encrypted plug-in, whose bindings check fails here, gives way to Android's own SQLite.
 * Robolectric lets the plug-in's System.loadLibrary of the bindings' native library pass in the
 * classes it instruments, as the device that ships the library would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "co.ralbevio.mobile.push.sdk.db.custom")
public class CustomSqliteDatabaseImplTest {

    /** An app that names the SQLite Android bindings' plug-in. */
    public static class CustomDatabaseApp extends NewProcessApplication {
        @Override
        public void onCreate() {
            AlarmStore.setDatabaseImpl(this, CustomSqliteDatabaseImpl.class.getName());
            super.onCreate();
        }
    }

    /** An app that names the encrypted plug-in. */
    public static class EncryptedDatabaseApp extends NewProcessApplication {
        @Override
        public void onCreate() {
            AlarmStore.setDatabaseImpl(this, SqliteDatabaseProvider.class.getName());
            super.onCreate();
        }
    }

    private MceServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private Context register() throws Exception {
        server = new MceServer("mellenix-mobile").start();
        Context context = RuntimeEnvironment.getApplication();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        assertEquals(1, server.getChannels().size());
        return context;
    }

    @Test
    @Config(application = CustomDatabaseApp.class)
    public void theDeviceRegistersThroughTheNamedDatabasePlugin() throws Exception {
        Context context = register();

        assertTrue(DatabaseAdapter.getDatabaseImpl(context) instanceof CustomSqliteDatabaseImpl);
        assertTrue(DatabaseAdapter.getHelper(context) instanceof CustomSqliteDatabaseOpenHelperWrapper);
    }

    @Test
    @Config(application = EncryptedDatabaseApp.class)
    public void anUnavailablePluginGivesWayToAndroidsSqlite() throws Exception {
        Context context = register();

        assertTrue(DatabaseAdapter.getHelper(context) instanceof DatabaseOpenHelper);
    }
}
