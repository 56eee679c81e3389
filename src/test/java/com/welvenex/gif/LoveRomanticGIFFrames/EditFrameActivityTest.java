/*
 * Robolectric tests that drive EditFrameActivity through its views, touch events and activity
 * results, and check the pixels, visibility and intents that come out. setUp points external
 * storage at a temporary folder and writes two test photos there, and open() starts the editor
 * with a frame and a layout category. A photo is loaded by tapping its slot and then calling
 * pick(), which answers the picker and waits for the background load to post its result. Each step
 * ends with idle(), so queued main-looper work has run before anything is asserted, and helpers
 * render views into bitmaps to compare drawing, effects and layering by colour.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.sangcomz.fishbun.PickerActivity;
import com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditFrameActivityTest {
    /**
     * A new temporary folder for each test, so every test starts with its own storage and no saved
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File ext, photoA, photoB;

    @Before
    public void setUp() throws Exception {
        ext = new File(tmp.getRoot(), "storage/emulated/0");
        ext.mkdirs();
        // Pointing external storage here puts every path built from it, the save folder included,
        // under tmp.
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
        photoA = photo("a.png", 20);
        // The two photos differ only in the blue offset k (20 against 30), so loaded A and loaded
        // B never compare equal.
        photoB = photo("b.png", 30);
    }

    /** A 640 x 480 photo: colour gradients with a checkerboard of 8-pixel cells, all channels up to 200. */
    private File photo(String name, int k) throws Exception {
        // Example: pixel (8, 0) has red 2, green 0 and blue 150 + k, while (0, 0) has blue k; the
        // 8-pixel checkerboard gives the effects hard edges as well as smooth gradients to work
        // on.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                b.setPixel(x, y, Color.rgb(x * 180 / 640, y * 180 / 480, (x / 8 + y / 8) % 2 * 150 + k));
        File f = new File(ext, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so decoding the file later gives exactly these pixels, which the
            // sameAs checks rely on.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private EditFrameActivity open(String dir) {
        // Drawable is the frame resource and dir the layout category (c, tb, bt or t); setup()
        // takes the activity through create, start and resume and makes it visible.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditFrameActivity.class)
                .putExtra("Drawable", R.drawable.frame_24).putExtra("dir", dir);
        EditFrameActivity a = Robolectric.buildActivity(EditFrameActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, so queued UI work has run before the
        // next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent ev(int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer, and pointer ids run 0, 1, ... in
        // that order; a pointer action must carry the pointer index in its high bits.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all 0 and both
        // precisions are 1; only the action, pointers and positions matter here.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A DOWN, a MOVE to (x2, y2) and an UP. */
    private static void drag(View v, float x, float y, float x2, float y2) {
        // Dispatching to v itself, so when v is a ViewGroup it hands the events to its own
        // children.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x2, y2));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x2, y2));
        idle();
    }

    private static void tap(View v) {
        // A drag that does not move, at (20, 20) in v's coordinates.
        drag(v, 20, 20, 20, 20);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Answers the picker the editor opened: f picked, or cancelled when f is null. */
    private static void pick(EditFrameActivity a, File f) throws Exception {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The picker must have been started with request code 1; otherwise, or if nothing was
        // started, the test fails here.
        assertEquals(1, r.requestCode);
        assertEquals(PickerActivity.class.getName(), r.intent.getComponent().getClassName());
        // The result always carries one path, an empty string for a cancel, under the picker
        // library's INTENT_PATH key.
        ArrayList<String> paths = new ArrayList<>(List.of(f == null ? "" : f.getPath()));
        shadowOf(a).receiveResult(r.intent, f == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH, paths));
        // The serial executor runs this after the editor's AsyncTask, which posts its result first.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        // Fails if the background executor does not reach the latch within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    private static void load(EditFrameActivity a, int slot, File f) throws Exception {
        // Tapping the slot selects it and, while it is empty, starts the picker that pick()
        // answers.
        tap(a.findViewById(slot));
        pick(a, f);
    }

    private static Bitmap shown(Activity a, int id) {
        // Throws ClassCastException if the slot holds something other than a BitmapDrawable, and
        // NullPointerException if it is empty.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap shot(View v) {
        // v must be laid out, since Bitmap.createBitmap throws IllegalArgumentException for a zero
        // width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The colour of a drawable's pixel (x, x). */
    private static int color(int resId, int x) {
        // Decodes the whole drawable on every call, scaled for the current density as
        // decodeResource does.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), resId).getPixel(x, x);
    }

    /** 1 for each visible add button: centre 1 and 2, left top, left bottom, right top, right bottom. */
    private static String addButtons(Activity a) {
        // Example: 001001 means only the left-top and right-bottom buttons are visible.
        String s = "";
        for (int id : new int[]{R.id.photoadd1, R.id.photoadd2, R.id.photoaddLeftTop, R.id.photoaddLeftBottom,
                R.id.photoaddRightTop, R.id.photoaddRightBottom})
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return s;
    }

    private static int frameEdge(Activity a) {
        // Pixel (2, 2) of the rendered frame view, which the tests compare with the frame
        // drawable's corner pixel (0, 0).
        return shot(a.findViewById(R.id.photoFrame)).getPixel(2, 2);
    }

    private static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensWithFrameAndAddButtonsByCategory() {
        // Each pair is a category and its add-button pattern: c shows both centre buttons, tb
        // left-top and right-bottom, bt left-bottom and right-top, t left-top and right-top.
        String[][] cases = {{"c", "110000"}, {"tb", "001001"}, {"bt", "000110"}, {"t", "001010"}};
        for (String[] c : cases) {
            EditFrameActivity a = open(c[0]);
            assertEquals(color(R.drawable.frame_24, 0), frameEdge(a));
            // The category doubles as the assertion message, naming the failing case.
            assertEquals(c[0], c[1], addButtons(a));
        }
    }

    @Test
    public void tapEmptySlotPicksPhotoIntoIt() throws Exception {
        EditFrameActivity a = open("c");
        load(a, R.id.photoPhto, photoA);
        // A pixel-exact match shows the photo is kept at full size and unfiltered, and the second
        // slot must stay empty.
        assertTrue(BitmapFactory.decodeFile(photoA.getPath()).sameAs(shown(a, R.id.photoPhto)));
        assertNull(((ImageView) a.findViewById(R.id.photoPhto2)).getDrawable());
    }

    @Test
    public void cancelledPickReopensOnlyEmptySlot() throws Exception {
        EditFrameActivity a = open("c");
        // A cancelled pick leaves the slot empty, so the next tap opens the picker again, which
        // load() then checks.
        tap(a.findViewById(R.id.photoPhto));
        pick(a, null);
        load(a, R.id.photoPhto, photoA);
        // The gallery button also opens the picker, answered here with a cancel; after that,
        // tapping the filled slot must start nothing.
        click(a, R.id.photoGallery);
        pick(a, null);
        tap(a.findViewById(R.id.photoPhto));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void dragAndPinchMoveAndZoomPhoto() throws Exception {
        EditFrameActivity a = open("c");
        load(a, R.id.photoPhto, photoA);
        ImageView v = a.findViewById(R.id.photoPhto);
        float[] m0 = new float[9], m1 = new float[9], m2 = new float[9];
        v.getImageMatrix().getValues(m0);
        // (40, 60) to (60, 90) moves the photo by (20, 30), which the translation entries must
        // show.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 40, 60));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 90));
        v.getImageMatrix().getValues(m1);
        assertEquals(m0[Matrix.MTRANS_X] + 20, m1[Matrix.MTRANS_X], 0.01);
        assertEquals(m0[Matrix.MTRANS_Y] + 30, m1[Matrix.MTRANS_Y], 0.01);
        // A second finger at (100, 90) joins without an UP, 40 px from the first; moving it to
        // (140, 90) makes 80 px, so the scale must double.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 90, 100, 90));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 90, 140, 90));
        v.getImageMatrix().getValues(m2);
        assertEquals(m0[Matrix.MSCALE_X] * 2, m2[Matrix.MSCALE_X], 0.001);
        // Touches on a loaded slot must not open the picker.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void effectsFilterSelectedPhoto() throws Exception {
        EditFrameActivity a = open("c");
        View panel = a.findViewById(R.id.scrollEffects);
        click(a, R.id.photoEffeccts);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The effects button toggles the panel on each click.
        click(a, R.id.photoEffeccts);
        assertEquals(View.GONE, panel.getVisibility());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) panel).getChildAt(0);
        // Child 15 is clicked with no photo loaded, which must only show the toast.
        buttons.getChildAt(15).performClick();
        assertEquals("Set Image First", toast());
        load(a, R.id.photoPhto, photoA);
        Bitmap loaded = shown(a, R.id.photoPhto);
        Set<Integer> seen = new HashSet<>(List.of(hash(loaded)));
        // Children 1 to 18 each apply an effect; 19 distinct hashes, the loaded photo's included,
        // mean every effect changes the photo and no two give the same pixels.
        for (int i = 1; i <= 18; i++) {
            buttons.getChildAt(i).performClick();
            seen.add(hash(shown(a, R.id.photoPhto)));
        }
        assertEquals(19, seen.size());
        // Child 0 must bring back the photo exactly as loaded.
        buttons.getChildAt(0).performClick();
        assertTrue(loaded.sameAs(shown(a, R.id.photoPhto)));
    }

    private static int hash(Bitmap b) {
        // Equal bitmaps give equal hashes; the test counts distinct hashes as distinct images.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.hashCode(px);
    }

    @Test
    public void brightnessBarBrightensLoadedPhoto() throws Exception {
        EditFrameActivity a = open("c");
        View bar = a.findViewById(R.id.seekBar1);
        // Without a photo the button only toasts and the bar stays hidden.
        click(a, R.id.photoBraightness);
        assertEquals("Set Image First", toast());
        assertEquals(View.GONE, bar.getVisibility());
        load(a, R.id.photoPhto, photoA);
        View v = a.findViewById(R.id.photoPhto);
        // Centre pixel of the rendered slot before brightening; the photo's channels stay below
        // 200, so a rise is not hidden by clipping at 255.
        int before = shot(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
        click(a, R.id.photoBraightness);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ((SeekBar) bar).setProgress(50);
        int after = shot(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Every channel must rise, not just the total.
        assertTrue(Color.red(after) > Color.red(before) && Color.green(after) > Color.green(before)
                && Color.blue(after) > Color.blue(before));
    }

    @Test
    public void flipMirrorsSelectedPhoto() throws Exception {
        EditFrameActivity a = open("c");
        click(a, R.id.photoFlip);
        assertEquals("Set Image First", toast());
        load(a, R.id.photoPhto, photoA);
        Bitmap before = shown(a, R.id.photoPhto);
        click(a, R.id.photoFlip);
        Bitmap after = shown(a, R.id.photoPhto);
        // Row 9 is sampled every 71 pixels from 0 to 639, so both edges are compared: x = 639 must
        // show what x = 0 showed.
        for (int x = 0; x < 640; x += 71)
            assertEquals(before.getPixel(x, 9), after.getPixel(639 - x, 9));
    }

    @Test
    public void flipBitmapMirrorsByDirection() {
        // A 3 x 2 bitmap from six pixel values; direction 1 must mirror top to bottom (y to 1 - y)
        // and direction 2 left to right (x to 2 - x).
        Bitmap b = Bitmap.createBitmap(new int[]{1, 2, 3, 4, 5, 6}, 3, 2, Bitmap.Config.ARGB_8888);
        Bitmap v = EditFrameActivity.flipBitmap(b, 1), h = EditFrameActivity.flipBitmap(b, 2);
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 2; y++) {
                assertEquals(b.getPixel(x, y), v.getPixel(x, 1 - y));
                assertEquals(b.getPixel(x, y), h.getPixel(2 - x, y));
            }
        // Any other direction yields null.
        assertNull(EditFrameActivity.flipBitmap(b, 0));
        assertNull(EditFrameActivity.flipBitmap(b, 3));
    }

    @Test
    public void textDialogAddsStyledTextLayer() {
        EditFrameActivity a = open("c");
        ViewGroup rl = a.findViewById(R.id.rlMain);
        int layers = rl.getChildCount();
        click(a, R.id.photoText);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.tatootext);
        // OK with empty text is refused with a toast.
        d.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", toast());
        ((Spinner) d.findViewById(R.id.buttonchange)).setSelection(2);
        idle();
        // Selection 2 must be a monospaced typeface, because iii and WWW must measure the same.
        Paint p = et.getPaint();
        assertEquals(p.measureText("iii"), p.measureText("WWW"), 0.01);
        // Bold-italic and right alignment must apply straight to the EditText preview.
        d.findViewById(R.id.textstypebolditalik).performClick();
        assertEquals(Typeface.BOLD_ITALIC, et.getTypeface().getStyle());
        d.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.RIGHT, et.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        ((SeekBar) d.findViewById(R.id.seekbarbrightness)).setProgress(40);
        // The size bar's progress becomes the text size in pixels: 40 gives 40.
        assertEquals(40, et.getTextSize(), 0.01);
        d.findViewById(R.id.imgtextcolor).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The fourth child of the colour picker's view is taken as a swatch; its background colour
        // must become the text colour after OK.
        View swatch = ((ViewGroup) shadowOf(picker).getView()).getChildAt(3);
        swatch.performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), et.getCurrentTextColor());
        // With text set, OK closes the dialog and appends one EditableImageView layer after the
        // existing children.
        et.setText("Love");
        d.findViewById(R.id.llokbutton).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(rl.getChildAt(layers) instanceof EditableImageView);
        click(a, R.id.photoText);
        d = ShadowDialog.getLatestDialog();
        // Cancel closes the second dialog without adding a layer, so the count stays one above the
        // start.
        d.findViewById(R.id.llcancelbutton).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals(layers + 1, rl.getChildCount());
    }

    private static View item(Activity a, int list, int i) {
        // The i-th child inside the first child of the list view, which is how these tests reach a
        // strip's items.
        return ((ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void stickerLayerIsAddedSelectedMovedTurnedAndRemoved() {
        EditFrameActivity a = open("c");
        View panel = a.findViewById(R.id.ll_bottomview);
        // The sticker button toggles the strip on each click.
        click(a, R.id.photoSticker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a, R.id.photoSticker);
        assertEquals(View.GONE, panel.getVisibility());
        ViewGroup rl = a.findViewById(R.id.rlMain);
        // Items 0 and 1 each add a sticker layer, and the later one ends on top; item 1 is
        // sticker_2, the one the colour checks use.
        item(a, R.id.rv_sticker, 0).performClick();
        item(a, R.id.rv_sticker, 1).performClick();
        idle();
        int n = rl.getChildCount();
        View red = rl.getChildAt(n - 2), blue = rl.getChildAt(n - 1);
        // s is half the smaller side, the longest side place() gives a new layer (smaller side /
        // 2).
        float cx = rl.getWidth() / 2f, cy = rl.getHeight() / 2f, s = Math.min(cx, cy);
        // Both stickers are centred, s wide; the blue one, on top, moves right by 3/4 s.
        drag(rl, cx, cy, cx + s * 3 / 4, cy);
        // The grabbed point followed the finger: at cx + 3s/4 the blue layer shows sticker_2's
        // colour, and at cx - s/4 it is now transparent.
        assertEquals(color(R.drawable.sticker_2, 60), shot(blue).getPixel((int) (cx + s * 3 / 4), (int) cy));
        assertEquals(0, Color.alpha(shot(blue).getPixel((int) (cx - s / 4), (int) cy)));
        // A tap on the red one selects it (delete handle at its top-left corner) and brings it to front.
        drag(rl, cx - s / 4, cy, cx - s / 4, cy);
        assertSame(red, rl.getChildAt(n - 1));
        assertEquals(Color.RED, shot(red).getPixel((int) (cx - s / 2) + 6, (int) (cy - s / 2) + 2));
        // The blue layer was never selected, so no delete handle shows at its corner.
        assertNotEquals(Color.RED, shot(blue).getPixel((int) (cx + s / 4) + 6, (int) (cy - s / 2) + 2));
        // The resize handle dragged from the bottom-right corner to (cx + s, cy): 1.41 times, -45 degrees.
        drag(rl, cx + s / 2, cy + s / 2, cx + s, cy);
        assertEquals(Color.RED, shot(red).getPixel((int) (cx - s) + 6, (int) cy + 2));
        // A tap on the moved delete handle removes the red layer and leaves blue as the top child.
        drag(rl, cx - s, cy, cx - s, cy);
        assertEquals(-1, rl.indexOfChild(red));
        assertSame(blue, rl.getChildAt(n - 2));
    }

    @Test
    public void frameStripChangesFrameAndRearrangesWhileSlotEmpty() throws Exception {
        EditFrameActivity a = open("c");
        click(a, R.id.photoFrameSelect);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mRecycleview).getVisibility());
        item(a, R.id.mRecycleview, 9).performClick(); // frame_7, "bt"
        assertEquals(color(R.drawable.frame_7, 0), frameEdge(a));
        // With both slots empty, the new frame's category decides the add buttons.
        assertEquals("000110", addButtons(a));
        load(a, R.id.photoPhto, photoA);
        load(a, R.id.photoPhto2, photoB);
        item(a, R.id.mRecycleview, 4).performClick(); // frame_24, "tb"
        assertEquals(color(R.drawable.frame_24, 0), frameEdge(a));
        // With both slots filled, the tb frame shows no add buttons at all.
        assertEquals("000000", addButtons(a));
    }

    @Test
    public void galleryButtonReplacesSelectedPhoto() throws Exception {
        EditFrameActivity a = open("c");
        // Runs for each slot in turn: load it, which also selects it, then move it by (20, 30).
        for (int slot : new int[]{R.id.photoPhto, R.id.photoPhto2}) {
            load(a, slot, photoA);
            ImageView v = a.findViewById(slot);
            Matrix fitted = new Matrix(v.getImageMatrix());
            drag(v, 40, 60, 60, 90);
            click(a, R.id.photoGallery);
            pick(a, photoB);
            // The gallery button must replace the selected slot's photo with B and reset the image
            // matrix to the fit from before the drag.
            assertTrue(BitmapFactory.decodeFile(photoB.getPath()).sameAs(shown(a, slot)));
            assertEquals(fitted, v.getImageMatrix());
        }
    }

    @Test
    public void saveWritesCompositionAndOpensSaveScreen() throws Exception {
        EditFrameActivity a = open("c");
        // Item 1 adds a sticker_2 layer, which the saved image's centre must show.
        item(a, R.id.rv_sticker, 1).performClick();
        idle();
        // Calls the save menu handler directly, with no menu shown.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // getNextStartedActivity also removes the intent, so the later null check sees only a
        // start from the second save.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("No", next.getStringExtra("Gallery"));
        File saved = new File(next.getStringExtra("filepath123"));
        // The file must sit in LoveFrames under external storage.
        assertEquals(new File(ext, "LoveFrames"), saved.getParentFile());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must ask the media scanner to index the saved file's uri.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // The corner pixel must come from the frame and the centre pixel from the sticker, both
        // read from the decoded file.
        assertEquals(color(R.drawable.frame_24, 0), b.getPixel(2, 2));
        assertEquals(color(R.drawable.sticker_2, 60), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));

        // A file where the folder should be: nothing is saved, so no scan and no save screen.
        File blocked = tmp.newFolder("blocked");
        new File(blocked, "LoveFrames").createNewFile();
        // The second save must use the new storage root, where LoveFrames already exists as a
        // plain file.
        ShadowEnvironment.setExternalStorageDirectory(blocked.toPath());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("Image not saved", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // No new broadcast was sent, so the count is still what it was after the first save.
        assertEquals(sent.size(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void backClosesOnePanelPerPressThenLeaves() {
        EditFrameActivity a = open("c");
        // The panels in the order the presses must close them.
        int[] panels = {R.id.seekBar1, R.id.scrollEffects, R.id.ll_bottomview, R.id.mRecycleview};
        for (int id : panels)
            a.findViewById(id).setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            a.onBackPressed();
            for (int j = 0; j < 4; j++)
                assertEquals(j <= i ? View.GONE : View.VISIBLE, a.findViewById(panels[j]).getVisibility());
            assertFalse(a.isFinishing());
        }
        // With all panels closed, the fifth press finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
