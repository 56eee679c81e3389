/*
 * Builds the frame picker and collects every ivImage view inside the recycler row. The
 * RecyclerView stub binds all items at once, so the count covers the whole frame list. Clicking a
 * thumbnail must show the matching frame resource in the large preview. The next menu item must
 * pass that resource id and dir "tb" to EditFrameActivity, and home must finish the picker.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectFrameActivityTest {
    @Test
    public void framePickerStripPreviewNextAndUp() {
        SelectFrameActivity a = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        List<View> thumbs = new ArrayList<>();
        collect(a.findViewById(R.id.mRecycleview), thumbs);
        assertEquals(32, thumbs.size());

        // The fifth thumbnail is expected to be R.drawable.frame_24. sameAs compares pixels, so
        // the preview must hold that decoded resource.
        thumbs.get(4).performClick();
        ImageView preview = a.findViewById(R.id.photoFrame);
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.frame_24)));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(EditFrameActivity.class.getName(), i.getComponent().getClassName());
        // 0 is the default for a missing extra, and no resource id is 0.
        assertEquals(R.drawable.frame_24, i.getIntExtra("Drawable", 0));
        assertEquals("tb", i.getStringExtra("dir"));

        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    /**
     * Walks the views depth first and adds each ivImage view without looking inside it. Other
     * groups are searched child by child, so the list keeps row order.
     */
    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.ivImage) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
