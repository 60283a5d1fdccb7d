/*
 * Bottom-sheet dialog with a title, a result list and a search box that reports each edit and each
 * keyboard search action to a SearchListener. onCreateView inflates the layout and bindViews looks
 * up the views and wires the close button, scroll divider and search listeners, so the view fields
 * stay null until then. The owner reports the result count through updateSearchVisibility and
 * showSearchResults, and reaches the title and list through the getters. Cancel and dismiss both
 * clear the query, which also reports an empty query to the listener, and then drop the keyboard
 * and focus.
 */
package chat.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

public class SearchBottomSheet extends BottomSheetDialogFragment {

    /**
     * Created in the constructor because it needs this sheet as its owner; attached to the search
     * box in setupSearchListeners.
     */
    @NonNull
    private final View.OnFocusChangeListener focusListener;
    /**
     * Minimum item count for showing the search box: 9 items hide it, 10 or more show it.
     */
    public final int searchThreshold = 10;
    private TextView titleView;
    RecyclerView recyclerView;
    private TextView emptyView;
    EditText searchEdit;
    ImageView clearButton;
    private ImageView closeButton;
    View searchLayout;
    FrameLayout bottomSheet;
    View scrollDivider;
    /**
     * May stay null; each call site checks it before reporting a query.
     */
    public SearchListener listener;

    // ===========================================================
    // Constructor
    // ===========================================================

    public SearchBottomSheet() {
        focusListener = new SearchFocusListener(this);
    }


    // ===========================================================
    // Util
    // ===========================================================

    private void setupSearchListeners() {
        // Needs bindViews to have set searchEdit and clearButton first.
        searchEdit.setHint(R.string.freshchat_bottomsheet_search_hint);
        searchEdit.setOnFocusChangeListener(focusListener);

        // Returning true consumes the search action, so the keyboard's search key reports the
        // current text instead of running the default handling; other actions return false and
        // keep it.
        this.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (SearchBottomSheet.this.listener != null) {
                    SearchBottomSheet
                            .this
                            .listener
                            .onSearchTextChanged(SearchBottomSheet.this.searchEdit.getText().toString());
                }
                return true;
            }
            return false;
        });

        // Clearing the text fires onTextChanged, which hides this button and reports an empty
        // query.
        clearButton.setOnClickListener(v -> SearchBottomSheet.this.searchEdit.getText().clear());

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text: typing "a" shows it and
                // deleting that character hides it again.
                if (!TextUtils.isEmpty(s)) {
                    ViewUtils.setVisible(clearButton);
                } else {
                    ViewUtils.setGone(clearButton);
                }

                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //We're not handling logic here.
            }
        });
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.freshchat_bottomsheet_title_textView);
        recyclerView = view.findViewById(R.id.freshchat_bottomsheet_recyclerview);
        searchEdit = view.findViewById(R.id.freshchat_bottomsheet_search_edittext);
        emptyView = view.findViewById(R.id.no_search_result_text_view);
        clearButton = view.findViewById(R.id.freschat_bottomsheet_clear_search_button);
        closeButton = view.findViewById(R.id.freshchat_bottomsheet_close);
        searchLayout = view.findViewById(R.id.freshchat_bottomsheet_search_layout);
        scrollDivider = view.findViewById(R.id.freshchat_bottomsheet_scroll_divider);
        closeButton.setOnClickListener(new CloseClickListener(this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Assumes the list uses a LinearLayoutManager; any other manager makes this cast
                // throw.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The divider shows once item 0 is no longer fully visible, and also when no item
                // is fully visible, where the call returns -1.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    ViewUtils.setVisible(scrollDivider);
                } else {
                    ViewUtils.setGone(scrollDivider);
                }
            }
        });

        setupSearchListeners();
    }


    // ===========================================================
    // Public
    // ===========================================================
    public void showSearchResults(boolean show) {
        // Passing true hides the list and shows the empty-result text, also hiding the divider so
        // it does not sit above an empty area; false restores the list.
        if (show) {
            ViewUtils.setGone(recyclerView);
            ViewUtils.setVisible(emptyView);
            if(ViewUtils.isVisible(scrollDivider)){
                ViewUtils.setGone(scrollDivider);
            }
        } else {
            ViewUtils.setGone(emptyView);
            ViewUtils.setVisible(recyclerView);
        }
    }

    public void updateSearchVisibility(int size) {
        View view = this.searchLayout;

        if (size >= searchThreshold) {
            ViewUtils.setVisible(view);
        } else {
            ViewUtils.setGone(view);
        }
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    // ===========================================================
    // Overrides
    // ===========================================================

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Clearing before clearFocus means the listener first sees an empty query, then the focus
        // listener hides the clear button and deselects the search layout.
        this.searchEdit.getText().clear();
        ViewUtils.hideKeyboardForView(this.getContext(), this.getView());
        this.searchEdit.clearFocus();
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewUtils.hideKeyboardForView(this.getContext(), this.getView());
        // Any configuration change, such as a rotation, closes the sheet instead of keeping it
        // open across the change.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.Widget_Freshchat_BottomSheetStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        // The cast relies on the superclass building a BottomSheetDialog; bottomSheet stays null
        // until the dialog is first shown.
        BottomSheetDialog
                dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Keeps a reference to the sheet container once the dialog is shown
        dialog.setOnShowListener(
                dialog1 -> bottomSheet =
                        dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater,
                             @Nullable final ViewGroup viewGroup,
                             @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment attaches the returned view to the dialog
        // itself.
        View view = layoutInflater.inflate(R.layout.freshchat_bottomsheet_layout, viewGroup, false);
        bindViews(view);
        return view;
    }



    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Same cleanup as onCancel, so a dismissal from the close button or a configuration change
        // also resets the query, keyboard and focus.
        this.searchEdit.getText().clear();
        ViewUtils.hideKeyboardForView(this.getContext(), this.getView());
        this.searchEdit.clearFocus();


    }

    /**
     * Receives the full query text on every edit and on the keyboard search action, so the same
     * text can arrive twice.
     */
    public interface SearchListener {
        void onSearchTextChanged(String queryText);
    }
}
