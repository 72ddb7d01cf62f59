/*
 * Keeps one Matrix as the image transform and tracks zoom as a multiple of the fitted size, so 1
 * means fitted. Pinch, double tap and drag all change this matrix, and each change then recentres
 * or clamps the image before it is applied. A new drawable or a new view size refits the image and
 * resets zoom to 1.
 */
package com.elvanix.android.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms by pinch and by double tap (fit <-> setMaxZoom) through its image matrix,
 * and pans with one finger while zoomed. The image is kept centred or covering the view.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The default upper limit; setMaxZoom does not change the current zoom, but the next zoomBy
     * clamps it to the new limit.
     */
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report double taps and
                // scrolls for this gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is chosen so the result lands on an exact zoom: at zoom 2 it is 1/2,
                // which returns to fit, and at zoom 1 with maxZoom 3 it is 3/1.
                zoomBy((zoom > 1f ? 1f : maxZoom) / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags do nothing at fit size, so the fitted image cannot be moved off centre.
                if (zoom > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // Called from the super constructor too, before the fields exist.
    private void fitImage() {
        Drawable d = getDrawable();
        // Zero view size or a drawable without intrinsic size gives no rectangle to fit, so the
        // current matrix is left alone.
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly to fit inside the view and centres it, so the aspect ratio is
        // kept.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the target zoom to [1, maxZoom] and scales by the ratio of new to old. From zoom
        // 2.5 with factor 1.5, 3.75 is clamped to 3, so the matrix is scaled by 3/2.5 = 1.2 about
        // the focus point.
        float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
        matrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        keepInside();
    }

    private void keepInside() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Maps the drawable's bounds through the matrix, giving the image's current rectangle
            // in view pixels.
            matrix.mapRect(r);
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift that puts one axis back in place. An image of 500 px in a view of 1000 px
     * starting at 100 is centred: (1000 - 500)/2 - 100 = 150, so it starts at 250. A larger image
     * may not leave a gap: a start of 50 shifts by -50, and an end short of the view edge is
     * pulled out to it.
     */
    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
