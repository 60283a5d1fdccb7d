package app.environment;

/**
 * The Class Endpoints. This holds the production endpoint urls.
 */
public class Endpoints {
    /**
     * Production endpoint url used when universal endpoints are enabled.
     */
    public static class UniversalEndpoints {
        /**
         * Each nested class holds one service's production base URL; EnvironmentPreferences uses
         * these as the fallback when nothing usable is stored.
         */
        public static final String PRODUCTION = "https://mapi.universal.example";
    }

    /**
     * Production endpoint url for bank services.
     */
    public static class BankEndpoints {
        public static final String PRODUCTION = "https://mapi.deposits.example";
    }

    /**
     * Production endpoint url for card services.
     */
    public static class CardEndpoints {
        public static final String PRODUCTION = "https://mapi.credit.example";
    }
}
