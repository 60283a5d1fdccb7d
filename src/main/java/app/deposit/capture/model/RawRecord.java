/*
 * Carries one unparsed string of record data, empty until set; unlike MicrRecord, its setter
 * returns nothing and cannot be chained.
 */
package app.deposit.capture.model;

public class RawRecord extends BaseRecord {
    private String rawData = "";

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
