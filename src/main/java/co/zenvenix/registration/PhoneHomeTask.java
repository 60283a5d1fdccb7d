package co.zenvenix.registration;

import co.dortatix.mobile.push.sdk.task.RepeatingJob;

/**
 * The repeating phone home: PhoneHomeJob at the interval the server asks for.
 */
public class PhoneHomeTask extends RepeatingJob {

    private static final PhoneHomeTask INSTANCE = new PhoneHomeTask();

    private PhoneHomeTask() {
        super(null, new PhoneHomeJob());
    }

    public static PhoneHomeTask getInstance() {
        return INSTANCE;
    }
}
