// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; a request for one location's content, with the content to use when none comes.
package brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b;

import app.exception.q2970bf7a;

public class p94bea451 {
    public final String name;
    public final t7a010991 parameters;
    public final String defaultContent;
    public final q2970bf7a<String> callback;

    public p94bea451(String name, t7a010991 parameters, String defaultContent, q2970bf7a<String> callback) {
        this.name = name;
        this.parameters = parameters;
        this.defaultContent = defaultContent;
        this.callback = callback;
    }
}
