/*
 * Shows an error message passed in the launching intent, optionally hides the turn-on prompt, and
 * closes itself whenever it is paused.
 */
package com.mellenix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CardQuickViewErrorActivity extends BaseActivity2 {

    TextView errorMessageText;
    TextView turnOnText;
    String errorMessage;

    /**
     * Defaults to true, so the prompt stays visible unless the "shouldSorryDisplay" extra is
     * false.
     */
    private boolean shouldShowSorry = true;

    @Override
    public void setupLayout() {

        super.setupLayout();

        if (isRound()) {

            setContentView(R.layout.round_card_quick_view_error);
        } else {

            setContentView(R.layout.rect_card_quick_view_error);
        }

        turnOnText = findViewById(R.id.turnOnView);
        if(!shouldShowSorry) { turnOnText.setVisibility(View.GONE); }
        errorMessageText = findViewById(R.id.errorMessageView);

        // A null message leaves the text that the chosen layout already contains.
        if (errorMessage != null) {

            errorMessageText.setText(errorMessage);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {

            errorMessage = intent.getStringExtra("errorMessage");
            shouldShowSorry = intent.getBooleanExtra("shouldSorryDisplay", true);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        finish();
    }
}
