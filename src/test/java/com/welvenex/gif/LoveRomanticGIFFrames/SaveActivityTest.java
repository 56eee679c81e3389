/*
 * Exercises SaveActivity on a real 8 by 8 red image file. It covers showing the image, sharing
 * through a chooser with a content uri, WhatsApp only when that package is installed, wallpaper
 * and delete each behind a confirm dialog, store links, back, the path helper and where a delete
 * leads. The static helpers storage, ext, image and tap are shared with HomeAndGalleryTest. setUp
 * runs ext before image so the LoveFrames folder lies inside the shadowed external storage and
 * AsyncTask work runs at once.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    @Rule
    public TemporaryFolder tmp = storage();
    /**
     * ext is the shadowed external storage root. file is the image SaveActivity opens, and
     * deleteGoesToGalleryOrHome replaces it with a fresh one after a delete.
     */
    private File ext, file;

    // SaveActivity cuts the path from "/storage", so the files must really lie under /storage.
    static TemporaryFolder storage() {
        // TemporaryFolder creates its folder inside the given parent, so /storage must exist
        // first.
        new File("/storage").mkdirs();
        return new TemporaryFolder(new File("/storage"));
    }

    static File ext(TemporaryFolder tmp) throws IOException {
        // The example path is /storage/<temp>/storage/emulated/0, with the LoveFrames folder
        // placed beneath it by image.
        File ext = tmp.newFolder("storage", "emulated", "0");
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
        // AsyncTasks run on the calling thread, so background loading finishes inside the setup or
        // click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return ext;
    }

    static File image(File ext, long millis) throws IOException {
        // File names follow LoveFrames<millis>.jpg, so distinct millis give distinct files. The
        // bytes written are PNG.
        File f = new File(ext, "LoveFrames/LoveFrames" + millis + ".jpg");
        f.getParentFile().mkdirs();
        // A uniformly red bitmap lets tests check a centre pixel for Color.RED whatever size the
        // image is shown or set at.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static void tap(int button) {
        // Clicks the given button of the most recent dialog, then idles the main looper. Work
        // posted by the click, such as toasts and activity starts, has then run before the
        // asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() throws IOException {
        file = image(ext = ext(tmp), 1000);
    }

    private SaveActivity open(String gallery) {
        // Gallery "Yes" or "No" decides where a confirmed delete leads, as
        // deleteGoesToGalleryOrHome checks.
        Intent i = new Intent().putExtra("filepath123", file.getPath()).putExtra("Gallery", gallery);
        return Robolectric.buildActivity(SaveActivity.class, i).setup().get();
    }

    @Test
    public void saveScreenShowsSavedImage() {
        SaveActivity a = open("No");
        // The toast is already shown when setup returns. The image is checked only after idling
        // the looper.
        assertEquals("Save Image", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void shareAndWhatsAppSendThroughChooser() throws IOException {
        SaveActivity a = open("No");
        a.findViewById(R.id.ivShare).performClick();
        Intent send = chosen(a);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        a.findViewById(R.id.ivWhats).performClick();
        // No com.whatsapp package is installed yet, so the click only toasts and starts nothing.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        PackageInfo p = new PackageInfo();
        p.packageName = "com.whatsapp";
        // A bare PackageInfo in the shadow package manager is enough for the second click to go
        // through the chooser, with com.whatsapp as the inner intent's package.
        shadowOf(a.getPackageManager()).installPackage(p);
        a.findViewById(R.id.ivWhats).performClick();
        assertEquals("com.whatsapp", chosen(a).getPackage());
    }

    // The receiving app reads the image through the uri. A file:// uri would throw
    // FileUriExposedException on a device, so it must be a content uri.
    private Intent chosen(SaveActivity a) throws IOException {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that inner intent is
        // what is returned.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the uri back through the content resolver and comparing it with the file's bytes
        // proves the uri points at the saved image.
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        return inner;
    }

    // Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35.
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read what the shadow received. It outlives a single test.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap b) {
            set = b;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void setWallpaperAfterConfirm() {
        SaveActivity a = open("Yes");
        // Cleared so a bitmap left by an earlier test cannot pass the later asserts.
        Wallpaper.set = null;
        a.findViewById(R.id.setWallpaper).performClick();
        // Cancelling must leave the wallpaper unset and show no toast.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Wallpaper.set);
        assertNull(ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.setWallpaper).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        Bitmap w = Wallpaper.set;
        assertEquals(Color.RED, w.getPixel(w.getWidth() / 2, w.getHeight() / 2));
        assertEquals("Wallpaper set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAfterConfirm() {
        SaveActivity a = open("No");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        // The dialog is kept so it can be checked as dismissed after the negative tap, with the
        // file still present.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertTrue(file.exists());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
    }

    @Test
    public void moreAppsOpenStorePages() {
        SaveActivity a = open("No");
        Set<String> apps = new HashSet<>();
        // Views cross_url_1 to cross_url_8 are found by resource name. Each must open a Play Store
        // details page with an id, and the set of size 8 proves all ids differ.
        for (int n = 1; n <= 8; n++) {
            a.findViewById(a.getResources().getIdentifier("cross_url_" + n, "id", a.getPackageName())).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertTrue(i.getDataString().startsWith("https://play.google.com/store/apps/details?id=com."));
            apps.add(i.getData().getQueryParameter("id"));
        }
        assertEquals(8, apps.size());
    }

    @Test
    public void adsBackLeavesAtOnce() {
        SaveActivity a = open("No");
        // Back must finish the activity at once, with no dialog first.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void substringBetweenCutsFromStorageToJpg() {
        // The result runs from "/storage" up to just before "jpg", so the scheme prefix is dropped
        // and the dot stays. When either marker is missing the result is empty, as the next two
        // cases show.
        assertEquals("/storage/emulated/0/LoveFrames/LoveFrames1.",
                SaveActivity.substringBetween("file:///storage/emulated/0/LoveFrames/LoveFrames1.jpg", "jpg", "/storage"));
        assertEquals("", SaveActivity.substringBetween("/sdcard/LoveFrames1.jpg", "jpg", "/storage"));
        assertEquals("", SaveActivity.substringBetween("/storage/LoveFrames1.png", "jpg", "/storage"));
    }

    @Test
    public void deleteGoesToGalleryOrHome() throws IOException {
        assertEquals(GalleryActivity.class.getName(), deleteFrom("Yes"));
        // The first delete removed the file, so a new one is written before the second
        // SaveActivity opens with Gallery "No".
        file = image(ext, 2000);
        assertEquals(MainActivity.class.getName(), deleteFrom("No"));
    }

    private String deleteFrom(String gallery) {
        SaveActivity a = open(gallery);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        tap(DialogInterface.BUTTON_POSITIVE);
        // Gives the class name of the activity started after the confirmed delete.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
