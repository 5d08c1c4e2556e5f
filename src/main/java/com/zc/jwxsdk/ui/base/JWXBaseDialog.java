/*
 * Dialog base that makes itself non-cancelable and then sizes and centers its window from mScale
 * and mPro when it is created. Subclasses set those fields in their constructors, before onCreate
 * reads them. In onCreate, DialogKnife.inject runs before the sizing and before the initViews
 * hook, so subclass views are ready when initViews runs. dismiss calls DialogKnife.unbind after
 * the dialog closes.
 */
package com.zc.jwxsdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zc.jwxsdk.utils.annotations.knife.DialogKnife;
import com.zc.jwxsdk.utils.DisplayUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;

public class JWXBaseDialog extends Dialog {

    /**
     * Fraction of the base width, or of the shorter screen side, used for the window width; 0
     * makes the width wrap its content.
     */
    public float mScale = 0.8f;
    /**
     * Height-to-width ratio; 0 makes the height wrap its content.
     */
    public float mPro = 0f;


    public JWXBaseDialog(Context context) {
        super(context, ResourceUtils.getResourceId("style","Jwx.CustomDialog"));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 依赖注入
        DialogKnife.inject(this);

        // Neither the back key nor a touch outside closes the dialog, so code must call dismiss
        // itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        WindowManager.LayoutParams param = window.getAttributes();
        float baseWidth = getContext().getResources().getDimension(ResourceUtils.getResourceId("dimen","dp_380"));
        // With mScale 0 only the width is set to wrap content, and the height attribute is left as
        // the window had it.
        if (mScale == 0) {
            param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {

            int density = (int) DisplayUtils.getDensityDpi();

            Logger.debug("densityDpi = " + density);
            // Up to xhdpi (320 dpi) the width comes from the dp_380 dimension; on denser screens
            // it comes from the shorter screen side, e.g. 1080x2340 with mScale 0.9 gives 972 px
            // in either orientation.
            if (density <= DisplayMetrics.DENSITY_XHIGH) {
                param.width = (int) (baseWidth * mScale);
            } else {
                param.width = (int) (Math.min(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth()) * mScale);
            }
            if (mPro != 0) {
                // For example, a width of 972 with mPro 1.5 gives a height of 1458.
                param.height = (int) (param.width * mPro);
            } else {
                param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
        initViews();
    }

    /**
     * Empty hook for subclasses; it runs at the end of onCreate.
     */
    public void initViews() {

    }

    public JWXBaseDialog(Context context, float scale) {
        super(context, ResourceUtils.getResourceId("style","Jwx.CustomDialog"));
        this.mScale = scale;
    }

    /**
     * theme is a style name resolved through ResourceUtils, not a resource id.
     */
    public JWXBaseDialog(Context context, float scale, String theme) {
        super(context, ResourceUtils.getResourceId("style",theme));
        this.mScale = scale;
    }
}
