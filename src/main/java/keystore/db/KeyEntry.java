/*
 * Holds one row of the keys table: row id, key id, app id, username, AAID, creation time, key
 * store type and two counters. As in CounterEntry, each counter may be set as raw text and is
 * parsed into an int on the first getter call. The text is then cleared so later calls and the int
 * setters act on the int.
 */
package keystore.db;

import java.util.Date;

import log.FidoLogger;

public class KeyEntry {

    private int id;
    private String keyId;
    private String appId;
    private String username;
    private String aaid;
    private Date createdDtm;
    private int unlockCounter;
    private int reenrolCounter;
    private String keyStoreType;

    private String unlockCounterText;
    private String reenrolCounterText;

    public KeyEntry() {
    }

    /**
     * Package-private so only code in this package can give the entry its row id; the public
     * constructor leaves it at 0.
     */
    KeyEntry(int id) {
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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Date getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(Date createdDtm) {
        this.createdDtm = createdDtm;
    }

    public int getUnlockCounter() {
        // For example, text "3" makes this return 3 and clears the text. Text that is not a
        // decimal int is logged and rethrown as a RuntimeException, and the text stays pending so
        // the next call fails again.
        if (unlockCounterText != null) {
            try {
                unlockCounter = Integer.parseInt(unlockCounterText);
            } catch (Exception e) {
                String errorMessage = "Failed to convert unlock counter to integer. Reason: " + e.getMessage();
                FidoLogger.error(errorMessage);
                throw new RuntimeException(errorMessage, e);
            }

            unlockCounterText = null;
        }

        return unlockCounter;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUnlockCounter(int unlockCounter) {
        this.unlockCounter = unlockCounter;
    }

    public int getReenrolCounter() {
        // Same lazy parse as the unlock counter. Calling setReenrolCounter while text is still
        // pending has no lasting effect, because the next call here overwrites it from the text.
        if (reenrolCounterText != null) {
            try {
                reenrolCounter = Integer.parseInt(reenrolCounterText);
            } catch (Exception e) {
                String errorMessage = "Failed to convert reenrol counter to integer. Reason: " + e.getMessage();
                FidoLogger.error(errorMessage);
                throw new RuntimeException(errorMessage, e);
            }

            reenrolCounterText = null;
        }

        return reenrolCounter;
    }

    public void setReenrolCounter(int reenrolCounter) {
        this.reenrolCounter = reenrolCounter;
    }

    /**
     * Public here, unlike the package-private text setters in CounterEntry, so code outside this
     * package can also queue counter text.
     */
    public void setUnlockCounterText(String unlockCounterText) {
        this.unlockCounterText = unlockCounterText;
    }

    public void setReenrolCounterText(String reenrolCounterText) {
        this.reenrolCounterText = reenrolCounterText;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }


    public String getKeyId() {
        return keyId;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public String getKeyStoreType() {
        return this.keyStoreType;
    }
}
