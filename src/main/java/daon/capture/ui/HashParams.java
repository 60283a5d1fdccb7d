package daon.capture.ui;

/**
 * Fields in an interface are implicitly public static final, so every implementer shares these
 * fixed values.
 */
public interface HashParams
{
    /**
     * Length of salt
     */
    final int saltLength = 64;

    /**
     * Length of hash
     */
    final int hashLength = 32;

    /**
     * CPU cost parameter
     */
    final int N = 64;

    /**
     * Memory cost parameter
     */
    final int r = 4;

    /**
     * Parallelization parameter
     */
    final int p = 1;
}
