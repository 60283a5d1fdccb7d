/*
 * Bottom sheet listing quick-reply items for one message, as a dropdown or as buttons, in single-
 * or multi-select form. `newInstance` serializes the items, dropdown type, message id and list
 * mode to JSON arguments. `onViewCreated` reads them back, takes some item lists and selection
 * state from `CallbackRegistry`, resets option selection, and builds the adapter. The adapter
 * reports selection counts back through `updateSelectedCount`. The search text drives
 * `filterItems`, and dismissal in multi-select button mode notifies the host activity.
 */
package chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.QuickReplyDropDownAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.QuickReplyDropDownAdapter.OnItemSelectedListener;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.QuickReplyDropDownAdapter.OnMultipleButtonsSelectedListener;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.QuickReplyDropDownAdapter.OnMultipleItemSelectedListener;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.QuickReplyDropDownAdapter.OnSelectionChangedListener;
import app.attachment.MessageTextHelper;
import brinoria.r960c017c.m21339b33.k95b3d496.core.CallbackRegistry;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.message.model.ListConfig;
import app.message.model.ListConfig.DropDownType;
import app.fragment.CallbackButtonFragment;
import app.fragment.DropDownOption;
import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import analytics.events2.CollectionUtils;
import analytics.events2.JsonParser;
import analytics.events2.StringUtils;

public class QuickReplyDropDownSheet extends SearchBottomSheet {
    /**
     * Package-visible so `SelectAllClickListener` can send the selection through it; it stays null
     * until `onViewCreated` finds arguments.
     */
    QuickReplyDropDownAdapter adapter;
    /**
     * The full unfiltered list; `filterItems` always filters from this, never from the adapter's
     * current contents.
     */
    private List<ListItem> items;
    private TextView counterView;
    private TextView buttonSend;
    private TextView buttonUnselectAll;
    private LinearLayout multiSelectLayout;
    private RelativeLayout layoutBottomsheetHeader;
    /**
     * Package-visible because `SelectAllClickListener` checks it to choose between dropdown and
     * button sending.
     */
    ListConfig.ListMode quickReplySelectionType;
    private DropDownType dropDownType;

    /**
     * Host activities implement this to be told when a multi-select button sheet is dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Everything is passed through the arguments bundle so the sheet can be rebuilt from it;
     * nothing is set on fields here.
     */
    public static QuickReplyDropDownSheet newInstance(List<ListItem> list, DropDownType dropDownType, long messageId, ListConfig.ListMode quickReplyType) {
        QuickReplyDropDownSheet sheet = new QuickReplyDropDownSheet();
        sheet.setArguments(createArguments(list, dropDownType, messageId, quickReplyType));
        return sheet;
    }

