/*
 * A Gallery whose children are tilted, shrunk, faded and desaturated by how far their centers sit
 * from the middle of the view. getEffectsAmount turns that distance into a value from -1 to 1.
 * getChildStaticTransformation uses this value for alpha, a Y-axis camera rotation and a scale
 * about a pivot, and drawChild uses it for a saturation color filter. The setters only store
 * values, which are read at the next draw.
 */
package com.jalladex.custom.ui.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流：横向滑动，停下时选中居中的一项；离中间越远的项转得越多、缩得越小、越透明
 */
public class FancyCoverFlow extends Gallery {

    /** 未选中项缩到的比例 */
    static final float UNSELECTED_SCALE = 0.75f;

    /**
     * Shared by every child's transformation. The save and restore around each use keep one
     * child's rotation from carrying into the next.
     */
    private final Camera transformationCamera = new Camera();
    /**
     * Reused for every child; its color filter is replaced per child.
     */
    private final Paint saturationPaint = new Paint();
    private int maxRotation = 75;
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float scaleDownGravity = 0.5f;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this call, Gallery would not call getChildStaticTransformation for the children.
        setStaticTransformationsEnabled(true);
    }

    /** 最边上的项转过的角度 */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    /** 未选中项的饱和度，1 为原色 */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /** 缩小时的基准点在项内的高度比例，0 顶部、1 底部 */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /**
     * 子项离中间的程度：-1（左边一整项外）到 1（右边）
     */
    private float getEffectsAmount(View child) {
        // Example: a view width of 600 and a child width of 200 at left 400 give a child center of
        // 500, a flow center of 300 and an actionDistance of 400, so the result is 0.5. A child
        // centered exactly in the middle gives 0, and one a full action distance or more away is
        // clamped to -1 or 1.
        int coverFlowCenter = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float actionDistance = (getWidth() + child.getWidth()) / 2.0f;
        return Math.min(1.0f, Math.max(-1.0f, (childCenter - coverFlowCenter) / actionDistance));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effectsAmount = getEffectsAmount(child);
        // clear resets the matrix to identity, so when maxRotation is 0 only the scale below
        // applies.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        if (unselectedAlpha != 1) {
            // Alpha runs linearly from 1 at the center to unselectedAlpha at the edge. At 0.5 with
            // the default of 0.3, alpha is 0.65.
            t.setAlpha((unselectedAlpha - 1) * Math.abs(effectsAmount) + 1);
        }
        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            transformationCamera.save();
            // Children left and right of center turn in opposite directions. At 0.5 with the
            // default of 75, the angle is -37.5 degrees.
            transformationCamera.rotateY(-effectsAmount * maxRotation);
            transformationCamera.getMatrix(matrix);
            transformationCamera.restore();
        }
        // At 0.5 this gives 0.875, and a centered child keeps its full size.
        float zoomAmount = (UNSELECTED_SCALE - 1) * Math.abs(effectsAmount) + 1;
        float translateX = child.getWidth() / 2.0f;
        float translateY = child.getHeight() * scaleDownGravity;
        // The pre-translate moves the pivot (half the width, the height times scaleDownGravity) to
        // the origin before rotating and scaling, and the post-translate moves it back, so both
        // act about that point.
        matrix.preTranslate(-translateX, -translateY);
        matrix.postScale(zoomAmount, zoomAmount);
        matrix.postTranslate(translateX, translateY);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // At exactly 1 no filter is needed, so the extra layer is skipped.
        if (unselectedSaturation == 1) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // 离中间越远颜色越淡
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation((unselectedSaturation - 1) * Math.abs(getEffectsAmount(child)) + 1);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The child is drawn into an offscreen layer, and the filter is applied as the layer is
        // restored onto the canvas.
        int count = canvas.saveLayer(null, saturationPaint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }

    /**
     * 封面流子项的布局参数
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
