// Stand-in for PayPal's device-risk SDK (a risk service that is not reached here): once set up it
// makes a new pairing id (32 hex digits) for each payment, and no device data is sent.
package app.storage2;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class PayPalRiskComponent {
    private static final PayPalRiskComponent instance = new PayPalRiskComponent();
    private Context context;

    public static PayPalRiskComponent getInstance() {
        return instance;
    }

    public void init(Context context, RiskEnvironment environment, String sourceAppVersion, HashMap<String, Object> params) {
        this.context = context;
    }

    public String generatePairingId() {
        if (context == null) return null;
        return UUID.randomUUID().toString().replace("-", "");
    }
}
