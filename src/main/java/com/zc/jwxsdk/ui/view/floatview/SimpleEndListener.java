/*
 * An Animation.AnimationListener adapter whose start and repeat callbacks do nothing, so
 * subclasses implement only onAnimationEnd.
 */
package com.zc.jwxsdk.ui.view.floatview;

import android.view.animation.Animation;

/**
 * Description: 动画回调的简单实现，只需实现结束回调
 */

public abstract class SimpleEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public abstract void onAnimationEnd(Animation animation);

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
