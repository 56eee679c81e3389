/*
 * Home screen that starts one of two activities: the frame picker from btnFrames and the gallery
 * from btnGallery, with the activity itself as the click listener for both.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: one control opens the frame picker, the other the gallery of saved images.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every view that is not btnFrames takes the gallery branch; only these two views have
        // this listener.
        if (view.getId() == R.id.btnFrames) {
            startActivity(new Intent(this, SelectFrameActivity.class));
        } else {
            startActivity(new Intent(this, GalleryActivity.class));
        }
    }
}
