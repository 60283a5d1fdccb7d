package app.authenticator.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import fido.protocol.UserInfo;

/**
 * One row per account, in the given order, showing the account's user name.
 */
public class UserAccountAdapter extends ArrayAdapter<String> {

    public UserAccountAdapter(Context context, UserInfo[] accounts) {
        super(context, android.R.layout.simple_list_item_1);
        for (UserInfo account : accounts) {
            add(account.getUserName());
        }
    }
}
