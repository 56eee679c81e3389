// Stand-in for the GPU filter library: applies a GPUImageFilter to a bitmap on the CPU with the platform.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Filters on the CPU with Canvas drawing and pixel arrays, whereas the library renders its filters
 * with OpenGL ES shaders.
 */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * The context is ignored, whereas the library's constructor checks for OpenGL ES 2.0 support
     * and throws when it is missing.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns a new ARGB_8888 bitmap: the image with matrix, curve, kernel and vignette applied in that order. */
    public Bitmap getBitmapWithFilterApplied() {
        int w = image.getWidth(), h = image.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        if (filter.matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(filter.matrix));
        }
        canvas.drawBitmap(image, 0, 0, paint);
        if (filter.curve != null || filter.kernel != null) {
            int[] px = new int[w * h];
            out.getPixels(px, 0, w, 0, 0, w, h);
            int[] c = filter.curve;
            if (c != null) {
                for (int i = 0; i < px.length; i++) {
                    int p = px[i];
                    px[i] = Color.argb(Color.alpha(p), c[Color.red(p)], c[Color.green(p)], c[Color.blue(p)]);
                }
            }
            if (filter.kernel != null) {
                px = convolve(px, w, h, filter.kernel);
            }
            out.setPixels(px, 0, w, 0, 0, w, h);
        }
        if (filter.vignette > 0) {
            Paint shade = new Paint();
            int dark = Color.argb(Math.round(255 * filter.vignette), 0, 0, 0);
            shade.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, dark}, new float[]{0f, 0.4f, 1f},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, shade);
        }
        return out;
    }

    /** 3x3 convolution of R, G and B with edge pixels repeated; alpha is kept. */
    private static int[] convolve(int[] src, int w, int h, float[] k) {
        int[] dst = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int j = 0; j < 9; j++) {
                    int sx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
                    int sy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
                    int p = src[sy * w + sx];
                    r += k[j] * Color.red(p);
                    g += k[j] * Color.green(p);
                    b += k[j] * Color.blue(p);
                }
                dst[y * w + x] = Color.argb(Color.alpha(src[y * w + x]), clamp(r), clamp(g), clamp(b));
            }
        }
        return dst;
    }

    private static int clamp(float v) {
        return Math.min(255, Math.max(0, Math.round(v)));
    }
}
