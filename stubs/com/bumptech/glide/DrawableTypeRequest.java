// Stand-in for the image loader's request: sets drawables, decodes files with the platform BitmapFactory.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Decodes files with BitmapFactory on the calling thread, whereas Glide loads and decodes in the
 * background.
 */
public class DrawableTypeRequest {
    private final Integer resId;
    private final String uri;
    private int width = -1;
    private int height = -1;

    DrawableTypeRequest(Integer resId, String uri) {
        this.resId = resId;
        this.uri = uri;
    }

    public DrawableTypeRequest a() {
        return this;
    }

    public DrawableTypeRequest c() {
        return this;
    }

    public DrawableTypeRequest asBitmap() {
        return this;
    }

    public DrawableTypeRequest override(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    public Future<Bitmap> into(int w, int h) {
        FutureTask<Bitmap> task = new FutureTask<>(() -> {
            Bitmap bitmap = decode(w, h);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        });
        // Runs the decode at once, so the returned future has already finished when it is handed
        // back.
        task.run();
        return task;
    }

    public void into(ImageView view) {
        if (resId != null) {
            view.setImageResource(resId);
            return;
        }
        Bitmap bitmap = decode(-1, -1);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    private Bitmap decode(int w, int h) {
        if (w == -1) w = width;
        if (h == -1) h = height;
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        if (bitmap == null || w <= 0 || h <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
