/*
 * Manages one view that is added as its own window over an activity through WindowManager.
 * showOnTopActivity builds default panel LayoutParams, asks the subclass for a content view when
 * one is needed, and adds it; hide removes it; setPos moves it by editing the window LayoutParams.
 * isAttached records whether the view is currently added, and isViewDetached whether it has been
 * removed since the last add; both decide whether a new content view is generated. LayoutParams
 * x/y mean different things for different gravities, and getPosInScreen and getPosInWindow convert
 * between them and screen points.
 */
package com.zc.jwxsdk.ui.view.floatview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zc.jwxsdk.manager.SdkInstanceHolder;

/**
 * Description: 基于Activity窗口的视图，通过WindowManager添加、移除视图并更新其位置
 */

public abstract class ActivityWindowView {

    /**
     * Null until content is generated or set; subclasses may replace it with a wrapper through
     * setContentView.
     */
    protected View    attachView;
    /**
     * Starts true, so the first show generates content; set false by a successful add and true
     * again on removal.
     */
    private   boolean isViewDetached = true;
    private   boolean isAttached     = false; //是否已add-view到WindowManager

    /**
     * 默认的 WindowManager.LayoutParams：应用子面板窗口，不获焦、不拦截窗口外的触摸事件，宽高自适应
     */
    public WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        wmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so the activity keeps key input, and not touch-modal, so touches outside
        // this window reach the windows behind it.
        wmLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Gravity is not set here, so unless a caller sets it, the position conversions treat both
        // axes as offsets from the screen center.
        wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // SCREEN_ORIENTATION_BEHIND asks for the same orientation as the activity beneath.
        wmLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

