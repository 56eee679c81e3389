/*
 * Runs the two-photo frame editor. A frame drawable from the launching intent sits over two photo
 * slots, and the user fills each slot from a single-image picker, then changes it with GPUImage
 * filters, a brightness color filter or a horizontal flip. Picker results come back through
 * onActivityResult, which shows the image and starts loadSelectedPhoto, whose background load
 * fills the slot's working and original bitmaps. selectedImage decides which slot every later tool
 * acts on. Stickers and rendered text become EditableImageView layers stacked in parentContainer
 * and tracked in placedItems. Saving captures parentContainer to external storage and opens
 * SaveActivity either at once or after the interstitial ad closes or fails to load.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.OnColorSelectedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Serves as the click listener for its own toolbar buttons, and the inner adapters and the text
 * dialog read and write its fields directly.
 */
public class EditFrameActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the frame in use, set from the intent at start and again on each tap in the frame
     * list; frameView2 is that list, not this view.
     */
    private ImageView frameView;
    /**
     * The two photo slots; tools change what these views show, while the viewBitmap fields keep
     * the working bitmaps that effects start from.
     */
    private ImageView photoView1;
    private ImageView photoView2;

    /**
     * The bitmap each slot had when its photo finished loading, which the no-effect button shows
     * again; it is the same object as the slot's viewBitmap until a flip replaces viewBitmap.
     */
    private Bitmap originalBitmap1;
    private Bitmap originalBitmap2;
    /**
     * Working bitmap per slot that filters start from and that flips replace; null until
     * loadSelectedPhoto finishes, and the brightness, flip and effect tools test it before acting.
     */
    private Bitmap viewBitmap1;
    private Bitmap viewBitmap2;
    /**
     * Hand-off from the background load to onPostExecute in loadSelectedPhoto; it holds only the
     * result of the latest load.
     */
    private Bitmap tempBitmap;

    /**
     * Center add buttons used by "c" frames; the four corner buttons below serve the "tb", "bt"
     * and "t" layouts.
     */
    private ImageView addButton1;
    private ImageView addButton2;

    private ImageView addRightTop;
    private ImageView addRightBottom;
    private ImageView addLeftTop;
    private ImageView addLeftBottom;

    private ImageView effectsButton;
    private ImageView brightnessButton;
    private ImageView textButton;
    private ImageView stickerButton;
    private ImageView flipButton;
    private ImageView frameSelectButton;
    private ImageView galleryButton;

    /**
     * Drawable id of the frame in use, from the intent's "Drawable" extra and updated by each tap
     * in the frame list.
     */
    private int frameResId;
    /**
     * file: URI string of the last picked image; loadSelectedPhoto reads it when its background
     * step runs.
     */
    private String imageUrl;

    private SeekBar brightnessBar;
    private DiscreteSeekBar textSizeBar;
    private HorizontalScrollView scrollEffects;
    private LinearLayout twoViewLayout;
    private LinearLayout stickerPanel;

    /**
     * Root that saveCollage captures; layers from addImageLayer are appended to it as children.
     */
    private RelativeLayout parentContainer;

    /**
     * The one layer in edit mode, or null before any layer exists; most tools clear its edit flag
     * before acting.
     */
    private com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView selectedLayer;
    /**
     * Layers in the order added, with moveToFront moving an item to the end; created at the end of
     * onCreate.
     */
    private ArrayList<View> placedItems;

    /**
     * True while a slot has no photo. It goes false as soon as the picker opens, so another tap
     * does not open a second picker, and back to true on a cancelled pick if no bitmap loaded.
     */
    private boolean photo1Empty = true;
    private boolean photo2Empty = true;
    /**
     * Slot the tools act on: 1 for the first, 2 for the second, -1 before any slot is chosen.
     * Where code tests only for 1, the value -1 is handled as slot 2.
     */
    private int selectedImage = -1;

    private RecyclerView stickerView;
    /**
     * Horizontal list of frames filled by FrameAdapter; hidden at start and toggled from the
     * toolbar.
     */
    private RecyclerView frameView2;
    private FrameAdapter adapter;

    /**
     * Path of the last saved image, set by saveCollage and read by openSaveScreen, which may run
     * later from the ad listener.
     */
    String saveTargetName;
    /**
     * Progress dialog for an effect; buttonClicked creates a new one on each call, and its delayed
     * task dismisses the one this field holds when the task runs.
     */
    ProgressDialog handleProgress;

    RelativeLayout container1;
    RelativeLayout container2;

    /**
     * Slot layout category from the intent's "dir" extra; it may be null.
     */
    String imageCategory;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Set when an interstitial was shown after a save, so the ad listener opens the save screen
     * once the ad closes or fails; it is cleared before that call so the screen opens only once
     * per save.
     */
    private boolean displaySaveDialog = false;

    /**
     * Looks up a drawable in this package by resource name; getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int getDrawableId(String resource) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + resource, null, null);
    }

    /**
     * Builds a bitmap from the whole source through an identity matrix (scale 1, 1) with filtering
     * on, so the result has the source's width and height.
     */
    public static Bitmap copyBitmap(Bitmap source) {
        Matrix m = new Matrix();
        m.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Mirrors the source by scaling one axis by -1: direction 1 mirrors top to bottom, 2 left to
     * right, and any other value returns null. With direction 2 on a 100-pixel-wide image, the
     * pixel at x 0 ends at x 99. This class only passes 2.
     */
    public static Bitmap flipBitmap(Bitmap source, int direction) {
        Matrix m = new Matrix();
        if (direction == 1) {
            m.preScale(1, -1);
        } else if (direction == 2) {
            m.preScale(-1, 1);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /**
     * Wraps a drawable (used when bitmap is null) or a ready bitmap in an EditableImageView,
     * appends it to parentContainer at full size, records it in placedItems and makes it the layer
     * in edit. Stickers pass a drawable id and a null bitmap; the text dialog passes 0 and a
     * rendered bitmap. placedItems must already exist, which holds once onCreate has finished.
     */
    private void addImageLayer(int resId, Bitmap bitmap) {
        final com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView editableImageView = new com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView(this);
        if (bitmap == null) {
            editableImageView.setImageResource(resId);
        } else {
            editableImageView.setBitmap(bitmap);
        }
        editableImageView.setOperationListener(new com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView.OperationListener() {
            @Override
            public void remove() {
                // Drops the layer from both the list and the view tree so the two stay in step.
                EditFrameActivity.this.placedItems.remove(editableImageView);
                EditFrameActivity.this.parentContainer.removeView(editableImageView);
            }

            @Override
            public void select(com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView selectedImageView) {
                // Hands edit mode from the current layer to the touched one. selectedLayer is not
                // null here, because addImageLayer selects each layer in the same call that adds
                // it, before any of its callbacks can fire.
                EditFrameActivity.this.selectedLayer.setInEdit(false);
                EditFrameActivity.this.selectedLayer = selectedImageView;
                EditFrameActivity.this.selectedLayer.setInEdit(true);
            }

            @Override
            public void moveToFront(com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView frontImageView) {
                // Reorders placedItems only: the item goes to the end of the list unless it is
                // already last. With [A, B, C], moving A gives [B, C, A]; moving C changes
                // nothing.
                int currentIndex = EditFrameActivity.this.placedItems.indexOf(frontImageView);
                if (currentIndex != EditFrameActivity.this.placedItems.size() - 1) {
                    com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView frontItem = (com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView) EditFrameActivity.this.placedItems.remove(currentIndex);
                    EditFrameActivity.this.placedItems.add(EditFrameActivity.this.placedItems.size(), frontItem);
                }
            }
        });
        // Each layer covers the whole container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Appended last, the new layer is drawn above the container's earlier children, including
        // earlier layers.
        this.parentContainer.addView(editableImageView, params);
        this.placedItems.add(editableImageView);
        setSelectedImage(editableImageView);
    }

    /**
     * Clears the edit flag of the previous layer, if any, before marking the new one, so only the
     * new layer is left marked by this call.
     */
    private void setSelectedImage(final com.welvenex.gif.LoveRomanticGIFFrames.widget.EditableImageView selectedItem) {
        if (selectedLayer != null) {
            selectedLayer.setInEdit(false);
        }
        this.selectedLayer = selectedItem;
        this.selectedLayer.setInEdit(true);
    }

    /**
     * Shows the bitmap in slot 1 when selectedImage is 1 and in slot 2 otherwise. It changes only
     * the view, not viewBitmap or originalBitmap, so a later effect still starts from the working
     * bitmap.
     */
    private void showPhoto(Bitmap photoBitmap) {
        if (selectedImage == 1) {
            photoView1.setImageBitmap(photoBitmap);
        } else {
            photoView2.setImageBitmap(photoBitmap);
        }
    }

    /**
     * Starts the FishBun album for one image with the primary color on the action bar. The result
     * is handled in onActivityResult under request code 1, and the slot it fills is the one
     * selectedImage names when that result arrives.
     */
    private void openPicker() {
        com.sangcomz.fishbun.FishBun.with(this)
                .setPickerCount(1)
                .setActionBarColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .b(1)
                .a(false)
                .textOnImagesSelectionLimitReached("Please select one image!")
                .textOnNothingSelected("Nothing Selected")
                .startAlbum();
    }


    /**
     * Called once, from onCreate; showInterstitialAd can show the ad only after this load has
     * completed.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true only when a loaded ad was shown; saveCollage then leaves opening the save
     * screen to the ad listener.
     */
    private boolean showInterstitialAd() {
        boolean adShown = false;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adShown = true;
        }
        return adShown;
    }

    /**
     * Passes the saved file's path under the "filepath123" extra and "No" under "Gallery";
     * saveTargetName must already hold the path from saveCollage.
     */
    private void openSaveScreen() {
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("filepath123", saveTargetName);
        intent.putExtra("Gallery", "No");
        startActivity(intent);
    }

    /**
     * This captures parentContainer as drawn, including the layers added by addImageLayer. The
     * image goes under the sticker catalog's folder name, with a millisecond timestamp in the file
     * name. The save screen opens now if no interstitial is shown; otherwise the ad listener opens
     * it. If the file cannot be written, a toast says so and the editor stays open.
     */
    private void saveCollage() {
        // getDrawingCache returns the rendered container only while the cache is enabled; the
        // finally block turns it off whether or not the write succeeds.
        parentContainer.setDrawingCacheEnabled(true);
        Bitmap finalImage = parentContainer.getDrawingCache();
        // The folder is StickerCatalog.folderName under the external storage root; mkdirs creates
        // any missing parts, and a folder that still cannot be made shows up as an exception when
        // the file is created or opened.
        File storageDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + com.welvenex.gif.LoveRomanticGIFFrames.util.StickerCatalog.folderName + "");
        storageDir.mkdirs();
        // If currentTimeMillis returned 1234, the file name would be the folder name followed by
        // "1234.jpg".
        File imageFile = new File(storageDir, com.welvenex.gif.LoveRomanticGIFFrames.util.StickerCatalog.folderName + System.currentTimeMillis() + ".jpg");
        // This local shadows the field; the field is assigned only after the write succeeds, so a
        // failed save keeps the earlier path.
        String saveTargetName = imageFile.getPath();
        // A clash needs two saves in the same millisecond; the older file is then removed first.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            if (!imageFile.exists())
                imageFile.createNewFile();
            // The stream is closed even when the write fails. compress returns false when it fails.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                if (!finalImage.compress(Bitmap.CompressFormat.PNG, 100, out))
                    throw new IOException("Cannot write " + imageFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so there is no scan and no save screen.
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            parentContainer.setDrawingCacheEnabled(false);
        }
        // Asks the media scanner to index the new file so gallery apps can list it; this runs only
        // after a successful write.
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(saveTargetName)));
        sendBroadcast(scanIntent);
        this.saveTargetName = saveTargetName;
        if (!showInterstitialAd()) {
            openSaveScreen();
        } else {
            displaySaveDialog = true;
        }
    }



    /**
     * Runs the chosen filter, built by FilterFactory, over the selected slot's viewBitmap on the
     * calling thread and shows the result. The filtered bitmap is never stored back, so each
     * effect starts again from viewBitmap and replaces, rather than adds to, the previous one. A
     * slot with no viewBitmap gets a toast instead.
     */
    public void applyEffect(FilterFactory.FilterType effectType) {
        if (selectedImage == 1) {
            if (viewBitmap1 != null) {
                jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
                gpuImage.setImage(viewBitmap1);
                gpuImage.setFilter(FilterFactory.create(this, effectType));
                Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
                showPhoto(filtered);
            } else {
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (viewBitmap2 != null) {
                jp.co.cyberagent.android.gpuimage.GPUImage gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(this);
                gpuImage.setImage(viewBitmap2);
                gpuImage.setFilter(FilterFactory.create(this, effectType));
                Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
                showPhoto(filtered);
            } else {
                Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the effect strip's buttons by view id: effect_none shows the slot's originalBitmap,
     * and each other listed id maps to one FilterFactory type; an id not listed only shows and
     * later dismisses the dialog. The filter work runs synchronously before the dismissal is
     * posted, so the dialog closes one second after the effect is applied. Hiding the brightness
     * bar leaves its color filter on the image view.
     */
    public void buttonClicked(View sender) {
        handleProgress = new ProgressDialog(this);
        handleProgress.setMessage("Applying Effect");
        handleProgress.show();
        brightnessBar.setVisibility(View.GONE);
        // This shows the photo as first loaded, so a flip made since then is not visible, though
        // viewBitmap still holds it. With no photo loaded, originalBitmap is null and the slot
        // view is cleared.
        if (sender.getId() == R.id.effect_none) {
            if (selectedImage == 1) {
                showPhoto(originalBitmap1);
            } else {
                showPhoto(originalBitmap2);
            }
        } else if (sender.getId() == R.id.e_amatorka) {
            applyEffect(FilterFactory.FilterType.LOOKUP_AMATORKA);
        } else if (sender.getId() == R.id.e_colorbalance) {
            applyEffect(FilterFactory.FilterType.COLOR_BALANCE);
        } else if (sender.getId() == R.id.e_contrast) {
            applyEffect(FilterFactory.FilterType.CONTRAST);
        } else if (sender.getId() == R.id.e_emboss) {
            applyEffect(FilterFactory.FilterType.EMBOSS);
        } else if (sender.getId() == R.id.e_exposure) {
            applyEffect(FilterFactory.FilterType.EXPOSURE);
        } else if (sender.getId() == R.id.e_falsecolor) {
            applyEffect(FilterFactory.FilterType.FALSE_COLOR);
        } else if (sender.getId() == R.id.e_gamma) {
            applyEffect(FilterFactory.FilterType.GAMMA);
        } else if (sender.getId() == R.id.e_haze) {
            applyEffect(FilterFactory.FilterType.HAZE);
        } else if (sender.getId() == R.id.e_hightlightshadow) {
            applyEffect(FilterFactory.FilterType.HIGHLIGHT_SHADOW);
        } else if (sender.getId() == R.id.e_hue) {
            applyEffect(FilterFactory.FilterType.HUE);
        } else if (sender.getId() == R.id.e_kuwahra) {
            applyEffect(FilterFactory.FilterType.KUWAHARA);
        } else if (sender.getId() == R.id.e_monochrome) {
            applyEffect(FilterFactory.FilterType.MONOCHROME);
        } else if (sender.getId() == R.id.e_posterize) {
            applyEffect(FilterFactory.FilterType.POSTERIZE);
        } else if (sender.getId() == R.id.e_saturation) {
            applyEffect(FilterFactory.FilterType.SATURATION);
        } else if (sender.getId() == R.id.e_sepia) {
            applyEffect(FilterFactory.FilterType.SEPIA);
        } else if (sender.getId() == R.id.e_sharpness) {
            applyEffect(FilterFactory.FilterType.SHARPEN);
        } else if (sender.getId() == R.id.e_tonecurve) {
            applyEffect(FilterFactory.FilterType.TONE_CURVE);
        } else if (sender.getId() == R.id.e_vintage) {
            applyEffect(FilterFactory.FilterType.VIGNETTE);
        }
        // The Handler is bound to the UI thread's looper because this method runs on it, so the
        // dismissal also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleProgress.dismiss();
            }
        }, 1000);
    }

    /**
     * Makes slot 1 the target of all tools and, only while it is empty, closes the panels and
     * opens the picker. A tap on a filled slot only switches the target. The empty flag goes false
     * before any result arrives, and onActivityResult sets it back to true if the pick is
     * cancelled and no bitmap has loaded.
     */
    public void selectFirstPhoto() {
        selectedImage = 1;
        if (photo1Empty) {
            if (selectedLayer != null) {
                selectedLayer.setInEdit(false);
            }
            frameView2.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            scrollEffects.setVisibility(View.GONE);
            brightnessBar.setVisibility(View.GONE);
            openPicker();
            photo1Empty = false;
        }
    }

    /**
     * Same steps as selectFirstPhoto, for slot 2 with photo2Empty and viewBitmap2.
     */
    public void selectSecondPhoto() {
        selectedImage = 2;
        if (photo2Empty) {
            if (selectedLayer != null) {
                selectedLayer.setInEdit(false);
            }
            frameView2.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.GONE);
            scrollEffects.setVisibility(View.GONE);
            brightnessBar.setVisibility(View.GONE);
            openPicker();
            photo2Empty = false;
        }
    }

    /**
     * Loads imageUrl off the UI thread with Glide at an override size of 640 by 480 and passes the
     * bitmap to onPostExecute through tempBitmap, which fills the slot's working and original
     * bitmaps.
     */
    public void loadSelectedPhoto() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... unused) {
                try {
                    // get() blocks until Glide delivers the bitmap or fails, which is why it runs
                    // in doInBackground and not on the UI thread.
                    tempBitmap = Glide.with(EditFrameActivity.this).load(imageUrl).asBitmap().override(640, 480).into(-1, -1).get();
                } catch (ExecutionException | InterruptedException e) {
                    // A failed load must not leave the bitmap of an earlier pick for this slot.
                    tempBitmap = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the UI thread, and the slot is chosen by selectedImage at this
                // moment. Slot 1 hides the left add buttons and slot 2 the right ones.
                if (tempBitmap != null) {
                    if (selectedImage == 1) {
                        // viewBitmap and originalBitmap start as the same object, while the view
                        // shows tempBitmap; the slot then counts as filled and its side's add
                        // buttons go away.
                        viewBitmap1 = EditFrameActivity.copyBitmap(tempBitmap);
                        originalBitmap1 = viewBitmap1;
                        photoView1.setImageBitmap(tempBitmap);
                        addButton1.setVisibility(View.GONE);
                        addLeftTop.setVisibility(View.GONE);
                        addLeftBottom.setVisibility(View.GONE);
                        photo1Empty = false;
                    } else {
                        viewBitmap2 = EditFrameActivity.copyBitmap(tempBitmap);
                        originalBitmap2 = viewBitmap2;
                        photoView2.setImageBitmap(tempBitmap);
                        addButton2.setVisibility(View.GONE);
                        addRightTop.setVisibility(View.GONE);
                        addRightBottom.setVisibility(View.GONE);
                        photo2Empty = false;
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned path is used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Paths come back as a string list under FishBun's Define.INTENT_PATH key.
                    ArrayList<String> imagePaths = data.getStringArrayListExtra(com.sangcomz.fishbun.define.Define.INTENT_PATH);
                    File imgFile = new File(imagePaths.get(0));
                    // The path becomes a file: URI string, which both Glide loads below use.
                    imageUrl = Uri.fromFile(imgFile).toString();
                    if (imageUrl != null) {
                        // If the bar was not already at 0, this change fires its listener, which
                        // applies brightness 0 to the slot selectedImage names before the new
                        // photo shows.
                        brightnessBar.setProgress(0);
                        if (selectedImage == 1) {
                            // The loader shows the picked image at once. loadSelectedPhoto then
                            // fetches the bitmap that effects and flips work on, and that the
                            // brightness and flip buttons check for.
                            // A new photo is shown fitted, not with the matrix a touch took
                            // over for the old one.
                            photoView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(EditFrameActivity.this).load(imageUrl).asBitmap().into(photoView1);
                            photo1Empty = false;
                            loadSelectedPhoto();
                        } else {
                            photoView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(EditFrameActivity.this).load(imageUrl).asBitmap().into(photoView2);
                            photo2Empty = false;
                            loadSelectedPhoto();
                        }
                    }
                    // A handled pick returns here; an OK result with any other request code does
                    // nothing.
                    return;
            }

        } else if (selectedImage == 1) {
            if (viewBitmap1 == null) {
                photo1Empty = true;
            }
        } else if (selectedImage == 2 && viewBitmap2 == null) {
            photo2Empty = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Each press closes one panel, checked in this order. Only when all are hidden does it
        // leave the screen.
        if (brightnessBar.getVisibility() == View.VISIBLE) {
            brightnessBar.setVisibility(View.GONE);
        } else if (scrollEffects.getVisibility() == View.VISIBLE) {
            scrollEffects.setVisibility(View.GONE);
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        } else if (frameView2.getVisibility() == View.VISIBLE) {
            frameView2.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the seven toolbar buttons wired in onCreate. Each case hides the other panels and
     * clears the current layer's edit flag, so one tool panel is open at a time, then toggles its
     * own panel or runs its action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photoEffeccts:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                frameView2.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                if (scrollEffects.getVisibility() == View.VISIBLE) {
                    scrollEffects.setVisibility(View.GONE);
                    return;
                } else {
                    scrollEffects.setVisibility(View.VISIBLE);
                    return;
                }
            // Opens a new TextEditDialog on each tap; its OK button adds the rendered text as a
            // layer.
            case R.id.photoText:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                frameView2.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                new TextEditDialog(this).show();
                return;
            // The bar toggles only when a working bitmap exists. Slot 1 needs selectedImage 1 and
            // viewBitmap1; every other case is decided by viewBitmap2 alone, so with selectedImage
            // 1, viewBitmap1 null and viewBitmap2 loaded, the bar still opens.
            case R.id.photoBraightness:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                frameView2.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                if (selectedImage == 1 && viewBitmap1 != null) {
                    if (brightnessBar.getVisibility() == View.VISIBLE) {
                        brightnessBar.setVisibility(View.GONE);
                        return;
                    } else {
                        brightnessBar.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (viewBitmap2 != null) {
                    if (brightnessBar.getVisibility() == View.VISIBLE) {
                        brightnessBar.setVisibility(View.GONE);
                        return;
                    } else {
                        brightnessBar.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.photoSticker:
                brightnessBar.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                frameView2.setVisibility(View.GONE);
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                }
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                return;
            // Mirrors what the slot shows now, read back from its drawable, so an applied effect
            // is flipped along with the photo; the shown bitmap then becomes viewBitmap, so later
            // effects start from the flipped image. The cast needs a BitmapDrawable, which
            // setImageBitmap gives the view. The same test on selectedImage and viewBitmap as the
            // brightness case decides the slot.
            case R.id.photoFlip:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                stickerPanel.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                frameView2.setVisibility(View.GONE);
                if (selectedImage == 1 && viewBitmap1 != null) {
                    Bitmap img = ((BitmapDrawable) photoView1.getDrawable()).getBitmap();
                    photoView1.setImageBitmap(flipBitmap(img, 2));
                    viewBitmap1 = ((BitmapDrawable) photoView1.getDrawable()).getBitmap();
                    return;
                } else if (viewBitmap2 != null) {
                    Bitmap img = ((BitmapDrawable) photoView2.getDrawable()).getBitmap();
                    photoView2.setImageBitmap(flipBitmap(img, 2));
                    viewBitmap2 = ((BitmapDrawable) photoView2.getDrawable()).getBitmap();
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Set Image First", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Only toggles the frame list; the frame itself changes when an item in the list is
            // tapped.
            case R.id.photoFrameSelect:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                stickerPanel.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                if (frameView2.getVisibility() == View.VISIBLE) {
                    frameView2.setVisibility(View.GONE);
                } else {
                    frameView2.setVisibility(View.VISIBLE);
                }
                return;
            // Reopens the picker for the slot selectedImage names without checking or changing the
            // empty flags, so it replaces that slot's photo; with selectedImage still -1 the
            // result goes to slot 2.
            case R.id.photoGallery:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                frameView2.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                openPicker();
                return;
        }


    }


    /**
     * Finds the views, applies the frame and slot layout from the intent, wires touch and click
     * handlers, fills the frame and sticker lists, and starts the banner and interstitial loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        parentContainer = (RelativeLayout) findViewById(R.id.rlMain);
        frameView = (ImageView) findViewById(R.id.photoFrame);
        photoView1 = (ImageView) findViewById(R.id.photoPhto);
        photoView2 = (ImageView) findViewById(R.id.photoPhto2);
        addButton1 = (ImageView) findViewById(R.id.photoadd1);
        addButton2 = (ImageView) findViewById(R.id.photoadd2);
        addRightTop = (ImageView) findViewById(R.id.photoaddRightTop);
        addRightBottom = (ImageView) findViewById(R.id.photoaddRightBottom);
        addLeftTop = (ImageView) findViewById(R.id.photoaddLeftTop);
        addLeftBottom = (ImageView) findViewById(R.id.photoaddLeftBottom);
        effectsButton = (ImageView) findViewById(R.id.photoEffeccts);
        brightnessButton = (ImageView) findViewById(R.id.photoBraightness);
        brightnessBar = (SeekBar) findViewById(R.id.seekBar1);
        twoViewLayout = (LinearLayout) findViewById(R.id.lltwoview);
        textButton = (ImageView) findViewById(R.id.photoText);
        frameSelectButton = (ImageView) findViewById(R.id.photoFrameSelect);
        galleryButton = (ImageView) findViewById(R.id.photoGallery);
        scrollEffects = (HorizontalScrollView) findViewById(R.id.scrollEffects);

        stickerPanel = (LinearLayout) findViewById(R.id.ll_bottomview);

        container1 = (RelativeLayout) findViewById(R.id.llimgone);
        container2 = (RelativeLayout) findViewById(R.id.iiimgtwo);


        Intent intent = getIntent();
        // Without a "Drawable" extra the editor starts on frame_1.
        frameResId = intent.getIntExtra("Drawable", R.drawable.frame_1);
        imageCategory = intent.getStringExtra("dir");

        frameView.setImageResource(frameResId);


        // Only "tb", "bt" and "t" change the add buttons here; "c", other values and a missing
        // extra keep the visibility from the layout file. Each case shows the same pair of corner
        // buttons that FrameHolder shows for that category.
        if (imageCategory != null) {
            if (imageCategory.equals("tb")) {

                addLeftTop.setVisibility(View.VISIBLE);
                addRightBottom.setVisibility(View.VISIBLE);
                addButton1.setVisibility(View.GONE);
                addButton2.setVisibility(View.GONE);


            } else if (imageCategory.equals("bt")) {

                addRightTop.setVisibility(View.VISIBLE);
                addLeftBottom.setVisibility(View.VISIBLE);
                addButton1.setVisibility(View.GONE);
                addButton2.setVisibility(View.GONE);

            } else if (imageCategory.equals("t")) {

                addRightTop.setVisibility(View.VISIBLE);
                addLeftTop.setVisibility(View.VISIBLE);
                addButton1.setVisibility(View.GONE);
                addButton2.setVisibility(View.GONE);
            }
        }

        photoView1.setOnTouchListener(new com.welvenex.gif.LoveRomanticGIFFrames.util.ImageTouchListener(this));
        photoView2.setOnTouchListener(new com.welvenex.gif.LoveRomanticGIFFrames.util.ImageTouchListener(this));

        // Sticker setup

        stickerView = (RecyclerView) findViewById(R.id.rv_sticker);
        stickerButton = (ImageView) findViewById(R.id.photoSticker);
        flipButton = (ImageView) findViewById(R.id.photoFlip);

        frameView2 = (RecyclerView)findViewById(R.id.mRecycleview) ;

        // Touching the frame takes the active layer out of edit mode
        frameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                // Returning false leaves the touch unconsumed, so it keeps going through normal
                // dispatch after the edit flag is cleared.
                return false;
            }
        });


        // Toolbar Setup
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Photo Frame");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameView2.setLayoutManager(layoutManager);

        // Sticker list setup

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickerView.setLayoutManager(layoutManager2);

        // Sticker names from StickerCatalog are turned into drawable ids only when each item binds
        // or is tapped.
        DisplayAdapter stickerAdapter = new DisplayAdapter(com.welvenex.gif.LoveRomanticGIFFrames.util.StickerCatalog.getStickers());
        stickerView.setAdapter(stickerAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.two);

        // Items are spaced by the R.dimen.two size through SpaceItemDecoration.
        stickerView.addItemDecoration(new SpaceItemDecoration(space));

        // All frames with the photo-slot layout category of each ("c", "tb", "bt", "t")

        frames.add(new FrameItem(R.drawable.frame_1, "c"));
        frames.add(new FrameItem(R.drawable.frame_2, "c"));
        frames.add(new FrameItem(R.drawable.frame_3, "c"));
        frames.add(new FrameItem(R.drawable.frame_4, "c"));
        frames.add(new FrameItem(R.drawable.frame_24, "tb"));
        frames.add(new FrameItem(R.drawable.frame_11, "c"));
        frames.add(new FrameItem(R.drawable.frame_20, "c"));
        frames.add(new FrameItem(R.drawable.frame_5, "c"));
        frames.add(new FrameItem(R.drawable.frame_6, "c"));
        frames.add(new FrameItem(R.drawable.frame_7, "bt"));
        frames.add(new FrameItem(R.drawable.frame_8, "c"));
        frames.add(new FrameItem(R.drawable.frame_9, "c"));
        frames.add(new FrameItem(R.drawable.frame_10, "c"));
        frames.add(new FrameItem(R.drawable.frame_12, "c"));
        frames.add(new FrameItem(R.drawable.frame_13, "c"));
        frames.add(new FrameItem(R.drawable.frame_14, "c"));
        frames.add(new FrameItem(R.drawable.frame_15, "c"));
        frames.add(new FrameItem(R.drawable.frame_16, "c"));
        frames.add(new FrameItem(R.drawable.frame_17, "tb"));
        frames.add(new FrameItem(R.drawable.frame_18, "c"));
        frames.add(new FrameItem(R.drawable.frame_19, "c"));
        frames.add(new FrameItem(R.drawable.frame_21, "c"));
        frames.add(new FrameItem(R.drawable.frame_22, "c"));
        frames.add(new FrameItem(R.drawable.frame_23, "c"));
        frames.add(new FrameItem(R.drawable.frame_25, "c"));
        frames.add(new FrameItem(R.drawable.frame_26, "c"));
        frames.add(new FrameItem(R.drawable.frame_27, "tb"));
        frames.add(new FrameItem(R.drawable.frame_28, "tb"));
        frames.add(new FrameItem(R.drawable.frame_29, "c"));
        frames.add(new FrameItem(R.drawable.frame_30, "bt"));
        frames.add(new FrameItem(R.drawable.frame_31, "c"));
        frames.add(new FrameItem(R.drawable.frame_32, "c"));

        // The adapter keeps this same list object, so entries added to frames later would be
        // visible to it once it is notified.
        adapter = new FrameAdapter(frames);
        frameView2.setAdapter(adapter);
        frameView2.setVisibility(View.GONE);

        // The banner loads once here and is not reloaded in this class.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);



        Toast.makeText(EditFrameActivity.this, "Processing...", Toast.LENGTH_SHORT).show();

        // Brightness seek bar


        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int currentProgress = 0;

            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Sets a color filter from ColorFilters.brightness on the selected slot's view for
                // each new progress value. The bitmap is not changed; the filter stays on the
                // ImageView, so it also tints any effect or flip shown later, and the saved
                // capture includes it as drawn.
                currentProgress = progress;
                if (selectedImage == 1) {
                    photoView1.setColorFilter(ColorFilters.brightness(progress));
                } else {
                    photoView2.setColorFilter(ColorFilters.brightness(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });


        // Every toolbar button is routed to this activity's onClick.
        brightnessButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(EditFrameActivity.this);
        frameSelectButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        // Set up interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        // Both the close and the load-failure callbacks finish a pending save by opening the save
        // screen, so the user reaches it whether or not the ad appears.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (displaySaveDialog) {
                    displaySaveDialog = false;
                    openSaveScreen();
                }
            }

            @Override
            public void onAdClosed() {
                if (displaySaveDialog) {
                    displaySaveDialog = false;
                    openSaveScreen();
                }
            }
        });
        // Loading starts now so an ad may be ready by the first save; if it is not, saveCollage
        // opens the save screen directly.
        requestAd();
        // Layers can be placed only after this list exists.
        placedItems = new ArrayList<>();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts like back, closing one open panel before leaving the screen. Save clears edit mode
     * and hides every panel first, so none is open when saveCollage captures parentContainer.
     * Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                frameView2.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                scrollEffects.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                saveCollage();
                break;
        }
        return true;
    }

    /**
     * Lists sticker drawable names as thumbnails; a tap adds the sticker as a new layer through
     * addImageLayer.
     */
    public class DisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> sticker;

        public DisplayAdapter(ArrayList<String> sticker) {

            this.sticker = sticker;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false);
            return new DisplayHolder(view);
        }

        @Override
        public int getItemCount() {
            return sticker.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof DisplayHolder) {
                DisplayHolder displayHolder = (DisplayHolder) holder;
                // getIdentifier gives 0 when no drawable has that name.
                int res = getResources().getIdentifier(getPackageName() + ":drawable/" + sticker.get(position), null, null);
                Glide.with(EditFrameActivity.this)
                        .load(res)
                        .a()
                        .c()
                        .into(displayHolder.thumbnail);
            }
        }

        public class DisplayHolder extends RecyclerView.ViewHolder {


            ImageView thumbnail;

            public DisplayHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.img_display);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so the sticker name matches the
                        // item the holder shows now, even after the holder is rebound.
                        addImageLayer(getDrawableId(sticker.get(getAdapterPosition())), null);
                    }
                });
            }
        }
    }

    /**
     * Shows frame thumbnails from the frames list; a tap swaps the frame and, while a slot is
     * still empty, rearranges the add buttons for that frame's category.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<FrameItem> frames;

        public FrameAdapter(ArrayList<FrameItem> frames) {
            this.frames = frames;
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new FrameHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameHolder fHolder = (FrameHolder) holder;
            FrameItem frame = frames.get(position);
            Glide.with(EditFrameActivity.this)
                    .load(frame.resourceId).a().c().into(fHolder.thumbnail);
        }

        public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView thumbnail;

            public FrameHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.ivImage);
                thumbnail.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.ivImage:
                        // The frame changes at once, whatever the slots hold; photos and layers
                        // stay as they are.
                        frameView.setImageResource(frames.get(getAdapterPosition()).resourceId);
                        frameResId = frames.get(getAdapterPosition()).resourceId;

                        String category = frames.get(getAdapterPosition()).category;

                        // Once both slots have photos, the add buttons are left alone. Each
                        // category shows a fixed set: tb top-left and bottom-right, bt bottom-left
                        // and top-right, c both center buttons, t both top corners.
                        if (photo1Empty || photo2Empty) {

                            if(category.equals("tb")){

                                addButton1.setVisibility(View.GONE);
                                addButton2.setVisibility(View.GONE);
                                addLeftTop.setVisibility(View.VISIBLE);
                                addLeftBottom.setVisibility(View.GONE);
                                addRightTop.setVisibility(View.GONE);
                                addRightBottom.setVisibility(View.VISIBLE);
                            }
                            else if(category.equals("bt")) {

                                addButton1.setVisibility(View.GONE);
                                addButton2.setVisibility(View.GONE);
                                addLeftTop.setVisibility(View.GONE);
                                addLeftBottom.setVisibility(View.VISIBLE);
                                addRightTop.setVisibility(View.VISIBLE);
                                addRightBottom.setVisibility(View.GONE);
                            }
                            else if (category.equals("c")) {
                                addButton1.setVisibility(View.VISIBLE);
                                addButton2.setVisibility(View.VISIBLE);
                                addLeftTop.setVisibility(View.GONE);
                                addLeftBottom.setVisibility(View.GONE);
                                addRightTop.setVisibility(View.GONE);
                                addRightBottom.setVisibility(View.GONE);
                            }
                            else if (category.equals("t")){
                                addButton1.setVisibility(View.GONE);
                                addButton2.setVisibility(View.GONE);
                                addLeftTop.setVisibility(View.VISIBLE);
                                addLeftBottom.setVisibility(View.GONE);
                                addRightTop.setVisibility(View.VISIBLE);
                                addRightBottom.setVisibility(View.GONE);

                            }
                        }
                }
            }
        }
    }

    /**
     * Pairs a frame drawable id with its slot layout category.
     */
    public class FrameItem {
        int resourceId; String category;

        FrameItem(int id, String category){
            this.resourceId = id;
            this.category = category;
        }
    }


    /**
     * Filled in onCreate and shared with FrameAdapter; field initializers run before onCreate, so
     * the list exists when entries are added.
     */
    public ArrayList<FrameItem> frames = new ArrayList<FrameItem>();



    /**
     * Dialog for writing styled text. The user sets font, size, color, style and alignment on an
     * EditText, and OK draws imageLayout as shown into a bitmap that becomes a layer in the
     * activity.
     */
    public class TextEditDialog extends Dialog implements android.view.View.OnClickListener {

        public Activity activity;
        public TextView okButton, cancelButton;

        private EditText textInput;
        private ImageView colorButton, boldButton, italicButton, boldItalicButton, normalButton, alignLeftButton, alignCenterButton, alignRightButton;
        private RelativeLayout imageLayout;
        /**
         * Font last chosen in the spinner, or null before any choice; the style buttons reuse it.
         */
        private Typeface typeface;
        private Spinner fontSpinner;

        public TextEditDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The title must be turned off before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Each entry of the fontcategory array is a file name under assets/fonts.
            final List<String> fontCategoryList = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
            imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            okButton = (TextView) findViewById(R.id.llokbutton);
            textInput = (EditText) findViewById(R.id.tatootext);
            colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            boldButton = (ImageView) findViewById(R.id.textstypebold);
            italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            normalButton = (ImageView) findViewById(R.id.textstypenormal);
            alignLeftButton = (ImageView) findViewById(R.id.alignleft);
            alignCenterButton = (ImageView) findViewById(R.id.acenter);
            alignRightButton = (ImageView) findViewById(R.id.aright);
            fontSpinner = (Spinner) findViewById(R.id.buttonchange);
            FontAdapter adapter = new FontAdapter(getApplicationContext(), fontCategoryList);
            fontSpinner.setAdapter(adapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View v, int i, long id) {
                    // Loads the chosen font file from assets each time an item is selected, and
                    // the style buttons then apply their style to it.
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontCategoryList.get(i));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            alignRightButton.setOnClickListener(this);
            alignLeftButton.setOnClickListener(this);
            alignCenterButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);
            // textSizeBar is the activity's field, assigned again each time a dialog is created.
            textSizeBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // Set before the listener is attached, so the starting value of 25 does not go through
            // setTextSize.
            textSizeBar.setProgress(25);
            textSizeBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int progress, boolean b) {
                    // setTextSize with one argument takes scaled pixels, so a progress of 30 gives
                    // 30sp text.
                    textInput.setTextSize((float) progress);
                }
            });
        }

        /**
         * Draws imageLayout, with the EditText and anything else inside it, into a new ARGB_8888
         * bitmap of the layout's current size, which keeps the undrawn areas transparent. The
         * layout must already be measured, because createBitmap rejects a width or height of 0.
         */
        private Bitmap renderTextBitmap(String text, float textSize, int textColor, Typeface typeface) {
            final Bitmap b = Bitmap.createBitmap(this.imageLayout.getWidth(), this.imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            imageLayout.draw(c);
            return b;
        }

        /**
         * Opens a flower-wheel color picker that starts at white; only its ok button changes the
         * text color, and picks made before ok have no effect.
         */
        private void showColorPicker() {
            com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(EditFrameActivity.this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int i) {

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] integers) {
                            applyTextColor(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    })
                    .build().show();
        }

        private void applyTextColor(int selectedColor) {
            textInput.setTextColor(selectedColor);
        }

        /**
         * Alignment, color and style buttons change only the EditText, which is what the OK button
         * renders.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alignleft:
                    textInput.setGravity(Gravity.LEFT);
                    return;
                case R.id.aright:
                    textInput.setGravity(Gravity.RIGHT);
                    return;
                case R.id.acenter:
                    textInput.setGravity(Gravity.CENTER);
                    return;
                case R.id.imgtextcolor:
                    showColorPicker();
                    return;
                case R.id.llcancelbutton:
                    dismiss();
                    return;
                case R.id.llokbutton:
                    // Empty text keeps the dialog open with a toast. Otherwise the caret is hidden
                    // first so it is not drawn into the bitmap, and the layer is added before the
                    // dialog closes, while imageLayout is still laid out.
                    if (!textInput.getText().toString().equals("")) {
                        textInput.setCursorVisible(false);
                        addImageLayer(0, renderTextBitmap(textInput.getText().toString(), textInput.getTextSize(), textInput.getCurrentTextColor(), textInput.getTypeface()));
                        dismiss();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                    return;
                case R.id.textstypebold:
                    // Before any font is chosen, typeface is null and the default family is used
                    // with the style.
                    textInput.setTypeface(this.typeface, Typeface.BOLD);
                    return;
                case R.id.textstypeitalik:
                    textInput.setTypeface(this.typeface, Typeface.ITALIC);
                    return;
                case R.id.textstypebolditalik:
                    textInput.setTypeface(this.typeface, Typeface.BOLD_ITALIC);
                    return;
                case R.id.textstypenormal:
                    textInput.setTypeface(this.typeface, Typeface.NORMAL);
                    return;
                default:
                    return;
            }
        }

        /**
         * Spinner adapter that shows each font name in its own font, reusing rows through a holder
         * stored in the row's tag.
         */
        class FontAdapter extends BaseAdapter {
            Context context;
            List<String> fonts;

            public FontAdapter(Context context, List<String> fonts) {
                this.context = context;
                this.fonts = fonts;
            }

            @Override
            public int getCount() {
                return this.fonts.size();
            }

            @Override
            public Object getItem(int position) {
                return this.fonts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                FontViewHolder holder;
                if (row == null) {
                    holder = new FontViewHolder();
                    row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinneritem, parent, false);
                    holder.label = (TextView) row.findViewById(R.id.txttype);
                    row.setTag(holder);
                } else {
                    holder = (FontViewHolder) row.getTag();
                }
                // The label drops the first character and the last four: "aFancy.ttf", length 10,
                // gives substring(1, 6), which is "Fancy". Each name needs at least five
                // characters for these bounds.
                holder.label.setText(this.fonts.get(position).substring(1, this.fonts.get(position).length() - 4));
                holder.label.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fonts.get(position)));
                return row;
            }

            class FontViewHolder {
                TextView label;

                FontViewHolder() {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
