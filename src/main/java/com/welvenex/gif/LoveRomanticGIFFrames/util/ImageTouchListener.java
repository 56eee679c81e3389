/*
 * A touch listener for the editor's two photo slots: each DOWN tells the EditFrameActivity which
 * slot is selected, and later events edit that slot's image matrix. The matrix is copied from the
 * view on DOWN, changed by MOVE events and written back to the view. pinching, lastX/lastY and
 * lastDistance carry the gesture state from one event to the next.
 */
package com.welvenex.gif.LoveRomanticGIFFrames.util;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welvenex.gif.LoveRomanticGIFFrames.EditFrameActivity;
import com.welvenex.gif.LoveRomanticGIFFrames.R;

/**
 * Set on a photo slot: a touch selects the slot in the editor; on a loaded photo one finger
 * moves it and two fingers zoom it about their middle.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final Context context;
    /**
     * Replaced on every DOWN over a loaded photo, so edits always continue from what the view
     * shows at that moment.
     */
    private Matrix matrix = new Matrix();
    private float lastX, lastY, lastDistance;
    /**
     * True from a second finger going down until a finger lifts; while it is set, MOVE scales the
     * photo instead of moving it.
     */
    private boolean pinching;

    public ImageTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The cast expects the listener to be built with an EditFrameActivity; the slot is
                // selected even when it is still empty.
                if (view.getId() == R.id.photoPhto) {
                    ((EditFrameActivity) context).selectFirstPhoto();
                } else if (view.getId() == R.id.photoPhto2) {
                    ((EditFrameActivity) context).selectSecondPhoto();
                }
                // Copying the matrix before switching to MATRIX makes the switch invisible: the
                // picture stays where the previous scale type drew it.
                if (view.getDrawable() != null) {
                    // Keep the photo where it is shown now, then take over its matrix.
                    matrix = new Matrix(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                }
                pinching = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                // The baseline for the next scale factor; a third finger resets it to the distance
                // between the first two.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with the finger that stays down.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                pinching = false;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                if (view.getDrawable() == null) {
                    break;
                }
                // The scale factor is the ratio of finger distances between events: fingers 40 px
                // apart that move to 80 px apart zoom by 2 about their midpoint.
                if (pinching && event.getPointerCount() > 1) {
                    float d = distance(event);
                    float s = d / lastDistance;
                    matrix.postScale(s, s, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = d;
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                view.setImageMatrix(matrix);
                break;
        }
        // Returning true for every action, DOWN included, keeps the rest of the gesture's MOVE and
        // UP events coming to this listener.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
