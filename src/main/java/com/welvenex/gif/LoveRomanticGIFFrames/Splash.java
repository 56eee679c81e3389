/*
 * Shows the splash layout for splashDelay milliseconds, then opens MainActivity and finishes. The
 * delayed launch is posted in onResume and cancelled in onPause, so leaving the screen stops the
 * launch and coming back starts the full delay again.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;

public class Splash extends Activity {
    
    long splashDelay = 3000;
    Handler handler = new Handler();
    Runnable launchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the ads SDK with the app id before the rest of startup.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        launchRunnable = new Runnable() {
        			@Override
        			public void run() {
        				Intent intent = new Intent(Splash.this, MainActivity.class);
        				startActivity(intent);
        				// Finishing removes the splash from the back stack, so pressing back in
        				// MainActivity does not return here.
        				Splash.this.finish();
        			}
        		};
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(launchRunnable != null) {
        	handler.removeCallbacks(launchRunnable);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(launchRunnable != null) {
        	handler.postDelayed(launchRunnable, splashDelay);
        }
    }
}
