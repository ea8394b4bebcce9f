/*
 * Draws the image as a filled circle. onDraw gets a bitmap through getBitmap, scales it to cover
 * the largest circle inside the padded area, centres it and paints the circle with a clamped
 * BitmapShader. Bitmap drawables are used directly; other drawables are rendered once into a
 * cached ARGB_8888 bitmap that is reused until a different drawable instance is set.
 */
package com.pelmerel.views;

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
 * 圆形头像：把图片缩放居中裁剪后画在视图内最大的圆里。
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * A drawable that is not a bitmap is drawn once into this bitmap, kept until the drawable
     * changes.
     */
    private Drawable mCachedDrawable;
    private Bitmap mCachedBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        Bitmap bitmap = getBitmap(getDrawable(), width, height);
        // super.onDraw is never called, so ImageView's own scaleType drawing does not apply;
        // nothing is drawn when there is no bitmap or the padded area is empty.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Scale so that the bitmap covers the circle, and centre it on the circle.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private Bitmap getBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // The cache is keyed only on the drawable instance, so a drawable that changes its own
        // content keeps showing the old rendering.
        if (drawable != mCachedDrawable || mCachedBitmap == null) {
            // Drawables without an intrinsic size, such as colours, take the padded view size.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            if (w <= 0 || h <= 0) {
                return null;
            }
            mCachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mCachedBitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            mCachedDrawable = drawable;
        }
        return mCachedBitmap;
    }
}
