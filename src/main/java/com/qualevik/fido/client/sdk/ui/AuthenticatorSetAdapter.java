package com.qualevik.fido.client.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import fido.protocol.Authenticator;

/**
 * One row per authenticator set, in the given order, showing the titles of its authenticators.
 */
public class AuthenticatorSetAdapter extends ArrayAdapter<String> {

    public AuthenticatorSetAdapter(Context context, Authenticator[][] authenticatorSets) {
        super(context, android.R.layout.simple_list_item_1);
        for (Authenticator[] set : authenticatorSets) {
            String[] titles = new String[set.length];
            for (int i = 0; i < set.length; i++) {
                titles[i] = set[i].getTitle();
            }
            add(TextUtils.join(" + ", titles));
        }
    }
}
