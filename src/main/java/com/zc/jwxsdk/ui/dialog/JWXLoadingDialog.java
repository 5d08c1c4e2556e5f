/*
 * Shows a single loading dialog with a spinning image and hides it again, through two static calls
 * that share static fields. showDialog first dismisses any dialog that is showing, then builds a
 * new dialog, progress bar and rotation animator, shows the dialog and starts the animator.
 * dismissDialog cancels the animator and dismisses and clears the dialog. Both calls print
 * exceptions instead of throwing them.
 */
package com.zc.jwxsdk.ui.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;

/**
 * 加载对话框
 */
public class JWXLoadingDialog {
	/**
	 * Shared across calls. showDialog dismisses the one showing, then builds a new one here.
	 */
	private static JWXBaseDialog loadDialog;

	private static ObjectAnimator mRotationAnimator;

	private static ProgressBar progressBar;

    /**
     * Does nothing unless a dialog exists and is showing.
     */
    public static void dismissDialog() {
	    Logger.debug("loadingDialog-\u300b\u300b\u300b dismiss........");
        try {
	        if(loadDialog != null && loadDialog.isShowing()) {
		        if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
			        mRotationAnimator.cancel();
		        }
		        loadDialog.dismiss();
		        // Clearing the field makes a repeated dismissDialog call a no-op.
		        loadDialog = null;
	        }
        }catch (Exception e){
        	e.printStackTrace();
        }
	}


	private static void init(Context context) {
        Logger.debug("showLoadingDialog..............");
		// A scale of 0 makes the base dialog wrap its content width.
		loadDialog = new JWXBaseDialog(context, 0, "Jwx.LoadingDialog");
		View root = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId("layout","jwx_dialog_loading"), null);
		progressBar = root.findViewById(ResourceUtils.getResourceId("id", "jwx_pb_loading"));
		// The indeterminate drawable is removed and a fixed image is set as the background, so the
		// spinning comes only from the rotation animator.
		progressBar.setIndeterminateDrawable(null);
		progressBar.setBackgroundResource(ResourceUtils.getResourceId("drawable","jwx_ic_loading"));
		setupAnimation();
		loadDialog.setContentView(root);
	}


	/**
	 * One full turn every 1000 ms at constant speed, repeating from 0 degrees until it is
	 * cancelled.
	 */
	private static void setupAnimation() {
		mRotationAnimator = ObjectAnimator.ofFloat(
				progressBar,
				"rotation", 0f, 360f);
		mRotationAnimator.setDuration(1000);
		mRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		mRotationAnimator.setInterpolator(new LinearInterpolator());
		mRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
	}

	public static void showDialog(Context context) {
		try {
			// A dialog still showing is dismissed first, so its reference is never lost.
			dismissDialog();
			init(context);
			if (null != loadDialog && !loadDialog.isShowing()) {
				loadDialog.show();
				if (mRotationAnimator != null && !mRotationAnimator.isStarted()) {
					mRotationAnimator.start();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


}
