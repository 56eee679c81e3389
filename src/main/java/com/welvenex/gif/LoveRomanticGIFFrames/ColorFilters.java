package com.welvenex.gif.LoveRomanticGIFFrames;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilters {

    /** Adds 1.5 x progress to R, G and B; progress 0 is the identity. */
    public static ColorFilter brightness(int progress) {
        float add = progress * 1.5f;
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0}));
    }
}
