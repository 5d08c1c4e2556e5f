/*
 * Horizontal progress bar that draws its own percentage text centred over the bar and calls one
 * optional listener whenever setProgress leaves the progress at or above the maximum.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带百分比数字的水平进度条，进度到达最大值时通知监听者
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    public interface OnChangeListener {
        void onChange(HorizontalProgressBarWithNumber progressBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener onChangeListener;

    /**
     * Uses the platform horizontal progress style as the default attribute and sizes the label at
     * 12 scaled pixels, so the text follows the user's font scale.
     */
    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // getProgress is read again after super.setProgress because the base class clamps the
        // value: 150 on a max of 100 is stored as 100 and still triggers onChange. The listener
        // fires on every such call, not only the first.
        if (onChangeListener != null && getProgress() >= getMax()) {
            onChangeListener.onChange(this);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic truncates: progress 33 of a max of 200 draws "16%".
        String text = getProgress() * 100 / getMax() + "%";
        // The baseline sits at half the height minus half of ascent plus descent, which centres
        // the glyph height vertically in the view.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
