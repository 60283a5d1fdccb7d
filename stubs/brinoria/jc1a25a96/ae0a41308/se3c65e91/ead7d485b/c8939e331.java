// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; a location whose content is to be prefetched.
package brinoria.jc1a25a96.ae0a41308.se3c65e91.ead7d485b;

public class c8939e331 {
    public final String name;
    public final t7a010991 parameters;

    public c8939e331(String name, t7a010991 parameters) {
        this.name = name;
        this.parameters = parameters;
    }
}
