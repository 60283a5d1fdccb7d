/*
 * Lets the user pick one authenticator set and returns that set's aaids. The intent supplies the
 * sets as a JSON String[][] of aaids. toAuthenticatorSets resolves each aaid through the
 * AuthenticatorManager singleton so AuthenticatorSetAdapter can show them, and a tap turns the row
 * back into a String[] of aaids with toAaids. That array is put directly as an array extra under
 * EXTRA_CHOSEN_AUTHENTICATOR_SET, not as JSON as on input. Cancel finishes with RESULT_OK and no
 * extra. Back presses are ignored and outside touches do not finish the activity.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.authenticator.ui.CancelAwareActivity;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import com.google.gson.Gson;

import fido.protocol.Authenticator;
import com.qualevik.fidosdklib.R;

import support.view.listener.registration.FragmentRegistrar;

public class ChooseAuthenticatorActivity extends CancelAwareActivity {

    public static final String EXTRA_AUTHENTICATOR_SETS = "authenticatorSets";
    public static final String EXTRA_CHOSEN_AUTHENTICATOR_SET = "chosenAuthenticatorSet";

    public Authenticator[][] authenticatorSets;
    public Gson jsonConverter = new Gson();

    @Override

    public void onBackPressed() {
        //disable back button
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_authenticator);

        setFinishOnTouchOutside(false);

        // The launching intent must carry extras with the JSON aaid sets under
        // EXTRA_AUTHENTICATOR_SETS.
        String arrayAsString = getIntent().getExtras().getString(EXTRA_AUTHENTICATOR_SETS);
        String[][] aaidSets = jsonConverter.fromJson(arrayAsString, String[][].class);
        authenticatorSets = toAuthenticatorSets(aaidSets);

        ListView listView = findViewById(R.id.list_view_authenticatorsets);
        AuthenticatorSetAdapter adapter = new AuthenticatorSetAdapter(this, authenticatorSets);
        listView.setAdapter(adapter);

        FragmentRegistrar.setOnItemClickListener(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // The row position indexes authenticatorSets, so the adapter must list sets in
                // array order; the returned aaids keep the row's order.
                data.putExtra(EXTRA_CHOSEN_AUTHENTICATOR_SET, toAaids(authenticatorSets[position]));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Button cancelButton = findViewById(R.id.choose_authenticator_cancel);
        FragmentRegistrar.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCancelled();
            }
        });
    }

    private void finishCancelled() {
        Intent data = new Intent();
        // Returns RESULT_OK without the chosen-set extra, the same as the account chooser does on
        // cancel.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reverses toAuthenticatorSets for one row, reading each aaid in array order.
     */
    private String[] toAaids(Authenticator[] authenticators) {
        String[] aaids = new String[authenticators.length];
        for (int i = 0; i < authenticators.length; i++) {
            aaids[i] = authenticators[i].getAaid();
        }
        return aaids;
    }

    /**
     * Keeps the input's shape: for [["x","y"],["z"]] it builds two rows of lengths 2 and 1, each
     * element being whatever the manager returns for that aaid.
     */
    private Authenticator[][] toAuthenticatorSets(String[][] aaidSets) {
        Authenticator[][] authenticatorSets = new Authenticator[aaidSets.length][];
        for (int i = 0; i < authenticatorSets.length; i++) {
            authenticatorSets[i] = new Authenticator[aaidSets[i].length];
            for (int j = 0; j < aaidSets[i].length; j++) {
                authenticatorSets[i][j] = AuthenticatorManager.getInstance().getAuthenticator(aaidSets[i][j]);
            }
        }
        return authenticatorSets;
    }
}
