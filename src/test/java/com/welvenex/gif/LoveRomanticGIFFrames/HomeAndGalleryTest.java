/*
 * Drives the home screen and the gallery under Robolectric. The home buttons must start the frame
 * picker and the gallery. The gallery must list image files written into a temporary external
 * storage tree, open the tapped one in SaveActivity, and show one fewer after a confirmed delete.
 * The rule reuses SaveActivityTest.storage() so the files lie under /storage. SaveActivityTest.ext
 * must run before any gallery is built, so the shadowed storage directory and the inline AsyncTask
 * executor are in place.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomeAndGalleryTest {
    @Rule
    public TemporaryFolder tmp = SaveActivityTest.storage();

    @Test
    public void homeOpensFramePickerAndGallery() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.btnFrames).performClick();
        assertEquals(SelectFrameActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.btnGallery).performClick();
        assertEquals(GalleryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void galleryListsSavedImagesNewestFirstAndOpensTappedOneThenDeleteRelists() throws IOException {
        File ext = SaveActivityTest.ext(tmp);
        // Two images are stamped 1000 and 2000, and the 2000 one is expected at position 0. That
        // is why only that file is kept.
        SaveActivityTest.image(ext, 1000);
        File newest = SaveActivityTest.image(ext, 2000);
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = g.findViewById(R.id.gvGallery);
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, g.findViewById(R.id.tvEmpty).getVisibility());

        // Position 0 is the newest image. SaveActivity must receive its absolute path in extra
        // filepath123 and Gallery set to "Yes".
        grid.performItemClick(null, 0, 0);
        Intent i = next(g);
        assertEquals(SaveActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), i.getStringExtra("filepath123"));
        assertEquals("Yes", i.getStringExtra("Gallery"));

        SaveActivity s = Robolectric.buildActivity(SaveActivity.class, i).setup().get();
        s.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        SaveActivityTest.tap(DialogInterface.BUTTON_POSITIVE);
        // After a confirmed delete from a gallery-opened SaveActivity, the gallery is started
        // again. Building it from that intent reloads the list with one file left.
        g = Robolectric.buildActivity(GalleryActivity.class, next(s)).setup().get();
        assertEquals(1, ((GridView) g.findViewById(R.id.gvGallery)).getCount());
    }

    @Test
    public void galleryWithNoImageSaysSo() throws IOException {
        // Only the empty storage tree is created, so the gallery finds no image and shows tvEmpty.
        SaveActivityTest.ext(tmp);
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, g.findViewById(R.id.tvEmpty).getVisibility());
    }

    /**
     * Each call takes the intent off the shadow's queue. Two calls in a row therefore give the two
     * starts in the order they happened.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
