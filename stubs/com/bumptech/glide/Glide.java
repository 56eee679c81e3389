// Stand-in for the image loader's entry point: gives a request manager; all work uses the platform.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
