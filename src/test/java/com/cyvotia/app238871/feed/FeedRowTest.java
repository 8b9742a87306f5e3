/*
 * Lays out one feed row at a fixed 320-pixel width with a long author and a date, in native
 * graphics mode so text is measured with real font widths. It checks that both texts stay on one
 * line and that the geo icon keeps a positive width inside its parent rather than being pushed
 * out.
 */
package com.cyvotia.app238871.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app238871.AppTestRunner;
import com.cyvotia.app238871.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The feed row measured with real text widths. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedRowTest {
    @Test
    public void aLongAuthorLeavesTheDateAndMarksInTheRow() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.feed_entry, null);
        TextView author = (TextView) row.findViewById(R.id.authorName);
        TextView date = (TextView) row.findViewById(R.id.pubDate);
        author.setText("desk@example.org (Mia Lund) and the whole harbour desk");
        date.setText("15 Dec 2026 10:00 AM");
        // The width is exactly 320 and the height unspecified, so the row takes as much height as
        // its content asks for.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 320, row.getMeasuredHeight());
        assertEquals(1, author.getLineCount());
        assertEquals(1, date.getLineCount());
        View geo = row.findViewById(R.id.entryGeoIcon);
        assertTrue("the marks stay in the row", geo.getWidth() > 0 && geo.getRight() <= ((View) geo.getParent()).getWidth());
    }
}
