// Stand-in for the colour-picker library's dialog builder: a platform AlertDialog with a grid of colour swatches.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Shows a grid of colour swatches instead of the library's colour wheel, and density sets how many
 * swatches appear.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int selected;
    private int density = 10;
    private OnColorSelectedListener listener;
    private String okText;
    private ColorPickerClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selected = initialColor;
        return this;
    }

    /**
     * Ignored here, whereas the library uses it to choose between the flower and circle wheel
     * renderers.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /** Swatch 0 is the initial colour, the rest are full hues spaced evenly around the wheel from its hue. */
    public AlertDialog build() {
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
                listener.onColorSelected(color);
            });
            grid.addView(swatch, size, size);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, (dialog, which) -> okListener.onClick(dialog, selected, new Integer[]{selected}))
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }
}
