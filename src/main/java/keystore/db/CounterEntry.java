/*
 * Holds one row of the counters table: its row id, an AAID and the registration and signature
 * counters. Counters can arrive as raw text through the package-private text setters. That text is
 * parsed into an int only when a getter is first called, and is then dropped.
 */
package keystore.db;

import log.FidoLogger;

public class CounterEntry {

    private int id;
    private String aaid;
    private int signatureCounter;
    private int registrationCounter;
    private String registrationCounterText;
    private String signatureCounterText;

    public CounterEntry() {
    }

    /**
     * Package-private, so only code in this package, such as the cursor readers in CounterStore,
     * can set the row id; the public constructor leaves it at 0.
     */
    CounterEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public int getSignatureCounter() {
        // Pending text wins over any int set earlier. For example, text "7" makes this return 7
        // and clears the text, so later calls and setSignatureCounter work on the int alone. Text
        // such as "7a" is logged and rethrown as a RuntimeException, and the text stays pending.
        if (signatureCounterText != null) {
            try {
                signatureCounter = Integer.parseInt(signatureCounterText);
            } catch (Exception e) {
                String errorMessage = "Failed to get convert signature counter to integer. Reason: " + e.getMessage();
                FidoLogger.error(errorMessage);
                throw new RuntimeException(errorMessage, e);
            }

            signatureCounterText = null;
        }

        return signatureCounter;
    }

    public void setSignatureCounter(int signatureCounter) {
        this.signatureCounter = signatureCounter;
    }

    public int getRegistrationCounter() {
        // Same lazy parse as the signature counter: pending text replaces the int once and is then
        // cleared.
        if (registrationCounterText != null) {
            try {
                registrationCounter = Integer.parseInt(registrationCounterText);
            } catch (Exception e) {
                String errorMessage = "Failed to convert registration counter to integer. Reason: " + e.getMessage();
                FidoLogger.error(errorMessage);
                throw new RuntimeException(errorMessage, e);
            }

            registrationCounterText = null;
        }

        return registrationCounter;
    }

    public void setRegistrationCounter(int registrationCounter) {
        this.registrationCounter = registrationCounter;
    }

    void setRegistrationCounterText(String registrationCounterText) {
        this.registrationCounterText = registrationCounterText;
    }

    void setSignatureCounterText(String signatureCounterText) {
        this.signatureCounterText = signatureCounterText;
    }
}
