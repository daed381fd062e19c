/*
 * Draws a seat chart as a grid of square cells sized to fill the view's width. A pinch zooms it
 * between 1x and MAX_SCALE, a drag pans it, and a tap selects or deselects a free seat. Touch
 * events go through onTouchEvent to both detectors, whose shared SeatGestureListener changes scale
 * and the offsets, clamps them and calls refresh, which redraws this view and the thumbnail.
 * scale, the offsets and drawSeats are package-visible so ThumbnailImageView can use them.
 * setConfig must come first: without a config nothing is drawn and taps are ignored.
 */
package com.jalladex.custom.ui.widget.seatmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.Seat;

import app.net.StringUtils;

/**
 * 座位图：按 SeatMapConfig 的座位表画出座位，点可选座位选上或取消，双指缩放、拖动
 */
public class SeatMapLayout extends View {

    /**
     * Upper bound for scale in onScale; the lower bound is 1, so the map is never shown smaller
     * than the view.
     */
    static final float MAX_SCALE = 3.0f;

    /**
     * 选座变化的回调：0 已选座位变了；2 超出可选座位数；3 超出特惠票限购数；4 需要登录
     */
    public interface OnSeatMapChangeListener {
        void onSeatMapEvent(int event);
    }

    /**
     * Until setConfig sets this, onMeasure reports height 0 and onDraw draws nothing.
     */
    private SeatMapConfig config;
    private OnSeatMapChangeListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Drawables keyed by resource id and loaded once each; one instance is shared by every seat of
     * that kind, which works because drawSeats sets its bounds right before each draw.
     */
    private final SparseArray<Drawable> seatImages = new SparseArray<Drawable>();

    /** 缩放倍数和平移量（缩略图画可见区域用） */
    float scale = 1.0f;
    /**
     * Pixel translation applied before scaling; clampOffset keeps each one in [size - size*scale,
     * 0], e.g. width 300 at scale 2 gives offsetX in [-300, 0].
     */
    float offsetX, offsetY;