    /**
     * An empty query restores the full list and header; the multi-select bar comes back only for
     * `MULTI_SELECT` dropdowns. Otherwise matching is a case-insensitive substring test, so "yes"
     * matches "Yes, please". Items that are neither options nor multi-select button cards never
     * appear in filtered results.
     */
    final void filterItems(String newText) {
        if (StringUtils.isEmpty(newText)) {
            adapter.setItems(items);
            ViewUtils.setVisible(layoutBottomsheetHeader);
            if (dropDownType == DropDownType.MULTI_SELECT)
                ViewUtils.setVisible(multiSelectLayout);
        } else {
            List<ListItem> filterList = new ArrayList<>();
            for (ListItem fragment : items) {
                if (fragment instanceof DropDownOption) {
                    DropDownOption option = (DropDownOption) fragment;
                    // The option's display text comes from `MessageTextHelper` rather than a field
                    // on the option, and options with empty text never match.
                    MessageTextHelper helper = new MessageTextHelper(getContext());
                    helper.setOption(option);
                    if (StringUtils.isNotEmpty(helper.getText()) && helper.getText().toLowerCase().contains(newText.toLowerCase())) {
                        filterList.add(fragment);
                    }
                } else if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    List<ListItem> listItems = ((MultiSelectCheckedButtonFragment) fragment).getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
                    if (CollectionUtils.isNotEmpty(listItems)) {
                        for (ListItem listItem : listItems) {
                            if (listItem instanceof CallbackButtonFragment) {
                                CallbackButtonFragment buttonFragment = (CallbackButtonFragment) listItem;
                                String label = buttonFragment.getLabel();
                                if (StringUtils.isNotEmpty(label) && label.toLowerCase().contains(newText.toLowerCase())) {
                                    filterList.add(fragment);
                                    // one matching button is enough to list the card once
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            adapter.setItems(filterList);
            // The header and selection bar stay hidden while filtering. `showSearchResults`
            // receives true when nothing matched.
            ViewUtils.setGone(multiSelectLayout);
            ViewUtils.setGone(layoutBottomsheetHeader);
            showSearchResults(CollectionUtils.isEmpty(filterList));
        }
    }

    /**
     * The keys written here must match the ones `onViewCreated` reads. The values go in as JSON
     * strings and come back through the matching Gson type tokens.
     */
    private static Bundle createArguments(List<ListItem> list, DropDownType dropDownType, long messageId, ListConfig.ListMode quickReplyType) {
        Bundle bundle = new Bundle();
        String messageFragments = JsonParser.getDefaultInstance().toJson(list);
        String dropDownTypeStr = JsonParser.getDefaultInstance().toJson(dropDownType);
        String quickReplyTypeStr = JsonParser.getDefaultInstance().toJson(quickReplyType);
        bundle.putString("EXTRA_MESSAGE_FRAGMENTS", messageFragments);
        bundle.putString("EXTRA_DROPDOWN_TYPE", dropDownTypeStr);
        bundle.putLong("EXTRA_QUICK_REPLY_MESSAGE_ID", messageId);
        bundle.putString("EXTRA_QUICK_REPLY_TYPE", quickReplyTypeStr);
        return bundle;
    }


    /**
     * Does nothing until both the adapter and the recycler view exist.
     */
    private void attachAdapter() {
        if (adapter != null && getRecyclerView() != null)
            getRecyclerView().setAdapter(adapter);
    }

    /**
     * A count above zero enables send and offers "deselect all". Zero or less disables send and
     * offers "select all". Example: 2 shows the counter with 2 and enables send.
     */
    public void updateSelectedCount(int selectedCount) {
        if (selectedCount > 0) {
            buttonSend.setEnabled(true);
            buttonUnselectAll.setText(getString(R.string.freshchat_deselect_all));
        } else {
            buttonSend.setEnabled(false);
            buttonUnselectAll.setText(getString(R.string.freshchat_select_all));
        }
        counterView.setText(getString(R.string.freshchat_selected_counter, selectedCount));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity host = getActivity();
        // Only `MULTI_SELECT_BUTTONS` mode calls back, and only when the activity implements
        // `ConfirmListener`; the call happens before the dialog's own dismissal handling.
        if (quickReplySelectionType == ListConfig.ListMode.MULTI_SELECT_BUTTONS && host != null && host instanceof ConfirmListener)
            ((ConfirmListener) host).onConfirm();
        super.onDismiss(dialog);
    }

    /**
     * Lets the adapter push every selection change into the counter and buttons.
     */
    private final OnSelectionChangedListener adapterListener = selectedCount -> updateSelectedCount(selectedCount);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        counterView = view.findViewById(R.id.freshchat_bottomsheet_counter);
        buttonSend = view.findViewById(R.id.freshchat_bottomsheet_send_button);
        buttonUnselectAll = view.findViewById(R.id.freshchat_bottomsheet_unselect_button);
        multiSelectLayout = view.findViewById(R.id.freshchat_selection_layout);
        layoutBottomsheetHeader = view.findViewById(R.id.freshchat_bottomsheet_header);

        if (getArguments() != null) {
            final String messageFragments = getArguments().getString("EXTRA_MESSAGE_FRAGMENTS");
            String dropDownTypeJson = getArguments().getString("EXTRA_DROPDOWN_TYPE");
            String quickReplyTypeStr = getArguments().getString("EXTRA_QUICK_REPLY_TYPE");
            quickReplySelectionType = JsonParser.getDefaultInstance().fromJson(quickReplyTypeStr, new SelectionTypeToken(this).getType());
            dropDownType = JsonParser.getDefaultInstance().fromJson(dropDownTypeJson, new DropDownTypeToken(this).getType());
            // Multi-select buttons, unless the dropdown type is single-select, take the item list
            // from `CallbackRegistry` instead of the JSON copy in the arguments.
            if (quickReplySelectionType == ListConfig.ListMode.MULTI_SELECT_BUTTONS && dropDownType != DropDownType.SINGLE_SELECT) {
                items = CallbackRegistry.getInstance().getItemListeners();
            } else {
                items = JsonParser.getDefaultInstance().fromJson(messageFragments, new MessageFragmentListToken(this).getType());
            }
            // The registry is reseeded from selected button cards, unless it is multi-select
            // button mode and the change-listener set already has entries.
            if (quickReplySelectionType != ListConfig.ListMode.MULTI_SELECT_BUTTONS || !CollectionUtils.isNotEmpty(CallbackRegistry.getInstance().getChangeListeners())) {
                for (ListItem listItem : CallbackRegistry.getInstance().getItemListeners()) {
                    if (listItem instanceof MultiSelectCheckedButtonFragment) {
                        MultiSelectCheckedButtonFragment fragment = (MultiSelectCheckedButtonFragment) listItem;
                        if (fragment.isSelected())
                            CallbackRegistry.getInstance().addListener(fragment);
                    }
                }
            }
            // Dropdown options start unselected every time the view is created, whatever their
            // serialized state.
            for (ListItem listItem : items) {
                if (listItem instanceof DropDownOption)
                    ((DropDownOption) listItem).setSelected(false);
            }
            // In button mode the counter starts from the registry's current selection count, so
            // earlier selections show at once.
            if (quickReplySelectionType == ListConfig.ListMode.MULTI_SELECT_BUTTONS)
                updateSelectedCount(CallbackRegistry.getInstance().getChangeListeners().size());
            long messageId = getArguments().getLong("EXTRA_QUICK_REPLY_MESSAGE_ID");
            OnItemSelectedListener listener;
            // All three listener interfaces are required of the host activity; a missing one
            // throws during view creation.
            if (getActivity() instanceof OnItemSelectedListener)
                listener = (OnItemSelectedListener) getActivity();
            else
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnItemSelectedListener");

            OnMultipleItemSelectedListener multiListener;
            if (getActivity() instanceof OnMultipleItemSelectedListener)
                multiListener = (OnMultipleItemSelectedListener) getActivity();
            else
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnMultipleItemSelectedListener");

            OnMultipleButtonsSelectedListener buttonsListener;
            if (getActivity() instanceof OnMultipleButtonsSelectedListener)
                buttonsListener = (OnMultipleButtonsSelectedListener) getActivity();
            else
                throw new RuntimeException("Host Activity need to implement QuickReplyDropDownAdapter.OnMultipleButtonsSelectedListener");

            adapter = new QuickReplyDropDownAdapter(requireActivity(), items, listener, messageId, dropDownType, adapterListener, multiListener, buttonsListener, quickReplySelectionType);
        }
        // The search UI is sized from the full item count, before any filtering.
        updateSearchVisibility(items.size());
        // The title and controls depend on both the dropdown type and the list mode. Only
        // `MULTI_SELECT` shows the send button and selection bar.
        if (dropDownType == DropDownType.MULTI_SELECT) {
            if (quickReplySelectionType == ListConfig.ListMode.DROPDOWN)
                getTitleView().setText(R.string.freshchat_multi_select_drop_down_hint_text);
            else
                getTitleView().setText(R.string.freshchat_multi_select_button_hint_text);
            ViewUtils.setVisible(buttonSend);
            ViewUtils.setVisible(multiSelectLayout);
            // Only dropdown mode resets the counter to 0 here; button mode already set it from the
            // registry above.
            if (quickReplySelectionType == ListConfig.ListMode.DROPDOWN)
                counterView.setText(getString(R.string.freshchat_selected_counter, 0));
            buttonSend.setOnClickListener(new SelectAllClickListener(this));
            buttonUnselectAll.setOnClickListener(new DropdownClickListener(this));
        } else {
            if (quickReplySelectionType == ListConfig.ListMode.MULTI_SELECT_BUTTONS)
                getTitleView().setText(R.string.freshchat_multi_select_button_hint_text);
            else
                getTitleView().setText(R.string.freshchat_drop_down_hint_text);
        }
        attachAdapter();
        listener = new SearchForwarder(this);
    }
}
