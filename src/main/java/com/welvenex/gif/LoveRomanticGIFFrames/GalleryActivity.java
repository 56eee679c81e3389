/*
 * Shows the files of the app's external storage folder as a grid of thumbnails, newest first, and
 * opens the save screen for a tapped one. onCreate lists and sorts the folder once into images.
 * The adapter and the click listener both index that same array by grid position, so a tapped cell
 * always opens the file it shows.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the images the editor saved, newest first. The folder is read in onCreate, and
 * SaveActivity restarts this screen after a delete.
 */
public class GalleryActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Filled once in onCreate and not refreshed while the screen lives; it is empty, not null,
     * when the folder can't be listed.
     */
    private File[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");

        File folder = new File(Environment.getExternalStorageDirectory(), com.welvenex.gif.LoveRomanticGIFFrames.util.StickerCatalog.folderName);
        // listFiles returns null when the folder does not exist or cannot be read, for example
        // before anything has been saved.
        images = folder.listFiles();
        if (images == null) {
            images = new File[0];
        }
        // File names end in the save time in milliseconds, so name order is save order.
        Arrays.sort(images, Collections.reverseOrder());
        // The grid still gets an adapter; with no files it has no cells, and the empty text is the
        // only content.
        if (images.length == 0) {
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
        }

        GridView grid = (GridView) findViewById(R.id.gvGallery);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int position) {
                return images[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView;
                // Recycled cells are reused as they are, and each call loads the position's file
                // into the cell's ImageView, whether the cell is new or recycled.
                if (row == null) {
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
                }
                Glide.with(GalleryActivity.this).load("file://" + images[position].getAbsolutePath()).asBitmap()
                        .into((ImageView) row.findViewById(R.id.ivImage));
                return row;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(GalleryActivity.this, SaveActivity.class);
                // The path goes under the key filepath123, and Gallery = Yes marks the save screen
                // as opened from here; the editor sends No.
                intent.putExtra("filepath123", images[position].getAbsolutePath());
                intent.putExtra("Gallery", "Yes");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back, and every item is reported handled, since true is returned either
        // way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
