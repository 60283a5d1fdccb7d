/*
 * Holds an agent's identifiers, secret, session id, certificates, user-properties JSON and two
 * concurrent token maps, exposing them through ServiceContract.ConfigSource getters and Android
 * parceling. A session is built either by fromConfig from a ServiceConfig or by CREATOR from a
 * Parcel, and writeToParcel writes fields in exactly the order createFromParcel reads them back.
 * agentIds keeps the configured id at index 0 and an optional extra entry at index 1 managed by
 * setUrl; that second entry also decides whether the secondary tokens are parceled. setSessionId
 * starts both token maps afresh.
 */
package app.session;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DTO holding Agent's metadata such as initialized token and identifiers
 */

public class AgentSession implements ServiceContract.ConfigSource, Parcelable {

    /**
     * With the reporter logger the tag is built from the interface's simple name,
     * "agent.ConfigSource".
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(ServiceContract.ConfigSource.class); 
    public static final String USER_PROPERTIES_KEY2 = "userProperties";
    public String appIdentifier;
    public final String appId;
    public final String configUrl;
    public final boolean internalConfig;
    public String secret;
    public String sessionId;
    public final List<String> certificates;
    public final JSONObject userProperties;
    public final List<String> agentIds;
    /**
     * Both token maps are ConcurrentHashMaps, so null keys or values are rejected; setSessionId
     * replaces both instances rather than clearing them.
     */
    public ConcurrentHashMap<String,String> tokens = new ConcurrentHashMap<String, String>();

    public ConcurrentHashMap<String,String> secondaryTokens = new ConcurrentHashMap<String, String>();


    public AgentSession(Collection<String> agentIds, String appId,
                        String configUrl, boolean internalConfig, String cuid, String secret, List<String> certificates,JSONObject userProperties,String appIdentifier) {
        // Copied into an ArrayList so setUrl can insert and remove; the singleton from fromConfig
        // becomes a mutable one-entry list.
        this.agentIds = new ArrayList<String>(agentIds);
        this.userProperties = userProperties;
        this.configUrl = configUrl;
        this.internalConfig = internalConfig;
        this.appId = appId;
        this.sessionId = cuid;
        this.secret = secret;
        this.certificates = certificates;
        this.appIdentifier = appIdentifier;
    }


    public void appendTokens(Map<String,String> tokens,boolean isPrimary) {
        // The lock keeps two appendTokens calls from interleaving their putAll; a null map, key or
        // value throws NullPointerException, which is logged, and entries copied before it stay in
        // the map.
        synchronized (this) {
            try {
                if (isPrimary)
                    this.tokens.putAll(tokens);
                else
                    this.secondaryTokens.putAll(tokens);
            } catch (Exception e) {
                LOGGER.log('e',"Exception while appending tokens to agent metadata", e);
            }
        }
    }

    @Override
	public void setUrl(String url) {
		// A non-null url is inserted at index 1, shifting any existing second entry to index 2;
		// this needs at least one entry or add throws IndexOutOfBoundsException. A null url drops
		// index 1 only when it exists.
		if(url!= null)	
        	//agent id attached post agent construction
            this.agentIds.add(1,url);
        else
        	if(this.agentIds.size()>1)
        		this.agentIds.remove(1);
    }

    @Override
    public String getCert() {
        return appId;
    }

    
    @Override
    public String getConfigUrl() {
        // Returns appIdentifier, which fromConfig leaves null until setAppId sets it.
        return appIdentifier;
    }

    @Override
    public String getInternalConfig() {
        return agentIds.get(0);
    }

    @Override
    public String getPluginType() {
        // Value stored under the "rto" key of the primary tokens, or null when absent.
        return tokens!=null?tokens.get("rto"):null;
    }

    @Override
    public JSONObject getConfigJson() {
        return userProperties;
    }

    @Override
    public boolean isHybridMode() {
        return this.internalConfig;
    } 

