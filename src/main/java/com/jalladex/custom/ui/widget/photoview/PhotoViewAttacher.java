/*
 * Adds pinch zoom, double-tap zoom, drag and fling to an ImageView by becoming its touch listener
 * and passing every event to a scale detector and a gesture detector. The shown matrix is
 * baseMatrix, which fits the drawable centered in the view and is set by update, followed by
 * suppMatrix, which holds the user's zoom and pan. Each gesture edits suppMatrix, then
 * checkAndDisplayMatrix shifts it so the image is centered or leaves no gap, and pushes the result
 * to the view. A fling posts a FlingRunnable that applies scroller steps once per frame until it
 * finishes or a new touch cancels it.
 */
package com.jalladex.custom.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import ui.scroll.ScrollerCompatBase;

/**
 * 给 ImageView 加上双指缩放、双击放大、拖动和惯性滑动
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Scales are relative to the fitted image: 1 is fitted, 2 is the double-tap zoom and 3 is the
     * pinch maximum.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    /**
     * 单击图片的回调，x、y 为点击处在图片上的比例（0~1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit; its x scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer that getDrawMatrix overwrites on every call, so a returned reference stays
     * valid only until the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable flingRunnable;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * 图片或大小改变后：图片居中适应控件，并取消缩放
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        baseMatrix.reset();
        // With no drawable, or a zero size before layout, baseMatrix stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Resetting here drops any user zoom and pan whenever the image or size changes.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // The x scale value equals the zoom factor because only scales and translations are ever
        // applied to suppMatrix.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片当前显示的区域
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's bounds through the full matrix to get where the image lies in view
        // coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * 限制拖动范围：图片比控件小时居中，否则不露出空白
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float dx = 0, dy = 0;
        // Example: view height 1000, image drawn 600 high with top at 50 gives dy = (1000 - 600) /
        // 2 - 50 = 150, so the top moves to 200 and the image is centered. A taller image is
        // shifted only to close a gap at the top or the bottom.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new touch stops a running fling so the finger takes over.
        if (event.getAction() == MotionEvent.ACTION_DOWN && flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        RectF rect = getDisplayRect();
        // Taps outside the drawn image, such as on the letterbox area, are not reported.
        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
            // A tap at x = 300 on an image spanning 100 to 500 gives (300 - 100) / 400 = 0.5.
            float x = (e.getX() - rect.left) / rect.width();
            float y = (e.getY() - rect.top) / rect.height();
            photoTapListener.onPhotoTap(imageView, x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Toggles between scales: below 2 it zooms to 2, otherwise it returns to 1. From 1.5 the
        // factor is 2 / 1.5 ≈ 1.33, applied around the tap point.
        float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, e.getX(), e.getY());
        checkAndDisplayMatrix();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Panning is skipped while a pinch is running, so a two-finger move does not also drag the
        // image.
        if (scaleDetector.isInProgress()) {
            return false;
        }
        // The distances are the old position minus the new one, so they are negated to make the
        // image follow the finger.
        suppMatrix.postTranslate(-distanceX, -distanceY);
        checkAndDisplayMatrix();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        flingRunnable = new FlingRunnable(rect, (int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Goes ahead unless the image is already at the maximum and zooming in, or at the minimum
        // and zooming out. The factor is then clamped: at scale 2.5 with factor 1.5, min(3 / 2.5,
        // 1.5) = 1.2, which ends exactly at 3.
        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
            factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkAndDisplayMatrix();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 惯性滑动
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerCompatBase scroller = ScrollerCompatBase.getScroller(imageView.getContext());
        private int currentX, currentY;

        FlingRunnable(RectF rect, int velocityX, int velocityY) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // The scroll position is how far the image's left and top edges lie past the view
            // origin. A left edge at -200 gives startX 200, and the range runs from 0 to the
            // overflow width.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                // Velocities are negated because a finger moving right reveals content further
                // left, which lowers the scroll position.
                scroller.fling(startX, startY, -velocityX, -velocityY, 0, maxX, 0, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Stops rescheduling itself once the scroller is done or has been cancelled.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Raising the scroll position by n moves the image by -n; checkAndDisplayMatrix still
            // clamps each step.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            // Runs again on the next animation frame.
            imageView.postOnAnimation(this);
        }
    }
}
