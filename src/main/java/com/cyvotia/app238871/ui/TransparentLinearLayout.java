/*
 * A LinearLayout that applies a 0 to 255 alpha to its background before drawing its children, read
 * from the first styleable attribute or set in code.
 */
package com.cyvotia.app238871.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app238871.StyleableAttrs;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.ATTRIBUTE_IDS);

        // Index 0 of the obtained attributes, defaulting to fully opaque 255.
        alpha = a.getInteger(0, 255);

        // The TypedArray must be recycled after reading.
        a.recycle();
    }

    @Override
    public final float getAlpha() {
        // a fraction from 0 to 1, as View's alpha is
        return alpha / 255f;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Applied on every draw pass, so a changed alpha shows at the next redraw.
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
