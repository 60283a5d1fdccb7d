/*
 * Shows a list of user accounts, received as a JSON array of UserInfo in the launching intent, and
 * returns the tapped account serialized back to JSON under EXTRA_CHOSEN_USER_ACCOUNT with
 * RESULT_OK. The cancel button also finishes with RESULT_OK but adds no extra, so the caller tells
 * a cancel apart from a choice by whether that extra is present. The back button is ignored and
 * outside touches do not finish the activity, which leaves a list tap or cancel as the ways to
 * answer.
 */
package com.qualevik.fido.client.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.authenticator.ui.CancelAwareActivity;
import app.authenticator.ui.UserAccountAdapter;
import com.google.gson.Gson;
import fido.protocol.UserInfo;
import com.qualevik.fidosdklib.R;

import support.view.listener.registration.FragmentRegistrar;

public class ChooseAccountActivity extends CancelAwareActivity {

    public static final String EXTRA_USER_ACCOUNT_INFOS = "userAccountInfos";
    public static final String EXTRA_CHOSEN_USER_ACCOUNT = "chosenUserAccount";

    public UserInfo[] accountInfos;
    public Gson jsonConverter = new Gson();

    @Override
    public void onBackPressed() {
        //disable back button
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account);
        setFinishOnTouchOutside(false);
        // The launching intent must carry extras, holding the JSON array under
        // EXTRA_USER_ACCOUNT_INFOS.
        String arrayAsString = getIntent().getExtras().getString(EXTRA_USER_ACCOUNT_INFOS);
        accountInfos = jsonConverter.fromJson(arrayAsString, UserInfo[].class);
        ListView listView = findViewById(R.id.list_view_user_accounts);
        UserAccountAdapter adapter = new UserAccountAdapter(this, accountInfos);
        listView.setAdapter(adapter);

        FragmentRegistrar.setOnItemClickListener(listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // The row position indexes accountInfos directly, which relies on the adapter
                // listing accounts in array order.
                String chosenAccount = jsonConverter.toJson(accountInfos[position]);
                data.putExtra(EXTRA_CHOSEN_USER_ACCOUNT, chosenAccount);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        Button cancelButton = findViewById(R.id.choose_user_account_cancel);
        FragmentRegistrar.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCancelled();
            }
        });
    }

    private void finishCancelled() {
        Intent data = new Intent();
        // Returns RESULT_OK with no chosen-account extra.
        setResult(RESULT_OK, data);
        finish();
    }
}
