package shared.mobile.app.widget.colorswitch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

/**
 * Holds the switch that JavaScript puts in it and gives it the app's accent color when on. The
 * style JavaScript names is kept; no look is tied to a name here.
 */
public class ColorSwitchLayout extends FrameLayout {
    private CompoundButton compoundButton;
    private Integer color;
    private String switchStyle;

    public ColorSwitchLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CompoundButton) {
            compoundButton = (CompoundButton) child;
            applyColor();
        }
    }

    public void setColor(Integer color) {
        this.color = color;
        applyColor();
    }

    public void setSwitchStyle(String style) {
        switchStyle = style;
    }

    private void applyColor() {
        if (compoundButton == null || color == null) return;
        int[][] states = {{android.R.attr.state_checked}, {}};
        compoundButton.setButtonTintList(new ColorStateList(states, new int[] {color, 0xFFBDBDBD}));
        if (compoundButton instanceof android.widget.Switch) {
            ((android.widget.Switch) compoundButton).setThumbTintList(new ColorStateList(states, new int[] {color, 0xFFF1F1F1}));
            ((android.widget.Switch) compoundButton).setTrackTintList(new ColorStateList(states, new int[] {color, 0xFF9E9E9E}));
        }
    }
}
