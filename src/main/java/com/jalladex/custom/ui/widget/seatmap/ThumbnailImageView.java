/*
 * A small overlay that redraws the whole seat grid through SeatMapLayout.drawSeats at its own cell
 * size and outlines in red the part the main map shows, using that map's scale and offsets. attach
 * must run first: it supplies the map and the config and adds the view hidden.
 * SeatMapLayout.refresh later sets visibility and triggers redraws through config.thumbnail.
 */
package com.jalladex.custom.ui.widget.seatmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 座位图放大时左上角的缩略图：整个影厅的座位和当前看到的区域
 */
public class ThumbnailImageView extends ImageView {

    private SeatMapLayout seatMapLayout;
    private SeatMapConfig config;
    private final Paint framePaint = new Paint();

    public ThumbnailImageView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.RED);
        framePaint.setStrokeWidth(2);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    /**
     * 放到座位图容器的左上角，宽为屏幕的三分之一
     */
    public void attach(FrameLayout container, SeatMapLayout layout, SeatMapConfig config) {
        this.seatMapLayout = layout;
        this.config = config;
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        // Same shape as the map: a 360 px wide thumbnail of a 10-row, 18-column grid is 200 px
        // high.
        int height = config.gridWidth == 0 ? 0 : width * config.gridHeight / config.gridWidth;
        container.addView(this, new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT));
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || config.seatArray == null || config.gridWidth == 0) {
            return;
        }
        // Converts unscaled main-map pixels to thumbnail pixels, e.g. 200 / 600 = 1/3.
        float ratio = (float) getWidth() / seatMapLayout.getWidth();
        seatMapLayout.drawSeats(canvas, (float) getWidth() / config.gridWidth);
        // 可见区域
        float left = -seatMapLayout.offsetX / seatMapLayout.scale * ratio;
        float top = -seatMapLayout.offsetY / seatMapLayout.scale * ratio;
        // A 1/scale share of each side is visible, so at scale 2 the frame is half the thumbnail's
        // width and height.
        canvas.drawRect(left, top, left + getWidth() / seatMapLayout.scale,
                top + getHeight() / seatMapLayout.scale, framePaint);
    }
}
