/*
 * Holds six text fields of a MICR record as plain strings, with no parsing or validation, and
 * setters that return the same instance so one record can be filled in a single chained
 * expression.
 */
package app.deposit.capture.model;

public class MicrRecord extends BaseRecord {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null for any field
     * never set; a setter given null still stores null.
     */
    private String routingTransit = "";
    private String accountNumber = "";
    private String checkNumber = "";
    /**
     * The amount is stored as text exactly as given, with no numeric or format check in this
     * class.
     */
    private String amount = "";
    private String irdIndicator = "";
    private String tranCode = "";

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getIrdIndicator() {
        return irdIndicator;
    }

    public String getRoutingTransit() {
        return routingTransit;
    }

    public String getTranCode() {
        return tranCode;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new
     * MicrRecord().setAccountNumber(a).setAmount(b).
     */
    public MicrRecord setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
        return this;
    }

    public MicrRecord setAmount(final String amount) {
        this.amount = amount;
        return this;
    }

    public MicrRecord setCheckNumber(final String checkNumber) {
        this.checkNumber = checkNumber;
        return this;
    }

    public MicrRecord setIrdIndicator(final String irdIndicator) {
        this.irdIndicator = irdIndicator;
        return this;
    }

    public MicrRecord setRoutingTransit(final String routingTransit) {
        this.routingTransit = routingTransit;
        return this;
    }

    public MicrRecord setTranCode(final String tranCode) {
        this.tranCode = tranCode;
        return this;
    }
}
