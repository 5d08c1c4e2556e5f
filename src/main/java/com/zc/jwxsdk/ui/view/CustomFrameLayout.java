/*
 * Base FrameLayout for SDK screens hosted in JWXUserActivity. The two- and three-argument
 * constructors run CustomViewKnife.inject and then the initView hook, which subclasses override to
 * set up their injected views. initRootView sizes the layout as a centered card whose width
 * depends on screen density, and finishActivity unbinds the injected views and then finishes the
 * host activity on the main thread.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zc.jwxsdk.ui.activity.JWXUserActivity;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.DisplayUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.MainThreadExecutor;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.knife.CustomViewKnife;

/**
 * FrameLayout自定义类
 */
public class CustomFrameLayout extends FrameLayout {
    /**
     * Fraction of the base width used by initRootView; a subclass can change it before calling
     * that method.
     */
    public float mScale = 0.825f;

    public CustomFrameLayout(@NonNull Context context) {
        // This constructor neither injects views nor calls initView, so layouts built from code
        // get neither step.
        super(context, null);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        CustomViewKnife.inject(this);
        initView();

    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomViewKnife.inject(this);
        initView();
    }

    /**
     * Empty hook that runs after injection, so injected fields are already set when an override
     * runs.
     */
    public void initView() {
    }

    public void initRootView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        float width = getContext().getResources().getDimension(ResourceUtils.getResourceId("dimen", "dp_380"));
        int dpi = (int) DisplayUtils.getDensityDpi();
        // At xhdpi (320) or lower the width is the dp_380 dimension times 0.825, for example 760
        // px gives 627; above that it is the shorter screen side times 0.825, for example 1080
        // gives 891.
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            params.width = (int) (width * mScale);
        } else {
            params.width = (int) (Math.min(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()) * mScale);
        }
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    private void unbind() {
        CustomViewKnife.unbind(this);
    }

    /**
     * Unbinding runs first, and finish is posted to the main handler so this can be called from
     * any thread.
     */
    public void finishActivity() {
        unbind();
        Logger.debug("finishActivity------------------------->");
        MainThreadExecutor mainThread = AppExecutors.INSTANCE.mainThread;
        mainThread.handler.post(() -> {
            getUserActivity().finish();
        });
    }

    public JWXUserActivity getUserActivity() {
        // The cast throws ClassCastException when the view's context is not a JWXUserActivity.
        return (JWXUserActivity) getContext();
    }

    public void setGravity(int gravity) {
        // Requires layout params already set and of FrameLayout type; otherwise this throws
        // NullPointerException or ClassCastException.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }
}
