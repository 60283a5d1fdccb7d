// Stand-in for the Adobe Experience Platform mobile SDK (marketing analytics and targeting, under the
// shortened names the app calls): no Adobe server is reached; one more extension the app registers.
package brinoria.jc1a25a96.ae0a41308.se3c65e91.z076b94e6.q3097b982;

public class i889a229b {
    public static final Class<?> EXTENSION = i889a229b.class;
}
