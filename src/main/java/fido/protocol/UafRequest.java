package fido.protocol;

/**
 * Base type for requests; the header is null until assigned.
 */
public class UafRequest {
	// A structure that holds the operation type and other supplementary information about the current operation.
	public OperationHeader header;

}
