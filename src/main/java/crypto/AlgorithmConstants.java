package crypto;

/**
 * Constants for each algorithm
 */
public interface AlgorithmConstants {
	/**
	 * Constant to identify the CDEM algorithm
	 */
	public static final String CDEM_1 = "CDEM1";
}
