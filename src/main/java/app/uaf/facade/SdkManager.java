/*
 * Holds process-wide SDK state in one instance created at class load: configuration, app
 * identifier, context, key and counter stores, capture client, UAF versions, listener and session
 * id. Each value is set and read through plain accessors. Nothing checks that a setter ran before
 * its getter, so getters return null, or the Standard mode, until set. setDataStore is the one
 * setter with a side effect: it passes the same store on to the AuthenticatorSdk singleton.
 */
package app.uaf.facade;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import daon.authenticator.CaptureFragmentFactory;
import daon.authenticator.AuthenticatorSdk;
import keystore.db.CounterDao;
import keystore.db.KeyDao;
import fido.protocol.UafVersion;
import fido.protocol.HardwareProfile;
import callbacks.AuthenticationService;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a.SdkConfig;
import app.uaf.policy.MessageProcessor;

public class SdkManager {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and never returns null.
     */
    private static SdkManager instance = new SdkManager();

    //sdk properties
    private AuthenticationService.AuthenticatorChoiceUi mode = AuthenticationService.AuthenticatorChoiceUi.Standard; // default authentication mode
    private CaptureFragmentFactory client;
    private KeyDao database;
    private CounterDao secureStore;
    private DataStore<Preferences> dataStore; // preferences data store
    private String appId;
    private Bundle extras;
    private String tag = "AcmeSdk";//logging tag
    /**
     * Volatile, so a value written by setInitialized on one thread is seen by isInitialized on
     * another; no other field here has that guarantee.
     */
    private volatile boolean initialized = false;
    private Context context;
    private SdkConfig config;
    private HardwareProfile tracker;
    private UafVersion currentSession;
    /**
     * Stored by setSessions and returned by getSessions as the same array reference, so callers
     * share and can change it.
     */
    private UafVersion [] sessions;
    private MessageProcessor listener;
    private String sessionId;


    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }
    public void setConfig(SdkConfig config){
        this.config = config;
    }

    public void setAppId(String s){
        appId = s;
    }
    public AuthenticationService.AuthenticatorChoiceUi getMode() {
        return mode;
    }
    public CaptureFragmentFactory getClient(){
        return client;
    }
    public KeyDao getDatabase() {
        return database;
    }
    public CounterDao getSecureStore(){
        return secureStore;
    }

    public DataStore<Preferences> getDataStore() {
        // Returns the field in both branches, so a null store yields null; hasDataStore makes the
        // same test as a boolean.
        return (dataStore != null) ? dataStore : null; }
    public String getAppId (){
        return appId;
    }
    public Bundle getExtras() {
        return extras;
    }
    public SdkConfig getConfig(){
        return config;
    }
    public HardwareProfile getTracker() {
        return tracker;
    }
    public MessageProcessor getListener() {
        return listener;
    }
    public String getTag(){
        return tag;
    }
    public UafVersion getCurrentSession(){return currentSession;}
    public UafVersion[] getSessions() { return sessions; }
    public boolean hasDataStore() { return dataStore != null; }
    public boolean isInitialized(){
        return initialized;
    }
    public Context getContext(){return context;}
    public String getSessionId() {
        return sessionId;
    }

    public void setContext(Context c){context = c;}
    public void setDatabase(KeyDao k){database = k;}
    public void setSecureStore(CounterDao c){secureStore = c;}

    public void setInitialized(boolean bool) {
        this.initialized = bool;
    }

    public void setCurrentSession(UafVersion currentSession) {
        this.currentSession = currentSession;
    }

    public void setSessions(UafVersion[] sessions) {
        this.sessions = sessions;
    }

    public void setExtras(Bundle b){
        // A null bundle is swapped for an empty one, so getExtras is non-null after any call to
        // this setter, though still null before the first.
        if(b==null){
            extras = new Bundle();
        } else {
            extras = b;
        }
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setClient(CaptureFragmentFactory client) {
        this.client = client;
    }

    /**
     * No null check here, so passing null replaces the Standard default with null.
     */
    public void setMode(AuthenticationService.AuthenticatorChoiceUi mode){
        this.mode = mode;
    }

    public void setListener(MessageProcessor messageProcessor) {
        listener = messageProcessor;
    }

    /**
     * Package-private, so only app.uaf.facade code can set the store; forwarding it to
     * AuthenticatorSdk keeps both singletons on the same instance.
     */
    void setDataStore(DataStore<Preferences> ds) {
        Log.d("dataStoree", "FidoSDK and AuthSDK setDataStore");
        dataStore = ds;
        AuthenticatorSdk.getInstance().setDataStore(ds);
    }

    public void setTracker(HardwareProfile ht) { tracker = ht; }

}
