/*
 * Turns a FilterType into a fresh GPUImageFilter by setting exactly one of four settings on it: a
 * 4 x 5 ColorMatrix, a nine-weight kernel, a 256-entry value table or a vignette amount. Matrix
 * cases that only multiply and offset each channel go through scale(), and table cases go through
 * curve(), which samples a function of one channel value. No state is kept between calls, so each
 * call builds its own filter.
 */
package com.welvenex.gif.LoveRomanticGIFFrames;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.function.IntUnaryOperator;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterFactory {

    public enum FilterType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE,
        HIGHLIGHT_SHADOW, HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN,
        TONE_CURVE, VIGNETTE
    }

    /**
     * A null type throws NullPointerException at the switch, as any Java switch on an enum does.
     */
    public static GPUImageFilter create(Context context, FilterType type) {
        GPUImageFilter f = new GPUImageFilter();
        switch (type) {
            case LOOKUP_AMATORKA: // warm, slightly faded
                f.matrix = scale(1.08f, 0.98f, 0.82f, 14, 6, 10);
                break;
            case COLOR_BALANCE: // shifted toward cyan-blue
                f.matrix = scale(1, 1, 1, -20, 10, 30);
                break;
            case CONTRAST:
                // Scales each channel by 1.5 about 128: 128 stays 128 (1.5 x 128 - 64), 200 goes
                // to 236 and 40 to -4, below the 0..255 range.
                f.matrix = scale(1.5f, 1.5f, 1.5f, -64, -64, -64);
                break;
            case EMBOSS:
                f.kernel = new float[]{-2, -1, 0, -1, 1, 1, 0, 1, 2};
                break;
            case EXPOSURE: // +0.7 stop
                f.matrix = scale(1.6f, 1.6f, 1.6f, 0, 0, 0);
                break;
            case FALSE_COLOR: // luminance from navy (dark) to red (light)
                // Red carries the luminance L and blue 128 - L / 2, while green stays 0: L = 0
                // gives (0, 0, 128) and L = 255 gives (255, 0, 0.5).
                f.matrix = new ColorMatrix(new float[]{
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0, 0, 0, 0, 0,
                        -0.5f * 0.299f, -0.5f * 0.587f, -0.5f * 0.114f, 0, 128,
                        0, 0, 0, 1, 0});
                break;
            case GAMMA: // gamma 1.6 darkens the midtones
                // Example: 128 maps to round(255 x 0.502^1.6) = 85, while 0 and 255 stay where
                // they are.
                f.curve = curve(v -> (int) Math.round(255 * Math.pow(v / 255.0, 1.6)));
                break;
            case HAZE: // lighter, lower contrast
                // 0 goes to 64 and 255 to 255.25, so the whole range is squeezed into roughly
                // 64..255.
                f.matrix = scale(0.75f, 0.75f, 0.75f, 64, 64, 64);
                break;
            case HIGHLIGHT_SHADOW: // lifts the shadows, leaves the highlights
                // The lift shrinks with the square of brightness: 0 gains 76 (0.3 x 255,
                // truncated), 128 gains 9 and 255 gains nothing.
                f.curve = curve(v -> v + (int) (0.3 * (255 - v) * Math.pow(1 - v / 255.0, 2)));
                break;
            case HUE: // turns hues by 120 degrees (red to green)
                // Each output channel takes one input: red from blue, green from red and blue from
                // green, so pure red (255, 0, 0) becomes pure green.
                f.matrix = new ColorMatrix(new float[]{
                        0, 0, 1, 0, 0,
                        1, 0, 0, 0, 0,
                        0, 1, 0, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case KUWAHARA: // smoothing
                // Nine equal weights that sum to 1.
                f.kernel = new float[]{1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f};
                break;
            case MONOCHROME:
                f.matrix = new ColorMatrix();
                f.matrix.setSaturation(0);
                break;
            case POSTERIZE: // 4 levels per channel
                // v x 3 / 255 is rounded to 0..3 and scaled by 85, giving the levels 0, 85, 170
                // and 255; the step from 0 to 85 falls between 42 and 43.
                f.curve = curve(v -> Math.round(v * 3 / 255f) * 85);
                break;
            case SATURATION:
                f.matrix = new ColorMatrix();
                f.matrix.setSaturation(2);
                break;
            case SEPIA:
                f.matrix = new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case SHARPEN:
                f.kernel = new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0};
                break;
            case TONE_CURVE: // S-curve (smoothstep)
                f.curve = curve(v -> {
                    double t = v / 255.0;
                    // Smoothstep keeps 0, 255 and 128 in place, darkens the lower half and
                    // brightens the upper half: 64 becomes 40.
                    return (int) Math.round(255 * t * t * (3 - 2 * t));
                });
                break;
            case VIGNETTE:
                f.vignette = 0.75f;
                break;
        }
        return f;
    }

    /**
     * Row i multiplies channel i by its factor and adds its offset; alpha passes through
     * unchanged.
     */
    private static ColorMatrix scale(float r, float g, float b, float addR, float addG, float addB) {
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, addR,
                0, g, 0, 0, addG,
                0, 0, b, 0, addB,
                0, 0, 0, 1, 0});
    }

    /**
     * Samples op at every value 0..255 and clamps each result into 0..255, so the table always has
     * 256 in-range entries whatever op returns.
     */
    private static int[] curve(IntUnaryOperator op) {
        int[] c = new int[256];
        for (int v = 0; v < 256; v++) {
            c[v] = Math.min(255, Math.max(0, op.applyAsInt(v)));
        }
        return c;
    }
}
