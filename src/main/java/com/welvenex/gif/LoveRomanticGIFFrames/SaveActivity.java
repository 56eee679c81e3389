/*
 * Shows a saved image and lets the user share it, send it to one fixed messaging package, set it
 * as wallpaper or delete it, and it also opens store pages from a set of link views. onCreate
 * reads the image path and an origin flag from the intent extras and trims the path into
 * savedPath. The preview, share, wallpaper and delete actions all read that field. Glide decodes
 * the preview and wallpaper bitmaps on AsyncTask background threads, and the results are applied
 * on the main thread. Leaving the screen may first show an interstitial. exitPending carries that
 * pending exit from the back or Up handler to the ad listener, which finishes it when the ad
 * closes or fails to load.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class SaveActivity extends android.support.v7.app.AppCompatActivity {
    private ImageView previewImage;
    private ImageView shareButton;
    private ImageView whatsappButton;
    private TextView wallpaperButton;
    /**
     * filePath holds the trimmed path without its final "jpg". savedPath holds the full path that
     * every file action uses.
     */
    private String filePath;
    private String savedPath;
    private AdView adView;
    /**
     * Holds the "Gallery" extra. "Yes" sends a delete back to GalleryActivity, and "No" shows the
     * save toast on open.
     */
    private String fromGallery;
    /**
     * Kept as a field so the No button of the delete dialog can dismiss it.
     */
    android.support.v7.app.AlertDialog alertDialog;

    private InterstitialAd interstitialAd;
    private boolean exitPending = false;

    /**
     * Measured size of the preview view. It is filled in the pre-draw listener just before
     * PreviewLoadTask reads it.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * Returns the text from the first occurrence of open up to, but not including, the first
     * occurrence of close. For "/x/storage/0/a.jpg" with close "jpg" and open "/storage", the
     * result is "/storage/0/a.". If either marker is missing, indexOf gives -1. That case, or open
     * coming after close, makes substring throw StringIndexOutOfBoundsException, and the empty
     * string is returned. A null string is not caught.
     */
    public static String substringBetween(String string, String close, String open) {
        String lvSubstring = "";
        try {
            int lvCloseTagIndex = string.indexOf(close);

            // and get the substring
            lvSubstring = string.substring(string.indexOf(open), lvCloseTagIndex);
        } catch (StringIndexOutOfBoundsException lvException) {
            // Return empty substring
        }
        return lvSubstring;
    }

    /**
     * Only success is reported to the user. An IOException from setBitmap is printed as a stack
     * trace and shows no message.
     */
    private void applyWallpaper(Bitmap bitmap) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(getApplicationContext(), "Wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only when isLoaded() was true and show() was then called. Callers use the
     * result to defer their own action to the ad listener.
     */
    private boolean showInterstitial() {
        boolean result = false;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            result = true;
        }

        return result;
    }

    /**
     * Builds a store details URL from the clicked view's id, and each of the eight cross_url ids
     * appends its own app id. Any other id leaves the URL ending in "id=", and that URL is still
     * opened.
     */
    public void buttonClicked(View view) {

        String url = "https://play.google.com/store/apps/details?id=";
        if (view.getId() == R.id.cross_url_1) {
            url += "com.sampleapps.gif.LoveGIFPhotoFrames";
        } else if (view.getId() == R.id.cross_url_2) {
            url += "com.sampleapps.gif.RomanticLoveGIFFrames";
        } else if (view.getId() == R.id.cross_url_3) {
            url += "com.sampleapps.gif.LovePhotoFramesGIF";
        } else if (view.getId() == R.id.cross_url_4) {
            url += "com.sampleapps.gif.LoveRomanticPhotoFramesGIF";
        } else if (view.getId() == R.id.cross_url_5) {
            url += "com.sampleapps.gif.HappyBirthdayGIFPhotoFrames";
        } else if (view.getId() == R.id.cross_url_6) {
            url += "com.sampleapps.gif.FantasyGIFPhotoFrames";
        } else if (view.getId() == R.id.cross_url_7) {
            url += "com.sampleapps.photo.LovePhotoFrames";
        } else if (view.getId() == R.id.cross_url_8) {
            url += "com.sampleapps.gif.LoveRomanticGIFFrames";
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }

    /**
     * Acts only when the file exists, so a missing file does nothing, and a failed delete only
     * logs. After a delete the media store is rescanned. Then GalleryActivity (fromGallery "Yes")
     * or MainActivity (any other value) starts as the root of a new task, and the clear-task flag
     * removes this screen from the stack. fromGallery must be non-null here.
     */
    public void deleteFile() {
        File file = new File(savedPath);
        if (file.exists()) {
            if (file.delete()) {
                Log.e("-->", "file Deleted :" + savedPath);

                //Update Media Store
                refreshMediaStore();

                if (fromGallery.equals("Yes")) {
                    Intent i = new Intent(this, GalleryActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

            } else {
                Log.e("-->", "file not Deleted :" + savedPath);
            }
        }
    }

    /**
     * The scan targets the deleted savedPath, so the media store drops it. Its result is only
     * logged.
     */
    public void refreshMediaStore() {
        if (Build.VERSION.SDK_INT >= 14) {
            Log.e("-->", " >= 14");
            MediaScannerConnection.scanFile(this, new String[]{savedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.e("ExternalStorage", "Scanned " + path + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                }
            });
        } else {
            // Below API 14 the media-mounted broadcast is sent for the storage root instead.
            Log.e("-->", " < 14");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * When an interstitial is shown, the exit waits for the ad listener, which clears exitPending
     * and calls this method again. Otherwise the normal back handling runs at once.
     */
    @Override
    public void onBackPressed() {
        if (showInterstitial()) {
            exitPending = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveactivity);

        previewImage = (ImageView) findViewById(R.id.ivImage);
        whatsappButton = (ImageView) findViewById(R.id.ivWhats);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        wallpaperButton = (TextView) findViewById(R.id.setWallpaper);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Save Photo");

        // getExtras must be non-null, and both extras must be present. A null path fails inside
        // substringBetween, and a null flag fails at the equals check below.
        Bundle data = getIntent().getExtras();
        filePath = data.getString("filepath123");
        filePath = substringBetween(filePath, "jpg", "/storage");
        savedPath = filePath + "jpg";

        fromGallery = data.getString("Gallery");

        if (fromGallery.equals("No")) {
            Toast.makeText(getApplicationContext(), "Save Image", Toast.LENGTH_LONG).show();
        }

        // The preview size is known only after layout, so decoding waits for the first pre-draw
        // pass. The listener removes itself first so the task runs once and not on every redraw.
        // Returning true lets that frame draw.
        previewImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        previewImage.getViewTreeObserver().removeOnPreDrawListener(this);

                        imageHeight = previewImage.getMeasuredHeight();
                        imageWidth = previewImage.getMeasuredWidth();
                        new PreviewLoadTask().execute();

                        return true;

                    }
                });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The stream URI comes from SavedImageProvider.uriFor, and the read-grant flag
                // lets the chosen app open it.
                shareIntent.putExtra(Intent.EXTRA_STREAM, SavedImageProvider.uriFor(savedPath));
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share images..."));
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                Intent waIntent = null;
                try {
                    waIntent = new Intent(Intent.ACTION_SEND);

                    // Throws NameNotFoundException when the target package is not installed. That
                    // skips straight to the toast before any chooser opens. setPackage below
                    // limits the chooser to that package.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_STREAM, SavedImageProvider.uriFor(savedPath));
                    waIntent.setType("image/*");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(SaveActivity.this.getApplicationContext(), "WhatsApp not Installed",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The interstitial is created and loaded once, here. showInterstitial shows it only after
        // that load has finished, so a back press before then exits without an ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Both callbacks finish a deferred exit. The flag is cleared before
                // onBackPressed so each pending exit is handled once.
                if (exitPending) {
                    exitPending = false;
                    onBackPressed();
                }
            }

            @Override
            public void a() {

            }

            @Override
            public void onAdClosed() {
                if (exitPending) {
                    exitPending = false;
                    onBackPressed();
                }
            }
        });
        requestAd();

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SaveActivity.this);

                // The dialog cannot be cancelled, so only Ok or Cancel closes it. Ok starts
                // WallpaperTask, which decodes off the main thread.
                builder.setCancelable(false);
                builder.setTitle("Set Wallpaper");
                builder.setMessage("Are you sure to set the image as a wallpaper?");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new WallpaperTask().execute();
                    }
                })
                        .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up works like onBackPressed. An interstitial defers the exit through exitPending; otherwise
     * onBackPressed runs and checks the ad once more. Every item returns true, whether handled or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (showInterstitial()) {
                    exitPending = true;
                } else {
                    onBackPressed();
                }
                break;

            case R.id.delete:
                // The dialog is stored in alertDialog because the No handler dismisses it through
                // that field. The field is set before show, so it is not null when No is pressed.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage("Are you sure, You wanted to Delete this Image?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteFile();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Decodes savedPath at the preview's measured size. Glide's get blocks until the bitmap is
     * ready, so it runs in doInBackground. The bitmap field carries the result to onPostExecute on
     * the main thread. A failed or interrupted load is swallowed and leaves the preview empty.
     */
    private class PreviewLoadTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        protected Void loadBitmap(Void... params) {
            try {
                String uri = "file://" + savedPath;
                bitmap = Glide.with(getApplicationContext())
                        .load(uri)
                        .asBitmap()
                        .into(imageWidth, imageHeight)
                        .get();
            } catch (ExecutionException | InterruptedException e) {

            }
            return null;
        }

        protected void showBitmap(Void result) {
            if (bitmap != null) {
                previewImage.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showBitmap(result);
        }

    }

    /**
     * Like PreviewLoadTask, but sized to the full display in pixels, and the result becomes the
     * wallpaper. A failed load leaves bitmap null, and only a toast says that nothing is set.
     */
    private class WallpaperTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        protected Void loadBitmap(Void... params) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                String uri = "file://" + savedPath;

                // get blocks this background thread until the image is decoded at the display
                // size.
                bitmap = Glide.with(getApplicationContext())
                        .load(uri)
                        .asBitmap()
                        .into(width, height)
                        .get();
            } catch (ExecutionException | InterruptedException e) {
            }

            return null;
        }

        protected void applyBitmap(Void result) {
            if (bitmap != null) {
                applyWallpaper(bitmap);
            } else {
                Toast.makeText(getApplicationContext(), "Wallpaper not set", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            applyBitmap(result);
        }

    }
}
