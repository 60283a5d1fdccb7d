package com.talrolio.mobile.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A floating menu: its action buttons (the children of the layout) stand above a main button
 * that expands and collapses them; a listener is told of each change.
 */
public class CmnFloatingActionsMenu extends LinearLayout {

    /** Told when the menu's actions are shown or hidden. */
    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private CmnFloatingActionButton mainButton;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public CmnFloatingActionsMenu(final Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CmnFloatingActionsMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainButton = new CmnFloatingActionButton(getContext());
        mainButton.setText("+");
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggle();
            }
        });
        addView(mainButton);
        setActionsVisibility(View.GONE);
    }

    public void setOnFloatingActionsMenuUpdateListener(final OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            setActionsVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            setActionsVisibility(View.GONE);
            if (listener != null) {
                listener.onMenuCollapsed();
            }
        }
    }

    private void setActionsVisibility(final int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainButton) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
