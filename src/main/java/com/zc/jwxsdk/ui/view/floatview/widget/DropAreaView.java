/*
 * Shows a hint strip along the bottom of the screen, above an activity, and tests whether a drag
 * point falls inside a fixed target rectangle at the bottom center. The drag owner calls show()
 * when a drag starts. On each move it calls pointInView(), which both hit-tests the point and
 * switches the pressed look with haptic feedback. It calls hide() when the drag is done. The
 * target rectangle is computed from the display size and cached until the orientation changes.
 * hide() also drops the held activity, so getTopActivity() then falls back to the base class
 * lookup.
 */
package com.zc.jwxsdk.ui.view.floatview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.jwxsdk.utils.DisplayUtils;
import com.zc.jwxsdk.utils.ResourceUtils;

/**
 * <p>
 *     拖动事件提示View
 * </p>
 */
public class DropAreaView extends ActivityWindowView {

	private ImageView ivHidden;
	private TextView tvHidden;

	private Activity activity;
	private Rect areaRect;
	private Rect mCachedAreaRect;

	/**
	 * Size of the target rectangle in pixels; at a density of 3 this is 600 x 264.
	 */
	private final int areaWidth = DisplayUtils.dpToPx(200);
	private final int areaHeight = DisplayUtils.dpToPx(88);
	private final int mScreenWidth;
	private final int mScreenHeight;
	private int mLastOrientation = -1;

	public DropAreaView(Activity activity) {
		this.activity = activity;

		mScreenWidth = DisplayUtils.getScreenWidth();
		mScreenHeight = DisplayUtils.getScreenHeight();

		setContentView(generateContentView(activity, false));
	}

	/**
	 * Forces software rendering only when the view is hardware accelerated. Any exception is
	 * swallowed, so building the layout still completes.
	 */
	private void useSoftwareLayer(View view) {
		try {
			if (view.isHardwareAccelerated()) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			//ignored
		}
	}

	/**
	 * Attaches only when not already attached, so repeated calls never add a second window.
	 */
	public void checkInit() {
		if (!super.isAttached()) {
			super.showOnTopActivity();
		}
	}

	@Override
	public void cleanUpBeforeDestroy() {
		super.cleanUpBeforeDestroy();
		activity = null;
	}

	@Override
	public View generateContentView(Context context, boolean restoreState) {
		View contentView = getContentView();
		// With restoreState, the rebuilt view keeps the visibility of the previous content view;
		// otherwise it starts VISIBLE.
		int hintVisibility = View.VISIBLE;
		if (restoreState && contentView != null) {
			hintVisibility = contentView.getVisibility();
		}
		LinearLayout dropArea = new LinearLayout(context) {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				areaRect = null;
			}
		};
		dropArea.setOrientation(LinearLayout.VERTICAL);
		// Icon and label stack vertically, centered horizontally and pushed to the bottom of the
		// strip.
		dropArea.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		dropArea.setBackground(context.getDrawable(ResourceUtils.getResourceId("drawable", "jwx_float_hide_bg")));

		ivHidden = new ImageView(context);
		int size = DisplayUtils.dpToPx(30);
		ivHidden.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		ivHidden.setBackground(context.getDrawable(ResourceUtils.getResourceId("drawable", "jwx_float_hide_icon")));

		tvHidden = new TextView(context);
		tvHidden.setText("拖动到此处隐藏");
		tvHidden.setTextColor(context.getColorStateList(ResourceUtils.getResourceId("color", "jwx_selector_text_color_floater_hidden")));
		tvHidden.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(12));
		tvHidden.setLayoutParams(params);

		dropArea.addView(ivHidden);
		dropArea.addView(tvHidden);
		useSoftwareLayer(dropArea);

		dropArea.setVisibility(hintVisibility);

		return dropArea;
	}



	@Override
	public WindowManager.LayoutParams generateLayoutParams() {
		WindowManager.LayoutParams params = super.generateLayoutParams();
		// Full-width strip, height wrapped to its content, pinned bottom-left with no offset.
		params.gravity = Gravity.START | Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = 11;
		params.x = 0;
		params.y = 0;
		return params;
	}

	public Rect getAreaRect() {
		int orientation = getContext().getResources().getConfiguration().orientation;
		// Recomputes only when nothing is cached yet or the orientation differs from the one used
		// last time.
		if (mCachedAreaRect == null || mLastOrientation != orientation) {
			mLastOrientation = orientation;
			Point point = new Point();
			getAttachedWindowManager().getDefaultDisplay().getSize(point);
			// 屏幕底部居中的区域
			int widthOffset = (point.x - areaWidth) / 2;
			mCachedAreaRect = new Rect(widthOffset, point.y - areaHeight, point.x - widthOffset, point.y);
		}

		return mCachedAreaRect;
	}

	@Override
	public Activity getTopActivity() {
		// Prefers the activity given at construction. After hide() or cleanUpBeforeDestroy() it is
		// null, and the base class lookup is used.
		if (activity != null) {
			return activity;
		}
		return super.getTopActivity();
	}

	@Override
	public boolean hide() {
		// Returns false only when there is no content view. Otherwise the view becomes INVISIBLE
		// and cleanup drops the activity reference.
		View view = getContentView();

		if (view != null) {
			view.setVisibility(View.INVISIBLE);
			cleanUpBeforeDestroy();
			return true;
		}

		return false;
	}

	public boolean isVisible() {
		View view = getContentView();
		// Needs a VISIBLE content view and an attached window; an INVISIBLE view counts as not
		// visible.
		return view != null && view.getVisibility() == View.VISIBLE && super.isAttached();
	}

	public boolean pointInView(float x, float y) {
		Rect areaRect = getAreaRect();

		// Coordinates are truncated to int. Rect.contains includes the left and top edges but
		// excludes the right and bottom ones.
		boolean inView = areaRect.contains((int)x, (int)y);
		setPressed(inView);

		return inView;
	}

	public void setPressed(boolean pressed) {
		// Acts only when the pressed state changes, so haptic feedback fires once when the point
		// enters or leaves the area, not on every move.
		if (ivHidden != null && ivHidden.isPressed() != pressed) {
			ivHidden.setPressed(pressed);
			tvHidden.setPressed(pressed);
			ivHidden.setHapticFeedbackEnabled(true);
			if (ivHidden.isHapticFeedbackEnabled()) {
				ivHidden.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		}
	}

	public boolean show() {
		this.checkInit();
		View view = getContentView();
		// Returns true only when visibility actually changed; it returns false when the view is
		// already visible or there is no content view.
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			view.postInvalidate();
			return true;
		}

		return false;
	}
}
