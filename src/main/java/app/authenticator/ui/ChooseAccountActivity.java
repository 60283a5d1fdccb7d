package app.authenticator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;

import runtime.bootstrap.ActivityTracker;

import com.sdk.resources.R;
import fido.protocol.UserInfo;

/**
 * Lists UserInfo accounts from a JSON extra and returns the one tapped, as JSON, in the activity
 * result.
 */
@Deprecated
public class ChooseAccountActivity extends CancelAwareActivity {

    /**
     * The key for specifying the list of {@link UserInfo} objects
     * that will be shown in the account chooser UI.
     */
    public static final String EXTRA_USER_ACCOUNT_INFOS = "userAccountInfos";


    /**
     * The key for specifying the {@link UserInfo} object that the user chose
     * to proceed with, and which will be returned as an extra in the activity result.
     */
    public static final String EXTRA_CHOSEN_USER_ACCOUNT = "chosenUserAccount";


    private UserInfo[] accounts;
    private Gson gson = new Gson();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The tracker is told before super.onCreate, and likewise before super in onPause and
        // onResume.
        ActivityTracker.onCreate(this, savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account);
        setFinishOnTouchOutside(false); // prevent dialog from being cancel/dismissed by touching the background

        // The extra must hold a JSON array of UserInfo. There is no fallback when the extras or
        // the key are absent.
        accounts = gson.fromJson(getIntent().getExtras().getString(EXTRA_USER_ACCOUNT_INFOS), UserInfo[].class);

        final ListView listView = (ListView) findViewById(R.id.list_view_user_accounts);
        listView.setAdapter(new UserAccountAdapter(this, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position indexes accounts directly, so the adapter must keep their order.
                result.putExtra(EXTRA_CHOSEN_USER_ACCOUNT, gson.toJson(accounts[position]));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        final Button cancelButton = (Button) findViewById(R.id.choose_user_account_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }

    /**
     * Cancelling also returns RESULT_OK. Callers can only tell it apart by the missing
     * EXTRA_CHOSEN_USER_ACCOUNT extra.
     */
    private void cancel() {

        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * With back disabled and outside touches ignored, the user can only leave by picking an
     * account or pressing cancel.
     */
    @Override
    public void onBackPressed() {
        // Disables the back button behaviour.
    }

    @Override
    public void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityTracker.onResume(this);
        super.onResume();
    }
}
