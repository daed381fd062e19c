/*
 * Draws its bitmap as a circle. The image is scaled so its shorter side fills the view's shorter
 * side, centered, and painted through a shader onto a circle of that diameter. Drawables that are
 * not bitmaps, or that hold no bitmap, are drawn by ImageView as usual.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁成圆形显示
 */
public class CircleImageView extends ImageView {

    /**
     * The paint and the matrix are reused across draws; only the shader is rebuilt each time.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x100 view and a 400x300 bitmap give size 100 and scale 100/300, so the
        // bitmap draws at about 133x100.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centers the scaled bitmap. In that example x moves by (200-133)/2, about 33, and y moves
        // by 0, so the circle of radius 50 at (100, 50) lies inside the image and the clamped
        // edges never show.
        shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, bitmapPaint);
    }
}