        return wmLayoutParams;
    }

    public Point getAbsolutePos() {
        // For LEFT|TOP gravity this is just the LayoutParams x/y.
        return getPosInScreen(getRelativePos());
    }

    public WindowManager getAttachedWindowManager() {
        Context context = null;
        WindowManager windowManager = null;
        // Prefers the window manager of the activity that owns the view, so the window is added to
        // and removed from that activity; any failure is printed and falls through.
        if (attachView != null) {
            try {
                context = attachView.getContext();
                if (context instanceof Activity) {
                    windowManager = ((Activity) context).getWindowManager();
                } else {
                    windowManager = SdkInstanceHolder.manager.getActivity().getWindowManager();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (windowManager == null) {
            // With no view or a failed lookup, falls back to the SDK's current activity.
            windowManager = SdkInstanceHolder.manager.getActivity().getWindowManager();
        }
        return windowManager;
    }

    public View getContentView() {
        return this.attachView;
    }

    public Context getContext() {
        return this.attachView != null ? this.attachView.getContext() : null;
    }

    public int getGravity() {
        // Before the view is added, its LayoutParams can be null; START|TOP is then assumed, which
        // counts as LEFT|TOP in the bit tests below.
        if (this.attachView != null && this.attachView.getLayoutParams() != null) {
            LayoutParams params = (LayoutParams) this.attachView.getLayoutParams();
            return params.gravity;
        } else {
            return Gravity.START | Gravity.TOP;
        }
    }

    public Point getPosInScreen(Point point) {
        int gravity = getGravity();
        // Otherwise each axis is flipped from the far edge when RIGHT or BOTTOM is set, and taken
        // from the screen center if not. On a 1080x1920 screen, RIGHT|BOTTOM gravity and (100,200)
        // give (980,1720).
        if ((gravity & Gravity.LEFT) == Gravity.LEFT &&
                (gravity & Gravity.TOP) == Gravity.TOP) {
            return point;
        } else {
            Point posPoint = new Point();
            Point screenPoint = getScreenSize();
            int x = (gravity & Gravity.RIGHT) == Gravity.RIGHT
                    ? screenPoint.x - point.x//翻转坐标
                    : screenPoint.x / 2 + point.x;
            int y = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM
                    ? screenPoint.y - point.y//翻转坐标
                    : screenPoint.y / 2 + point.y;
            posPoint.set(x, y);
            return posPoint;
        }
    }

    public Point getPosInWindow(Point point) {
        int gravity = getGravity();
        // Inverse of getPosInScreen: with CENTER gravity on a 1080x1920 screen, the screen point
        // (700,1000) gives (160,40).
        if ((gravity & Gravity.LEFT) == Gravity.LEFT && //gravity 同时含 LEFT 和 TOP 时直接返回point
                (gravity & Gravity.TOP) == Gravity.TOP) {
            return point;
        }
        // posPoint holds the screen size first and is replaced by a new Point for the result.
        Point posPoint = getScreenSize();
        int x = (gravity & Gravity.RIGHT) == Gravity.RIGHT
                ? posPoint.x - point.x//翻转坐标
                : point.x - posPoint.x/2;//相对屏幕中心
        int y = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM
                ? posPoint.y - point.y//翻转坐标
                : point.y - posPoint.y/2;//相对屏幕中心
        posPoint = new Point();
        posPoint.set(x, y);
        return posPoint;
    }

    //button position
    public int getPosX() {
        // Needs attachView to carry WindowManager.LayoutParams, which it does once added; with
        // null layout params this throws.
        return ((LayoutParams) attachView.getLayoutParams()).x;
    }

    public int getPosY() {
        return ((LayoutParams) attachView.getLayoutParams()).y;
    }

    public Point getRelativePos() {
        return new Point(getPosX(), getPosY());
    }

    public Point getScreenSize() {

        Point point = new Point();
        getAttachedWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    public Activity getTopActivity() {
        Activity topActivity = SdkInstanceHolder.manager.getActivity();
        return topActivity;
    }

    private boolean isHostFullscreen() {
        // Reads the flags of the activity the view belongs to; innerShow uses this to copy
        // FLAG_FULLSCREEN into this window.
        Context context = getContext();
        boolean fullscreen = false;
        if (context instanceof Activity &&
                (((Activity) context).getWindow().getAttributes().flags &
                        WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            fullscreen = true;
        }
        return fullscreen;
    }

    public boolean hide() {
        return hide(false);
    }

    /**
     * 生成要添加到窗口中的视图
     */
    public abstract View generateContentView(Context context, boolean force);

    public boolean isAttached() {
        return isAttached;
    }

    public void onShown() {
    }

    public void setContentView(View popView) {
        // The base version only stores the view; subclasses may wrap it, and innerShow calls this
        // after generating content.
        attachView = popView;
    }

    public void setPos(int x, int y) {
        // Unlike the three-argument overload, this one has no null or attach checks.
        LayoutParams layoutParams = (LayoutParams) attachView.getLayoutParams();
        // An unchanged position skips both the window update and the onUpdatePos hook.
        if (layoutParams.x != x || layoutParams.y != y) {
            layoutParams.x = x;
            layoutParams.y = y;
            getAttachedWindowManager().updateViewLayout(attachView, layoutParams);
            onUpdatePos(x, y, layoutParams.gravity);
        }
    }

    //window position
    public void onUpdatePos(int x, int y, int gravity) {
    }

    public boolean showOnTopActivity() {
        return showOnTopActivity(generateLayoutParams());
    }

    private boolean innerHide(boolean immediate, boolean reserved) {
        // Returns true only if the view was attached; isAttached is cleared even when no window
        // manager is found.
        if (isAttached()) {
            WindowManager attachedWindowManager = getAttachedWindowManager();
            if (attachedWindowManager != null) {
                if (immediate) {
                    try {
                        attachedWindowManager.removeViewImmediate(attachView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If immediate removal throws, the view is dropped so the next show
                        // generates a fresh one.
                        attachView = null;
                    }
                } else {
                    attachedWindowManager.removeView(attachView);
                }
                isViewDetached = true;
            }
            isAttached = false;
            return true;
        } else {
            return false;
        }
    }

    private boolean innerShow(Context context, LayoutParams params, boolean force,
                              boolean retry) {
        // A null context returns false; an already attached view returns true without further
        // work.
        if (context == null) {
            return false;
        } else {
            if (!isAttached) {
                // Regenerates when there is no view, when forced, when the previous view was
                // never detached, or when it belongs to another activity than this one.
                if (attachView == null || force || !isViewDetached || attachView.getContext() != context) {
                    // The subclass's setContentView runs on the new view and may replace
                    // attachView with its wrapper, which is then what gets added.
                    setContentView(attachView = generateContentView(context, force));
                }
                if (isHostFullscreen()) {
                    // Copies the host's fullscreen flag into params, which changes the caller's
                    // object.
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
                try {
                    getAttachedWindowManager().addView(attachView, params);
                    // onShown runs only for ordinary shows; forced shows skip it.
                    if (!force) {
                        onShown();
                    }
                    isViewDetached = false;
                    isAttached = true;
                } catch (Exception e) {
                    // With attachView cleared, the single retry sees null and generates a new
                    // view.
                    attachView = null;
                    if (retry) {
                        innerShow(context, params, force, false);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
            return isAttached;
        }
    }

    public boolean hide(boolean immediate) {
        return innerHide(immediate, false);
    }

    public boolean showOnTopActivity(LayoutParams params) {
        Activity topActivity = getTopActivity();
        // Nothing is shown without a current SDK activity; shows from here are never forced and
        // allow one retry.
        return topActivity != null && innerShow(topActivity, params, false);
    }

    private boolean innerShow(Context context, LayoutParams layoutParams, boolean force) {
        return innerShow(context, layoutParams, force, true);
    }

    public void setPos(int x, int y, boolean onlyIfAttached) {
        // With onlyIfAttached true, nothing moves while the view is not in a window; a null view
        // or null layout params are skipped quietly.
        if (!onlyIfAttached || isAttached()) {
            if (attachView != null && attachView.getLayoutParams() != null) {
                LayoutParams layoutParams = (LayoutParams) attachView.getLayoutParams();
                if (layoutParams.x != x || layoutParams.y != y) {
                    layoutParams.x = x;
                    layoutParams.y = y;
                    getAttachedWindowManager().updateViewLayout(attachView, layoutParams);
                    onUpdatePos(x, y, layoutParams.gravity);
                }
            }
        }
    }

    public void cleanUpBeforeDestroy() {
        // Immediate removal takes the window away before this returns.
        hide(true);
    }
}
