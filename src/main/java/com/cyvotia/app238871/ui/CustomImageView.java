/*
 * An ImageView that, after each layout pass, hands its last known position within the parent to an
 * optional listener. The listener is called on every layout, but the rectangle is updated only
 * when the layout changed. Passes with no change repeat the previous bounds.
 */
package com.cyvotia.app238871.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        void onLayout(Rect rect);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reused for every callback, so listeners see the same Rect instance each time.
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (onLayoutListener != null) {
            // Without a change the old values stay, so the listener gets the same bounds again.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            onLayoutListener.onLayout(bounds);
        }
    }

    public final OnLayoutListener getOnLayoutListener() {
        return onLayoutListener;
    }

    public final void setOnLayoutListener(final OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }
}
