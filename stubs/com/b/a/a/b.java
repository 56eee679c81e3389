// Stand-in for the colour-picker library's dialog builder: a platform AlertDialog with a grid of colour swatches.
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.b.a.c_2;
import com.b.a.e;

public class b {
    private final Context context;
    private String title;
    private int selected;
    private int density = 10;
    private e listener;
    private String okText;
    private a okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        this.title = title;
        return this;
    }

    public b a(int initialColor) {
        selected = initialColor;
        return this;
    }

    public b a(c_2.a wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(e listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, a listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /** Swatch 0 is the initial colour, the rest are full hues spaced evenly around the wheel from its hue. */
    public AlertDialog a() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        float[] hsv = new float[3];
        Color.colorToHSV(selected, hsv);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = i == 0 ? selected : Color.HSVToColor(new float[]{(hsv[0] + 360f * i / density) % 360, 1, 1});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                selected = color;
                listener.a(color);
            });
            grid.addView(swatch, size, size);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, (dialog, which) -> okListener.a(dialog, selected, new Integer[]{selected}))
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }
}
