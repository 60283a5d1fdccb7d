// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; the parameters of a targeting request.
package brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b;

import java.util.HashMap;
import java.util.Map;

public class t7a010991 {
    public final Map<String, String> parameters;
    public final Map<String, String> profileParameters;

    t7a010991(Map<String, String> parameters, Map<String, String> profileParameters) {
        this.parameters = parameters;
        this.profileParameters = profileParameters;
    }

    public static class m22d2b913 {
        private Map<String, String> parameters = new HashMap<>();
        private Map<String, String> profileParameters = new HashMap<>();

        public m22d2b913 parameters(Map<String, String> value) {
            parameters = value;
            return this;
        }

        public m22d2b913 profileParameters(Map<String, String> value) {
            profileParameters = value;
            return this;
        }

        public m22d2b913 order(Object order) {
            return this;
        }

        public m22d2b913 product(Object product) {
            return this;
        }

        public t7a010991 build() {
            return new t7a010991(parameters, profileParameters);
        }
    }
}
