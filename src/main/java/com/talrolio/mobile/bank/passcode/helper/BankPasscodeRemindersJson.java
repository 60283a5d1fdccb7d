/*
 * Gson wrapper whose "reminders" JSON array becomes a list of BankReminderJson; the list stays
 * null when the key is absent.
 */
package com.talrolio.mobile.bank.passcode.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BankPasscodeRemindersJson implements Serializable {

    @SerializedName("reminders")
    private ArrayList<BankReminderJson> reminders;

    public ArrayList<BankReminderJson> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<BankReminderJson> reminders) {
        this.reminders = reminders;
    }

}
