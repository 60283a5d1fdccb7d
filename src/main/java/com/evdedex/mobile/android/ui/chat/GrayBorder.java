package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * Wraps a view in an optional padding ring and a rounded background. It aligns left when the
 * avatar is shown and right otherwise.
 */
public class GrayBorder extends RelativeLayout {
    /**
     * -1 means not yet read. The first instance converts the branding corner radius to px and
     * caches it for all later instances.
     */
    private static float cornerRadius = -1;
    PxDpConverter converter;


    public GrayBorder(Context context, View view, PxDpConverter converter, ChatBubbleConf cbc) {
        super(context);

        this.converter = converter;

        if (this.cornerRadius == -1) {
            this.cornerRadius = converter.dpToPx(BrandingHandler.getInt("chat_bubbles.corner_radius"));
        }

        RelativeLayout linearLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        rlp.addRule(cbc.getShowAvatar() ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);

        int padding = cbc.getPadding();
        int alpha = cbc.getAlpha();

        // Eight values, an x and y radius for each of the four corners, all equal.
        float[] outer = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        //inner border
        if (padding > 0) {
            // The ring is drawn only when padding > 0; its inner inset equals padding, leaving a
            // band around the view.
            RoundRectShape rr = new RoundRectShape(outer, new RectF(padding, padding, padding, padding),
                    outer);
            ShapeDrawable sd = new ShapeDrawable(rr);
            // The ring color is whatever cbc.getGravity() returns.
            sd.getPaint().setColor(cbc.getGravity());
            // -1 means keep the paint's default alpha; the same rule applies to the outer shape.
            if (alpha != -1) sd.getPaint().setAlpha(alpha);
            sd.getPaint().setStrokeWidth(padding);
            linearLayout.setBackgroundDrawable(sd);
        }

        //outer border
        RoundRectShape outerRR = new RoundRectShape(outer, null, null);
        ShapeDrawable outerSD = new ShapeDrawable(outerRR);
        outerSD.getPaint().setColor(cbc.getBubbleMargin());
        if (alpha != -1) outerSD.getPaint().setAlpha(alpha);
        view.setBackgroundDrawable(outerSD);
        converter.applyPaddingDp(linearLayout, padding, padding, padding, padding);
        linearLayout.addView(view, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(linearLayout, rlp);
    }

}
