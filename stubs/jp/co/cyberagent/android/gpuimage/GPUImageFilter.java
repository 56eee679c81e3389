// Stand-in for the GPU filter library's filter: a recipe of optional CPU steps, applied in field order by GPUImage.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    /** Colour matrix drawn through a Paint; null to skip. */
    public ColorMatrix matrix;
    /** 256-entry tone curve applied to R, G and B; null to skip. */
    public int[] curve;
    /** 3x3 convolution kernel, row by row; null to skip. */
    public float[] kernel;
    /** Darkening toward the corners, 0 (none) to 1 (black corners). */
    public float vignette;
}