    public SeatMapLayout(Context context) {
        super(context);
        // One listener serves both detectors, so scroll, scale and tap all act on the same scale
        // and offset fields.
        SeatGestureListener gestureListener = new SeatGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, gestureListener);
    }

    public void setConfig(SeatMapConfig config) {
        this.config = config;
        config.adapter = this;
        // The measured height follows the grid's shape, so a new config needs a new measure pass.
        requestLayout();
    }

    public void setOnSeatMapChangeListener(OnSeatMapChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 选座变化后重画座位图和缩略图
     */
    public void refresh() {
        invalidate();
        if (config.thumbnail != null) {
            // At scale 1 the whole map is in view, so the thumbnail is shown only while zoomed in.
            config.thumbnail.setVisibility(scale > 1.0f ? View.VISIBLE : View.GONE);
            config.thumbnail.invalidate();
        }
    }

    /** 一个座位格子的边长（未缩放） */
    float getCellSize() {
        // Cells are the view width divided by the column count, e.g. 720 px over 18 columns gives
        // 40 px; the result is zero when there is no config or no columns, which also avoids
        // dividing by zero.
        return config == null || config.gridWidth == 0 ? 0 : (float) getWidth() / config.gridWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height keeps cells square: width 720 with 18 columns and 10 rows gives 720*10/18 = 400;
        // multiplying before dividing keeps integer precision.
        int height = config == null || config.gridWidth == 0 ? 0 : width * config.gridHeight / config.gridWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null || config.seatArray == null) {
            return;
        }
        // Translate then scale, so a content point p lands at offset + p*scale on screen, which
        // onSeatTap inverts; save/restore keeps this transform off later drawing.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        drawSeats(canvas, getCellSize());
        canvas.restore();
    }

    /**
     * 按格子边长 cell 画全部座位
     */
    void drawSeats(Canvas canvas, float cell) {
        // A tenth of a cell is left on each side, e.g. 4 px of a 40 px cell. ThumbnailImageView
        // also calls this with its own smaller cell, so it uses only config and the cell argument,
        // never scale or the offsets.
        int padding = Math.round(cell / 10);
        for (int row = 0; row < config.maxSeatHeight; row++) {
            for (int column = 0; column < config.maxSeatWidth; column++) {
                Seat seat = config.seatAt(row, column);
                if (SeatMapConfig.isEmptyCell(seat)) {
                    continue;
                }
                Drawable image = getSeatImage(seat);
                // Each edge is rounded from its own grid line, so neighbouring cells meet at the
                // same pixel and rounding errors don't pile up along a row.
                image.setBounds(Math.round(column * cell) + padding, Math.round(row * cell) + padding,
                        Math.round((column + 1) * cell) - padding, Math.round((row + 1) * cell) - padding);
                image.draw(canvas);
            }
        }
    }

    private Drawable getSeatImage(Seat seat) {
        int imageId;
        boolean selected = config.selectedSeats.contains(seat);
        // A seat that is not free gets one image whatever its type or selection; types are
        // compared as strings, so a null type falls through to the ordinary seat images.
        if (!SeatMapConfig.isFree(seat)) {
            imageId = Seat.SeatTypeImage_UnSelect;
        } else if (String.valueOf(Seat.Type_Love).equals(seat.getType())) {
            imageId = selected ? Seat.SeatTypeImage_Love_Select : Seat.SeatTypeImage_Love;
        } else if (String.valueOf(Seat.Type_Shake).equals(seat.getType())) {
            imageId = selected ? Seat.SeatTypeImage_Shake_Select : Seat.SeatTypeImage_Shake;
        } else {
            imageId = selected ? Seat.SeatTypeImage_Select : Seat.SeatTypeImage_CanSelect;
        }
        Drawable image = seatImages.get(imageId);
        if (image == null) {
            image = getResources().getDrawable(imageId);
            seatImages.put(imageId, image);
        }
        return image;
    }

    /**
     * 点在 (x, y) 的座位：可选座位选上或取消，并报告结果
     */
    void onSeatTap(float x, float y) {
        // On-screen cell size. Example: cell 40, scale 2, offsetY -100 and a tap at y 300 give
        // floor((300 + 100) / 80) = row 5.
        float cell = getCellSize() * scale;
        if (cell == 0) {
            return;
        }
        // floor rather than a cast, so a point just above or left of the grid gives -1 instead of
        // 0; isFree then decides whether anything happens.
        Seat seat = config.seatAt((int) Math.floor((y - offsetY) / cell), (int) Math.floor((x - offsetX) / cell));
        if (!SeatMapConfig.isFree(seat)) {
            return;
        }
        // A session key is needed only to add a seat; deselecting a seat already chosen goes
        // through without one.
        if (!config.selectedSeats.contains(seat)
                && StringUtils.isBlank(AppContext.getInstance().appInfo.getSessionKey())) {
            notifyEvent(4);
            return;
        }
        // The selector's result code goes to the listener only after the map and thumbnail have
        // been redrawn.
        int event = config.selector.select(seat);
        refresh();
        notifyEvent(event);
    }

    private void notifyEvent(int event) {
        if (listener != null) {
            listener.onSeatMapEvent(event);
        }
    }

    /** 平移不超出座位图 */
    private void clampOffset() {
        // The content's right edge sits at offset + width*scale and must stay at or past the
        // view's edge, so no gap can open at either side.
        offsetX = Math.min(0, Math.max(getWidth() - getWidth() * scale, offsetX));
        offsetY = Math.min(0, Math.max(getHeight() - getHeight() * scale, offsetY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors; returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1.0f) {
            // While zoomed, the parent is asked not to take the gesture, so a drag pans the map
            // instead of scrolling the container.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private class SeatGestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSeatTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX/Y is the previous position minus the current one, so subtracting it moves
            // the content with the finger.
            offsetX -= distanceX;
            offsetY -= distanceY;
            clampOffset();
            refresh();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is clamped first, and factor is the ratio actually applied, so the offset
            // math below stays consistent at the limits.
            float newScale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float factor = newScale / scale;
            // Keeps the content point under the pinch focus fixed: focus 100, offsetX 0 and scale
            // 1 to 2 give offsetX -100, and that point is still drawn at -100 + 100*2 = 100.
            offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * factor;
            offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * factor;
            scale = newScale;
            clampOffset();
            refresh();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false would make the detector stop recognising the pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
