/*
 * An ImageView that clips its drawn image to a rectangle with rounded top corners and square
 * bottom corners. Each onDraw rebuilds one reused Path from the current size and radius, clips the
 * canvas, and then lets ImageView draw.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description: 顶部圆角图片
 */

public class TopCornerImageView extends ImageView {

    /**
     * In pixels, used as both the x and y radius of the two top corners.
     */
    private float cornerRadius = 15; // 设置圆角半径
    private Path path;
    private RectF rectF;

    public TopCornerImageView(Context context) {
        super(context);
        init();
    }

    public TopCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
        rectF = new RectF();

        // The view renders on a software layer, so the path clip in onDraw is applied in software
        // and not by hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        rectF.set(0, 0, getWidth(), getHeight());
        path.reset();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        path.addRoundRect(rectF, new float[]{cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, 0, 0, 0, 0},
                Path.Direction.CW);
        // The background is drawn before onDraw, so only the image content is clipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate(); // 重新绘制视图
    }
}
