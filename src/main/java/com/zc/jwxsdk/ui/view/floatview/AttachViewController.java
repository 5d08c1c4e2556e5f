/*
 * Coordinates a floating button and a drop area over the SDK's current activity. WindowViewRecord
 * creates each view lazily on first access and keeps it, and the controller switches them between
 * shown and hidden. isFloatShow tracks whether the controller has shown the button. The button is
 * shown only after login, and showFloatView always hides the drop area first.
 */
package com.zc.jwxsdk.ui.view.floatview;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.ui.view.floatview.widget.DropAreaView;
import com.zc.jwxsdk.ui.view.floatview.widget.SdkFloatButton;
import com.zc.jwxsdk.utils.Logger;

public class AttachViewController {

    /**
     * Set by showFloatView and cleared by hideFloatView; it keeps the button from being shown
     * twice.
     */
    private boolean isFloatShow;
    private WindowViewRecord record = new WindowViewRecord(this);

    public void cleanUpBeforeDestroy() {
        record.cleanUpBeforeDestroy();
    }

    /**
     * 强制隐藏 DropAreaView()
     */
    public void hideDropArea() {
        record.getDropArea().hide();
    }

    /**
     * 强制不显示 FloatView()
     */
    public void hideFloatView() {
        record.getFloatView().hide();
        record.getDropArea().hide();
        isFloatShow = false;
        // Hides both views again and runs their own cleanup; isFloatShow is already false, so a
        // later showFloatView can show the button anew.
        cleanUpBeforeDestroy();
    }

    /**
     * FloatView 是否处于显示状态
     */
    public boolean isFloatShow() {
        // True only if this controller has shown the button and the button also reports itself
        // visible.
        return isFloatShow && record.getFloatView().isVisible();
    }

    //判断点是否落在 DropAreaView 内
    public boolean refreshDropAreaState(float x, float y) {
        return record.getDropArea().pointInView(x, y);
    }

    /**
     * 强制显示 DropAreaView()
     */
    public void showDropArea() {
        record.getDropArea().show();
    }

    public void showFloatMenuActivity() {
        Logger.debug("显示客服");
    }

    /**
     * 强制显示 FloatView()
     */
    public void showFloatView() {
        record.getDropArea().hide();
        // Without SdkManager.loggedIn nothing is shown and isFloatShow stays false, so a call made
        // after login tries again.
        if (!isFloatShow && SdkManager.loggedIn) {
            record.getFloatView().show();
            isFloatShow = true;
        }
    }

    /**
     * DropAreaView 和 FloatView 对应
     */
    public static class WindowViewRecord {

        /**
         * Passed to the float button when it is created.
         */
        private final AttachViewController controller;
        private       SdkFloatButton       floatView;
        private       DropAreaView         dropArea;

        public WindowViewRecord(AttachViewController controller) {
            this.controller = controller;
        }

        public void cleanUpBeforeDestroy() {
            // The null checks let cleanup run before either view exists; nothing is created here.
            if (floatView != null) {
                floatView.hide();
                floatView.cleanUpBeforeDestroy();
            }
            if (dropArea != null) {
                dropArea.hide();
                dropArea.cleanUpBeforeDestroy();
            }
        }

        public DropAreaView getDropArea() {
            if (dropArea == null) {
                // Created once with the activity the SDK holds at first access, and reused after
                // that.
                dropArea = new DropAreaView(SdkInstanceHolder.manager.getActivity());
            }
            return dropArea;
        }

        public SdkFloatButton getFloatView() {
            if (floatView == null) {
                floatView = new SdkFloatButton(controller,
                        SdkInstanceHolder.manager.getActivity());
            }
            return floatView;
        }

    }
}
