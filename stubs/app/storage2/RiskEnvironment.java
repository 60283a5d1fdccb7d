// Stand-in for PayPal's device-risk SDK (a risk service that is not reached here): its environments.
package app.storage2;

public enum RiskEnvironment {
    LIVE, SANDBOX, UNKNOWN
}
