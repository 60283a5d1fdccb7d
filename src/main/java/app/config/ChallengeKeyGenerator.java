/*
 * Supplies a challenge key from settings, deriving and caching it on first need. A stored
 * challengeKey is returned as is. Otherwise, when a key and an app-ID source both exist,
 * "GB-AUTH-" plus the source's certificate is encrypted with a cipher built from that key, and the
 * result is saved back to settings for later calls. With no key or no source it returns null.
 */
package app.config;

import android.content.Context;

import app.crypto.CryptoRegistry;
import app.session.ServiceContract;

public class ChallengeKeyGenerator implements ChallengeKeyProvider {
    public final Config settings;
    public final Context context;
    public final ServiceContract.ConfigSource appIdProvider;

    public ChallengeKeyGenerator(Config settings, Context context, ServiceContract.ConfigSource appIdProvider) {
        this.settings = settings;
        this.context = context;
        this.appIdProvider = appIdProvider;
    }

    @Override
    public String getChallengeKey() {
        String challengeKey = (String) settings.get(MonitorConfig.CHALLENGE_KEY);
        if (challengeKey != null) {
            return challengeKey;
        }
        String key = (String) settings.get(MonitorConfig.KEY);
        if (key != null && appIdProvider != null) {
            challengeKey = CryptoRegistry.createCipher(4, context, key)
                    .encrypt(String.format("GB-AUTH-%s", appIdProvider.getCert()));
            settings.setValue(MonitorConfig.CHALLENGE_KEY, challengeKey);
            return challengeKey;
        }
        return null;
    }
}
