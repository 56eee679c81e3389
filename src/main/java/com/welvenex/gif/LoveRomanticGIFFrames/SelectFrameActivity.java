/*
 * Lets the user pick a photo frame from a horizontal strip of drawables and go on to the editor.
 * The frames list sets each drawable's order and its direction code. Tapping a thumbnail copies
 * that entry into the preview, selectedFrame and selectedDirection. Next passes those two values,
 * with the "imageUri" extra this screen was started with, to EditFrameActivity. Next may first
 * show an interstitial, and pendingNext carries the request to the ad listener, which opens the
 * editor once the ad closes or fails to load.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SelectFrameActivity extends android.support.v7.app.AppCompatActivity {
    private RecyclerView frameList;
    private FrameAdapter adapter;
    private ImageView previewImage;
    private AdView adView;
    private int selectedFrame;

    private InterstitialAd interstitialAd;
    /**
     * The same list instance is handed to FrameAdapter, so the activity and the adapter see the
     * same entries.
     */
    public ArrayList<Frame> frames = new ArrayList<>();
    private boolean pendingNext = false;

    /**
     * Starts at "c" to match frame_1, the default selection, so pressing Next without a tap still
     * sends a matching id and direction.
     */
    String selectedDirection = "c";

    private void requestAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean showInterstitial() {
        boolean result = false;
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            result = true;
        }

        return result;
    }

    /**
     * Reads the selection at call time, so a call deferred through the ad listener sends whatever
     * is selected when the ad ends. "imageUri" is forwarded unchanged, and a missing extra is
     * forwarded as null.
     */
    private void openEditor() {
        Intent intent = new Intent(getApplicationContext(),
                EditFrameActivity.class);
        intent.putExtra("Drawable", selectedFrame);
        intent.putExtra("imageUri", getIntent().getStringExtra("imageUri"));
        intent.putExtra("dir", selectedDirection);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame);

        frameList = (RecyclerView) findViewById(R.id.mRecycleview);
        previewImage = (ImageView) findViewById(R.id.photoFrame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Frame");

        // The preview and selectedFrame both start at frame_1, which matches the first list entry
        // and the "c" default.
        previewImage.setImageResource(R.drawable.frame_1);
        selectedFrame = R.drawable.frame_1;

        // The order here is the order on screen. The second argument is the direction code sent to
        // the editor as "dir".
        frames.add(new Frame(R.drawable.frame_1, "c"));
        frames.add(new Frame(R.drawable.frame_2, "c"));
        frames.add(new Frame(R.drawable.frame_3, "c"));
        frames.add(new Frame(R.drawable.frame_4, "c"));
        frames.add(new Frame(R.drawable.frame_24, "tb"));
        frames.add(new Frame(R.drawable.frame_11, "c"));
        frames.add(new Frame(R.drawable.frame_20, "c"));
        frames.add(new Frame(R.drawable.frame_5, "c"));
        frames.add(new Frame(R.drawable.frame_6, "c"));
        frames.add(new Frame(R.drawable.frame_7, "bt"));
        frames.add(new Frame(R.drawable.frame_8, "c"));
        frames.add(new Frame(R.drawable.frame_9, "c"));
        frames.add(new Frame(R.drawable.frame_10, "c"));
        frames.add(new Frame(R.drawable.frame_12, "c"));
        frames.add(new Frame(R.drawable.frame_13, "c"));
        frames.add(new Frame(R.drawable.frame_14, "c"));
        frames.add(new Frame(R.drawable.frame_15, "c"));
        frames.add(new Frame(R.drawable.frame_16, "c"));
        frames.add(new Frame(R.drawable.frame_17, "tb"));
        frames.add(new Frame(R.drawable.frame_18, "c"));
        frames.add(new Frame(R.drawable.frame_19, "c"));
        frames.add(new Frame(R.drawable.frame_21, "c"));
        frames.add(new Frame(R.drawable.frame_22, "c"));
        frames.add(new Frame(R.drawable.frame_23, "c"));
        frames.add(new Frame(R.drawable.frame_25, "c"));
        frames.add(new Frame(R.drawable.frame_26, "c"));
        frames.add(new Frame(R.drawable.frame_27, "tb"));
        frames.add(new Frame(R.drawable.frame_28, "tb"));
        frames.add(new Frame(R.drawable.frame_29, "c"));
        frames.add(new Frame(R.drawable.frame_30, "bt"));
        frames.add(new Frame(R.drawable.frame_31, "c"));
        frames.add(new Frame(R.drawable.frame_32, "c"));

        adapter = new FrameAdapter(frames);
        frameList.setAdapter(adapter);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingNext) {
                    pendingNext = false;
                    openEditor();
                }
            }

            @Override
            public void a() {

            }

            @Override
            public void onAdClosed() {
                if (pendingNext) {
                    pendingNext = false;
                    openEditor();
                }
            }
        });
        requestAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up goes back at once with no ad; only Next waits on the interstitial.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.next:
                if (showInterstitial()) {
                    pendingNext = true;
                } else {
                    openEditor();
                }
                break;
        }

        return true;
    }

    /**
     * Binds one thumbnail per Frame. Adapter positions map straight to indexes in the shared
     * frames list.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<Frame> frames;

        public FrameAdapter(ArrayList<Frame> frames) {
            super();
            this.frames = frames;
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.image_item, parent, false);
            return new FrameHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int
                index) {
            FrameHolder fh = (FrameHolder) holder;
            Frame frame = frames.get(index);
            // Loads the thumbnail by resource id, with the activity as Glide's context, so the
            // loads follow this activity's lifecycle.
            Glide.with(SelectFrameActivity.this)
                    .load(frame.drawableId)
                    .a()
                    .c()
                    .into(fh.imageView);
        }

        public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            public FrameHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ivImage);
                imageView.setOnClickListener(this);
            }

            /**
             * getAdapterPosition gives the tapped row's current index. The same index is read for
             * all three fields, so preview, id and direction all come from one Frame.
             */
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivImage:
                        previewImage.setImageResource(frames.get(getAdapterPosition()).drawableId);
                        selectedFrame = frames.get(getAdapterPosition()).drawableId;
                        selectedDirection = frames.get(getAdapterPosition()).direction;
                        break;
                }
            }
        }
    }

    /**
     * Pairs a frame drawable id with its direction code. The list above uses "c", "tb" and "bt".
     */
    public class Frame {
        int drawableId;
        String direction;

        Frame(int id, String direction) {
            this.drawableId = id;
            this.direction = direction;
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