    /* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
    @Override
    public int hashCode() {
        // sessionId, appId and certificates are used without null checks, so they must be non-null
        // here. Both token maps feed the hash, so it changes after appendTokens or setSessionId;
        // userProperties is left out, which still agrees with equals.
        int result = agentIds.hashCode();
        result = 31 * result + (configUrl != null ? configUrl.hashCode() : 0);
        result = 31 * result + (internalConfig ? 1 : 0);
        result = 31 * result + sessionId.hashCode();
        result = 31 * result + (secret != null ? secret.hashCode() : 0);
        result = 31 * result + appId.hashCode();
        result = 31 * result + (tokens != null ? tokens.hashCode() : 0);
        result = 31 * result + (secondaryTokens != null ? secondaryTokens.hashCode() : 0);
        result = 31 * result + certificates.hashCode();
        result = 31 * result + (appIdentifier != null ? appIdentifier.hashCode() : 0);
        return result;
    }


    /* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    @Override
    public boolean equals(Object o){
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AgentSession that = (AgentSession) o;
        if (internalConfig != that.internalConfig) {
            return false;
        }
        if (!agentIds.equals(that.agentIds)) {
            return false;
        }
        if (configUrl != null ? !configUrl.equals(that.configUrl) : that.configUrl != null) {
            return false;
        }
        if (!sessionId.equals(that.sessionId)) {
            return false;
        }
        // getConfigPath returns that.secret, so this compares the two secrets.
        if (secret != null ? !secret.equals(that.getConfigPath()) : that.secret != null) {
            return false;
        }
        // JSONObject does not override equals, so the objects are compared by their serialized
        // text; one null and one non-null counts as different.
        if(userProperties!=null ? (that.getConfigJson() == null || !userProperties.toString().equals(that.getConfigJson().toString())) : that.userProperties != null){
            return false;
        }
        if (!appId.equals(that.appId)) {
            return false;
        }
        if (tokens != null ? !tokens.equals(that.tokens) : that.tokens != null) {
            return false;
        }
        if (secondaryTokens != null ? !secondaryTokens.equals(that.secondaryTokens) : that.secondaryTokens != null) {
            return false;
        }
        if (appIdentifier != null ? !appIdentifier.equals(that.appIdentifier) : that.appIdentifier != null) {
            return false;
        }
        return certificates.equals(that.certificates);
    }

    @Override
    public List<String> getFragmentsList() {
        return this.certificates;
    }


    @Override
    public String getConfigPath() {
        return this.secret;
    }

    @SuppressWarnings("unchecked")
    public static ServiceContract.ConfigSource fromConfig(ServiceConfig config, String deviceConstantsCuid) {
        String agentId = (String) config.getValue("url");
        // configUrl falls back to the agent id; e.g. with only "url" set, both fields hold the
        // same string.
        String configUrl = config.getValueOrDefault("applicationConfigUrl", agentId);
        boolean internalConfig = config.getValueOrDefault("isInternalConfig", false);
        String appId = (String) config.getValue("appid");
        // Unchecked casts: a value of another type throws ClassCastException here, and the list's
        // element type is not verified.
        List<String> certificates = (List<String>) config.getValue("cert");
        JSONObject userProperties = (JSONObject) config.getValue("userProperties");
        // secret and appIdentifier start null; the cuid argument becomes the session id.
        return new AgentSession(Collections.singleton(agentId), appId, configUrl, internalConfig, deviceConstantsCuid,null,certificates,userProperties,null);
    }
	
	@Override
	public String getCuid() {
		return this.sessionId;
	}

	@Override
	public Map<String, String> getUserProperties() {
		// Returns the live primary token map, not userProperties; callers see later appends but
		// not a map swapped in by setSessionId.
		return this.tokens;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		// Fresh maps are assigned rather than cleared, so a map obtained earlier keeps its old
		// tokens; secondaryTokens stays null if it already was.
		this.tokens = new ConcurrentHashMap<String, String>();
		this.secondaryTokens = this.secondaryTokens!= null?new ConcurrentHashMap<String, String>():null;
	}

	public void setSecret(String certObtainedStr) {
		this.secret = certObtainedStr;
	}

	@Override
	public void setAppId(String appId) {
		// Updates appIdentifier, the field getConfigUrl returns, not appId.
		this.appIdentifier = appId;
	}

	
	@SuppressWarnings("hiding")
    public static final Creator<AgentSession> CREATOR = new Creator<AgentSession>() {

        @SuppressWarnings("unchecked")
        @Override
        public AgentSession createFromParcel(Parcel parcel) {
            // Reads follow the writeToParcel order field by field; any change to one side must be
            // mirrored in the other.
            List<String> agentIds = new ArrayList<String>();
            parcel.readStringList(agentIds);
            String appId = parcel.readString();
            JSONObject userProperties = null;
            try {
                String userPropertiesStr = parcel.readString();
                // A null string, as written for a null userProperties, reads back as null;
                // malformed JSON is logged and becomes an empty object instead.
                userProperties = userPropertiesStr != null ? new JSONObject(userPropertiesStr) : null;
            }catch(JSONException e){
                LOGGER.log('e',"can't read user properties",e);
                userProperties = new JSONObject();
            }
            String configUrl = parcel.readString();
            boolean internalConfig = parcel.readByte() != 0;
            String sessionId = parcel.readString();
            String secret = parcel.readString();
            List<String> certificates = new ArrayList<String>();
            parcel.readStringList(certificates);
            String appIdentifier = parcel.readString();
            AgentSession agentSession = new AgentSession(agentIds, appId, configUrl, internalConfig, sessionId, secret, certificates,userProperties,appIdentifier);
            // The Bundle is read with the Creator's class loader and turned into a string map;
            // Bundle.getString gives null for a non-string value, which makes appendTokens log and
            // stop copying at that entry.
            final Bundle tokensBundle = parcel.readBundle(getClass().getClassLoader());
            if (tokensBundle != null) {
                Map<String,String> tokens = bundleToMap(tokensBundle);
                agentSession.appendTokens(tokens,true);
            }
            // A secondary bundle exists only when the writer saw more than one agent id, so this
            // test must match the one in writeToParcel.
            if(agentIds.size()>1) {
                final Bundle secTokensBundle = parcel.readBundle(getClass().getClassLoader());
                if (secTokensBundle != null) {
                    agentSession.appendTokens(bundleToMap(secTokensBundle),false);
                }
            }
            return agentSession;
        }

        private Map<String, String> bundleToMap(Bundle b) {
            Map<String, String> map = new HashMap<String, String>();
            for (String key : b.keySet()) {
                map.put(key, b.getString(key));
            }
            return map;
        }

        @Override
        public AgentSession[] newArray(int i) {
            return new AgentSession[i];
        }
    };


    @Override
	public String getAppId() {
		// Returns configUrl, which fromConfig defaults to the agent id.
		return this.configUrl;
	}
	
	@Override  
	public Map<String, String> getScreensMap() {  
		return this.secondaryTokens;
	}
	
	@Override  
	public String getOfflineMode() {  
		// The second agentIds entry set by setUrl, or null when only the configured id exists.
		return agentIds.size()>1?agentIds.get(1):null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(agentIds);
        parcel.writeString(appId);
        // A null userProperties is written as a null string and read back as null.
        parcel.writeString(userProperties != null ? userProperties.toString() : null);
        parcel.writeString(configUrl);
        parcel.writeByte((byte) (internalConfig ? 1 : 0));
        parcel.writeString(sessionId);
        parcel.writeString(secret);
        parcel.writeStringList(certificates);
        parcel.writeString(appIdentifier);
		// Primary tokens are always written, even when empty, so the reader always finds a bundle
		// at this position.
		Bundle props = new Bundle();
		for (Map.Entry<String,String> e: tokens.entrySet()) {
			props.putString(e.getKey(),e.getValue());
		}
		parcel.writeBundle(props);
		// Secondary tokens are written only with two or more agent ids; a single-id session is
		// read back with an empty secondary map.
		if (agentIds.size()>1) {
			Bundle props2 = new Bundle();
			for (Map.Entry<String,String> e: secondaryTokens.entrySet()) {
				props2.putString(e.getKey(),e.getValue());
			}
			parcel.writeBundle(props2);
		}
	}
}
