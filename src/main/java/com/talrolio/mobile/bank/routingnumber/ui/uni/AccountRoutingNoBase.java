/*
 * Builds one account row with routing and account numbers, each with a tap-to-copy link, using the
 * routing_no layout. setValues fills the texts and binds the copy handlers to the values passed.
 * showEditable switches the row into the single-account mode used by the landing fragment's masked
 * row. In that mode the edit link opens EditNickNameDialog for the row. The nickname passed to
 * setValues and the row's tag, which holds the account id, are carried into that dialog.
 */
package com.talrolio.mobile.bank.routingnumber.ui.uni;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The public view fields are reached directly by AccountRoutingNoLandingFragment, for example
 * accountView for the show/hide toggle.
 */
public class AccountRoutingNoBase extends LinearLayout {
    Context context;
    public TextView routingTitle;
    public TextView routingValue;
    public TextView accountValue;
    public TextView copyRouting;
    public TextView editNick;
    public TextView accountView;
    public TextView accountCopy;
    public TextView routingTitleStyled;
    public TextView nickNameView;
    public View nickDivider;
    /**
     * Taken from DiscoverActivityManager at construction. The edit dialog is built on this
     * activity rather than on the context given to the constructor.
     */
    private Activity activity;
    /**
     * Holds the last non-null title given to setValues. It becomes the starting text of the edit
     * dialog.
     */
    private String nickName;


    public AccountRoutingNoBase(Context context) {
        super(context);
        this.context = context;
        activity = DiscoverActivityManager.getActiveActivity();
        LayoutInflater baseInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so that the explicit addView below adds it exactly once as
        // this layout's child.
        View row = baseInflater.inflate(R.layout.routing_no, this, false);
        routingTitle = (TextView) row.findViewById(R.id.routing_title);
        routingValue = (TextView) row.findViewById(R.id.value_routing);
        accountValue = (TextView) row.findViewById(R.id.account_value);
        copyRouting = (TextView) row.findViewById(R.id.copy_routing);
        accountCopy = (TextView) row.findViewById(R.id.account_copy);
        // Looks up the same id as routingTitle, so both fields point at one TextView. The style
        // change in showEditable therefore alters the visible title.
        routingTitleStyled = (TextView) row.findViewById(R.id.routing_title);
        nickDivider = row.findViewById(R.id.nick_divider);
        nickNameView = (TextView) row.findViewById(R.id.nick_name);
        accountView = (TextView) row.findViewById(R.id.account_view);
        addView(row);
    }

    /**
     * Null arguments leave the current text untouched. Each call replaces both click listeners,
     * which capture this call's numbers. After the landing fragment's toggle, copying therefore
     * copies the value last passed in, masked or full.
     */
    public void setValues(final String routingNumber,final String accountNumber, final String newRoutingTitle)
    {

        if (newRoutingTitle != null) {
            routingTitle.setText(newRoutingTitle);
            nickName = newRoutingTitle;
        }
        if (routingNumber != null) {
            routingValue.setText(routingNumber);
        }
        if (accountNumber != null) {
            accountValue.setText(accountNumber);
        }
        copyRouting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is fixed text. The clipboard content is the routing number
                // captured when setValues was called.
                ClipData clip = ClipData.newPlainText("view account numbers", routingNumber);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Number copied",
                        Toast.LENGTH_LONG).show();

                Map<String, Object> contextData = new HashMap<String, Object>();
                // The analytics key comes from a string resource. The value names which number was
                // copied.
                contextData.put(context.getResources().getString(
                        R.string.context_Property_1),
                        context.getResources().getString(
                                R.string.bank_routing_number_copy_routing_no));
                TrackingHelper.trackAction(null, contextData);
            }
        });

        accountCopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("view account numbers", accountNumber);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Number copied", Toast.LENGTH_LONG).show();

                Map<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(
                        context.getResources().getString(R.string.context_Property_1),
                        context.getResources().getString(
                                R.string.bank_routing_number_copy_account_no));
                TrackingHelper.trackAction(null, contextData);
            }
        });

    }

    /**
     * editNick is looked up only here, so it stays null on rows that never call this method. Both
     * copy links are hidden and the account show/hide link and nickname views are made visible.
     */
    public void showEditable()
    {
        nickNameView.setVisibility(VISIBLE);
        editNick = (TextView) findViewById(R.id.edit_nick);
        editNick.setVisibility(VISIBLE);
        nickDivider.setVisibility(VISIBLE);
        accountView.setVisibility(VISIBLE);
        copyRouting.setVisibility(GONE);
        accountCopy.setVisibility(GONE);
        routingTitleStyled.setTextAppearance(context, 0);
        nickDivider.setVisibility(VISIBLE);
        accountCopy.setClickable(false);
        editNick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-link tracking action is sent only on small screens. The dialog opens on
                // every screen size.
                if (Utils.isSmallScreen(context)) {
                    Map<String, Object> contextData = new HashMap<String, Object>();
                    contextData.put(AnalyticsPage.LINK_NAME, getResources()
                            .getString(R.string.bank_analytics_edit_link));
                    contextData.put("pe", "lnk_o");
                    TrackingHelper.trackAction(null, contextData);
                }
                showEditDialog();
            }
        });
    }
    public void hideNickDivider(){
        nickDivider.setVisibility(GONE);
    }

    /**
     * Calls toString on the row's tag, so a tag must be set first. addMaskedRow sets it to the
     * response id, which becomes the dialog's routing id for the update request.
     */
    final void showEditDialog() {
        final EditNickNameDialog editNicknameDialog = new EditNickNameDialog(activity, nickName);
        editNicknameDialog.setRoutingId(getTag().toString());
        editNicknameDialog.show();
    }
}
