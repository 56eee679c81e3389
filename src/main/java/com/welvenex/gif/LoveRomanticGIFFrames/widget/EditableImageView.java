/*
 * A custom View that draws one bitmap through a Matrix and lets the user drag it, or grab a corner
 * handle to scale and rotate it around its middle. place() sets the first fit lazily, because the
 * view's size is unknown until layout, so both onDraw and onTouchEvent call it first. corners(),
 * middle() and onImage() all map between bitmap and view coordinates through the same matrix, so
 * hit tests and handles follow any rotation. Removal, selection and stacking order are left to the
 * OperationListener, which must be set before the first touch on the image or a handle.
 */
package com.welvenex.gif.LoveRomanticGIFFrames.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One text or sticker layer over the whole editor. The image is placed through a matrix; in edit
 * mode a border shows with a delete handle at the top-left corner and a resize/rotate handle at
 * the bottom-right one. Touches that miss the image and handles are left to the views below.
 */
public class EditableImageView extends View {

    /**
     * remove() is called for a touch on the delete handle, and the view does not detach itself;
     * select() runs when the image is touched while not in edit mode, and moveToFront() after
     * every touch on the image.
     */
    public interface OperationListener {
        void remove();

        void select(EditableImageView v);

        void moveToFront(EditableImageView v);
    }

    /**
     * What the current gesture does: NONE ignores moves, DRAG translates, and TRANSFORM scales and
     * turns around the middle.
     */
    private static final int NONE = 0, DRAG = 1, TRANSFORM = 2;

    /**
     * Maps bitmap pixels to view pixels; set by place() and then changed only by touch moves.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; handles are drawn at this radius but hit within 1.5 times it.
     */
    private final float handleRadius;
    private OperationListener listener;
    private Bitmap bitmap;
    /**
     * False until place() has run with a nonzero size; setBitmap() clears it, so a new bitmap is
     * refitted and earlier moves are dropped.
     */
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Position of the previous event of the gesture, the origin of each move's delta.
     */
    private float lastX, lastY;

    public EditableImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * The bitmap must be non-null before the view draws or is touched, since every geometry method
     * reads its size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Once the view has a size, fits the image within half its smaller side, in the middle. */
    private void place() {
        if (placed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080 x 1600 view and a 400 x 200 bitmap give scale 1080 / 2 / 400 = 1.35, an
        // image of 540 x 270, and offsets (270, 665) that centre it.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The image's corners on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Indices 0-1 hold the top-left corner and 4-5 the bottom-right one, where the two handles
        // go.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] middle() {
        // The bitmap's centre mapped into the view; it is the pivot for scaling and turning, so it
        // stays still during a transform.
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onImage(float x, float y) {
        // Mapping the touch back into bitmap space makes the bounds test exact even on a rotated
        // image; points on the edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        // Example: at density 2, handleRadius is 24 px and a touch up to 36 px from the corner
        // counts.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placement is retried on each draw, since the first draw may come before layout has given
        // the view a size.
        place();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        border.lineTo(c[2], c[3]);
        border.lineTo(c[4], c[5]);
        border.lineTo(c[6], c[7]);
        border.close();
        canvas.drawPath(border, linePaint);
        // a is half the radius, the reach of each handle stroke from the corner point.
        float r = handleRadius, a = r / 2;
        // Delete handle: a red circle with an X.
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], r, handlePaint);
        canvas.drawLine(c[0] - a, c[1] - a, c[0] + a, c[1] + a, linePaint);
        canvas.drawLine(c[0] - a, c[1] + a, c[0] + a, c[1] - a, linePaint);
        // Resize/rotate handle: a blue circle with a diagonal two-way arrow.
        handlePaint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], r, handlePaint);
        canvas.drawLine(c[4] - a, c[5] - a, c[4] + a, c[5] + a, linePaint);
        canvas.drawLine(c[4] - a, c[5] - a, c[4], c[5] - a, linePaint);
        canvas.drawLine(c[4] - a, c[5] - a, c[4] - a, c[5], linePaint);
        canvas.drawLine(c[4] + a, c[5] + a, c[4], c[5] + a, linePaint);
        canvas.drawLine(c[4] + a, c[5] + a, c[4] + a, c[5], linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested only in edit mode and delete first, so when the corners
                // overlap on a tiny image the delete handle wins.
                float[] c = corners();
                if (inEdit && onHandle(x, y, c[0], c[1])) {
                    mode = NONE;
                    // Returns before lastX and lastY are updated; later moves of this gesture do
                    // nothing because mode is NONE.
                    listener.remove();
                    return true;
                }
                if (inEdit && onHandle(x, y, c[4], c[5])) {
                    mode = TRANSFORM;
                } else if (onImage(x, y)) {
                    mode = DRAG;
                    if (!inEdit) {
                        listener.select(this);
                    }
                    // bringToFront reorders this view within its parent, and the listener is then
                    // told about the move as well.
                    bringToFront();
                    listener.moveToFront(this);
                } else {
                    mode = NONE;
                    // Returning false on DOWN leaves the whole gesture to the views underneath,
                    // which is how a touch beside this image reaches a lower layer.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    // Scale by the change of distance from the middle, turn by the change of angle.
                    float[] m = middle();
                    // Example: middle (100, 100), last touch (150, 100), new touch (100, 150): the
                    // distance stays 50, so scale is 1, and the angle goes from 0 to 90 degrees, a
                    // 90 degree turn.
                    float scale = (float) (Math.hypot(x - m[0], y - m[1]) / Math.hypot(lastX - m[0], lastY - m[1]));
                    double turn = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    // Both steps pivot on the same middle, so the order of the uniform scale and
                    // the rotation does not change the result.
                    matrix.postScale(scale, scale, m[0], m[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), m[0], m[1]);
                }
                // Redrawn on every move, even in NONE mode where nothing changed.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every handled event, so each MOVE works from the one before it.
        lastX = x;
        lastY = y;
        return true;
    }
}
