/*
 * Pinch gestures feed a ScaleGestureDetector. Its callback post-multiplies a private matrix and
 * pushes it to the view. The first time, onTouchEvent seeds that matrix from the current image
 * matrix, so the zoom starts from what the layout already showed instead of jumping to the
 * identity.
 */
package com.melronor.MobiPay.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView zoomed by pinching. The first touch switches to MATRIX scale type, starting from the
 * matrix the layout's scale type produced.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus keeps the point between the fingers fixed: a factor of
                // 1.1 at (100, 50) moves a pixel at (200, 50) to (210, 50). Factors multiply
                // across events and gestures, because mMatrix is only re-seeded when the scale
                // type is no longer MATRIX.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mScaleDetector.onTouchEvent(event);
        // Every event is consumed and super is not called, so the view's default touch handling
        // does not run.
        return true;
    }
}
