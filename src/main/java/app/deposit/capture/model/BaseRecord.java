/*
 * Empty Serializable parent that gives the record models one shared supertype.
 */
package app.deposit.capture.model;

import java.io.Serializable;

public class BaseRecord implements Serializable {
}
