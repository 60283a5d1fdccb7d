/*
 * Wraps a document-type string and answers classification questions with exact-match or prefix
 * tests on it. A null input is stored as an empty string, so no query dereferences null and the
 * empty value matches none of them. Equality and hashing both use the same string.
 * RenbeDexParameters relies on these queries to pick per-type defaults.
 */
package core.config;

import java.io.Serializable;

/**
 * Represents the document type being captured.
 */
public final class DocumentType implements Serializable {
    private final String value;

    public DocumentType(String documentTypeValue) {
        // Normalising null to "" here is what lets every method below call value.startsWith or
        // value.equals without a null check.
        value = (documentTypeValue == null ? "" : documentTypeValue);
    }

    public boolean is1LineMrz() {
        return (value.startsWith("1LINE_MRZ"));
    }

    public boolean isAutoInsurance() {
        return value.equals("AUTO_INSURANCE");
    }

    public boolean isBalanceTransfer() {
        return value.equals("BALANCE_TRANSFER");
    }

    public boolean isBarcode() {
        // PDF417 counts as a barcode too, so isBarcode and isPDF417 overlap for that value.
        return value.equals("BARCODES") || value.equals("PDF417");
    }

    public boolean isBillPay() {
        return value.equals("REMITTANCE");
    }

    public boolean isBusinessCard() {
        return value.equals("BUSINESS_CARD");
    }

    public boolean isCameraOnly() {
        return value.equals("CAMERA_ONLY");
    }

    public boolean isCheck() {
        // Values starting with "ACH" count as checks and, in isCheckFront, as check fronts; for
        // example "ACH" gives true for isCheck and isCheckFront but false for isCheckBack.
        return value.startsWith("Check") || value.startsWith("ACH");
    }

    public boolean isCheckBack() {
        return value.startsWith("CheckBack");
    }

    public boolean isCheckFront() {
        return value.startsWith("CheckFront") || value.startsWith("ACH");
    }

    public boolean isCreditCard() {
        return value.equals("CREDIT_CARD");
    }

    public boolean isIdCardBack() {
        return value.startsWith("ID_CARD_BACK");
    }

    public boolean isIdCardFront() {
        return value.startsWith("ID_CARD_FRONT");
    }

    public boolean isIdDocument() {
        // Combines six prefix tests; for example "PASSPORT_X" is true through isPassport.
        // RenbeDexParameters uses this to choose a torch default of 0.
        return isLicense() || isIdCardFront() || isIdCardBack() || isPassport() || isTD1() || is1LineMrz();
    }

    public boolean isLicense() {
        return value.startsWith("DRIVER_LICENSE");
    }

    public boolean isPDF417() { return value.equals("PDF417"); }

    public boolean isPassport() {
        return value.startsWith("PASSPORT");
    }

    public boolean isTD1() {
        return value.startsWith("TD1");
    }

    public boolean isVin() {
        return value.equals("VIN");
    }

    public boolean isW2() {
        return value.equals("W2");
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        Boolean equals = null;

        if (object instanceof String) {
            // A raw String argument is compared directly, so new DocumentType("VIN").equals("VIN")
            // is true.
            equals = value.equals(object);
        } else if (object instanceof DocumentType) {
            // toString returns value, so two wrappers are equal exactly when their strings are.
            equals = value.equals(object.toString());
        } else {
            return false;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same string as equals, so equal wrappers hash alike.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }

}
