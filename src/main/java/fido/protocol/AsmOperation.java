package fido.protocol;

/**
 * The operation a UAF protocol message carries in its header ("op").
 */
public enum AsmOperation {
	Reg,
	Auth,
	Dereg
}
