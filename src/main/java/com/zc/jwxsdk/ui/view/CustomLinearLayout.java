/*
 * LinearLayout that reuses the card sizing from CustomFrameLayout, but without view injection or
 * an initView hook. initRootView gives it a centered, content-high layout whose width follows
 * screen density, scaled by mScale.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zc.jwxsdk.utils.DisplayUtils;
import com.zc.jwxsdk.utils.ResourceUtils;

/**
 * LinearLayout自定义类
 */
public class CustomLinearLayout extends LinearLayout {
    /**
     * Slightly smaller than the 0.825 used by CustomFrameLayout.
     */
    public float mScale = 0.8f;

    public CustomLinearLayout(@NonNull Context context) {
        super(context, null);
    }

    public CustomLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initRootView() {
        // The params are FrameLayout ones because they describe this view inside its parent, which
        // is expected to be a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        float width = getContext().getResources().getDimension(ResourceUtils.getResourceId("dimen", "dp_380"));
        int dpi = (int) DisplayUtils.getDensityDpi();
        // On denser screens the width is the shorter side times 0.8, for example 1440 gives 1152;
        // otherwise it is the dp_380 dimension times 0.8.
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            params.width = (int) (width * mScale);
        } else {
            params.width = (int) (Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()) * mScale);
        }
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

}
