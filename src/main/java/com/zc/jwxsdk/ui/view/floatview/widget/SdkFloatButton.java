/*
 * Floating logo in an activity window that can be dragged and that half-hides itself when idle. A
 * java.util.Timer ticks every second after a 3-second delay and posts HANDLER_TYPE_HIDE_LOGO to
 * mTimerHandler on the main thread. The handler crops the logo to half and dims it. mCanHide and
 * mDragging gate that hide, so ticks during a drag, or after one hide, do nothing.
 * InnerOnDragListener shows and updates the drop area through the controller and restarts or
 * short-cuts the hide on drop. It hides the button when the drop lands inside the area. The
 * position is saved to local prefs on pull-over and read back when window params are built.
 */
package com.zc.jwxsdk.ui.view.floatview.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.ui.activity.JWXFloatHideActivity;
import com.zc.jwxsdk.ui.view.floatview.AttachViewController;
import com.zc.jwxsdk.utils.DisplayUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 *     依托于Activity Context 的浮标
 *     位置跟随屏幕横竖屏做改变
 * </p>
 */
public class SdkFloatButton extends ActivityFloatView {

	private FloatView floatButton;

	private final int sizeLogo;
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	private final int mScreenWidth;
	private final int mScreenHeight;

	private final int mScreenHalfHeight;
	private final int mScreenHalfWidth;
	private final AttachViewController controller;
	// 默认竖屏
	private boolean mIsRight;

	private Timer mTimer;
	/**
	 * Arms the next hide message. The handler clears it after one hide, so later timer ticks are
	 * ignored until it is re-armed.
	 */
	private boolean mCanHide;
	private boolean mDragging;
	private TimerTask mTimerTask;

	private Activity activity;

	public SdkFloatButton(AttachViewController controller, Activity activity) {
		super(true);
		this.controller = controller;
		this.sizeLogo = DisplayUtils.dpToPx(42);
		this.mScreenWidth = DisplayUtils.getScreenWidth();
		this.mScreenHeight = DisplayUtils.getScreenHeight();
		if (mScreenWidth > mScreenHeight) {
			mIsRight = true;
		}
		this.mScreenHalfWidth = mScreenWidth / 2;
		this.mScreenHalfHeight = mScreenHeight / 2;

		// Must be assigned before generateContentView, because the FloatView constructor loads its
		// logo bitmap through this activity.
		this.activity = activity;

		setOnDragListener(new InnerOnDragListener());
		setContentView(generateContentView(activity, false));
		// Cancelled and nulled in cleanUpBeforeDestroy; after that, startTimerForHide schedules
		// nothing.
		mTimer = new Timer();

	}

	@Override
	public void cleanUpBeforeDestroy() {
		super.cleanUpBeforeDestroy();
		removeTimerForHide();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		activity = null;
	}

	@Override
	public View generateContentView(Context context, boolean restoreState) {
		return floatButton = new FloatView(context);
	}

	@Override
	public WindowManager.LayoutParams generateLayoutParams() {
		WindowManager.LayoutParams params = super.generateLayoutParams();
		// With CENTER gravity, x and y are offsets from the screen center.
		params.gravity = Gravity.CENTER;
		params.type = 13;

		if (getContentView() != null) {
			LocalStoreProvider store = LocalStoreHolder.store;
			int y = (Integer) store.prefs.get("floatY", 0);
			// A stored floatY of 0 counts as no saved position, so the defaults below are used.
			if (y != 0) {
				params.x = (Integer) store.prefs.get("floatX", 0);
				params.y = y;
			} else {
				// Portrait example on a 1080 x 2340 screen: x = -540 (left edge) and y = -(1170 /
				// 2) + 100 = -485.
				if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					params.x = -mScreenHalfWidth;
					params.y = -(mScreenHalfHeight / 2) + 100;
				} else {
					params.x = mScreenHalfWidth;
					params.y = (mScreenHalfHeight / 2) - 100;
				}
			}
		}
		return params;
	}

	@Override
	public Activity getTopActivity() {
		if (activity != null) {
			return activity;
		}
		return super.getTopActivity();
	}

	@Override
	public boolean hide() {
		View view = getContentView();
		// Acts only on a visible view. It stops pull-over, animation, queued hide messages and the
		// timer task before going GONE.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			enablePullOver(false);
			getContentView().clearAnimation();
			removeTimerForHide();
			view.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public boolean hide(boolean force) {
		// Same cleanup as hide() but without the visibility check, then defers to the base class;
		// getContentView() must be non-null here.
		enablePullOver(false);
		getContentView().clearAnimation();
		removeTimerForHide();
		return super.hide(force);
	}

	public boolean isVisible() {
		View view = getContentView();
		return view != null && view.getVisibility() == View.VISIBLE && super.isAttached();
	}

	@Override
	public void onPullOver() {
		// Saves the current position so generateLayoutParams restores it on the next attach.
		LocalStoreProvider store = LocalStoreHolder.store;
		store.prefs.put("floatX", getPosX());
		store.prefs.put("floatY", getPosY());
	}

	public void show() {
		if (!super.isAttached()) {
			super.showOnTopActivity();
		}

		View view = getContentView();
		if (view == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		// Restarts the idle countdown, restores the full logo (which re-enables pull-over) and
		// plays the entrance animation.
		startTimerForHide();
		if (floatButton != null) {
			floatButton.showBackground();
			floatButton.playShowAnimate();
		}
		// Dragging is switched off while onShown() runs and switched back on afterwards.
		setDraggable(false);
		onShown();
		setDraggable(true);
	}

	private void removeTimerForHide() {
		if (floatButton != null) {
			floatButton.clearAnimation();
		}

		// Cancels both sources of a hide: queued handler messages and the scheduled timer task.
		mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void startTimerForHide() {
		mCanHide = true;
		removeTimerForHide();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mTimerHandler.sendEmptyMessage(HANDLER_TYPE_HIDE_LOGO);
			}
		};
		if (mCanHide && mTimer != null) {
			// First tick after 3000 ms, then every 1000 ms until removeTimerForHide. The handler
			// acts only while mCanHide is true.
			mTimer.schedule(mTimerTask, 3 * 1000, 1000);
		}
	}

	/**
	 * Logo view clipped to its background outline. Its constructor needs the outer activity to be
	 * set and the jwx_ic_float drawable to be a BitmapDrawable.
	 */
	public class FloatView extends FrameLayout implements View.OnClickListener {
		private Bitmap icFloat;
		private final ImageView ivLogo;


		public void toggleAlpha(boolean dim) {
			// 0.6 after an idle hide, fully opaque otherwise.
			float alpha = dim ? 0.6f : 1f;
			this.setAlpha(alpha);
		}

		public void toggleHighlight(boolean highlight) {

		}

		public FloatView(Context context) {
			super(context);

			setOutlineProvider(ViewOutlineProvider.BACKGROUND);
			setClipToOutline(true);
			setWillNotDraw(true);

			icFloat = ((BitmapDrawable) activity.getDrawable(ResourceUtils.getResourceId("drawable", "jwx_ic_float"))).getBitmap();

			ivLogo = new ImageView(context);
			ivLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			ivLogo.setImageBitmap(icFloat);

			LayoutParams containerLayoutParams = new LayoutParams(sizeLogo, sizeLogo);
			containerLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			addView(ivLogo, containerLayoutParams);
			this.setOnClickListener(this);
		}

		public void hideBackground(boolean refreshFloat) {
			int bmWidth = icFloat.getWidth();
			int bmHeight = icFloat.getHeight();
			int[] location = new int[2];
			ivLogo.getLocationOnScreen(location);
			int screenX = location[0];
			// The side is taken from the logo's x on screen compared with half the screen width.
			boolean isRight = screenX > mScreenHalfWidth;
			// 算出悬浮球宽度的一半
			bmWidth = bmWidth / 2;
			Bitmap bitmap;
			if (isRight) {
				// 靠右：截取左半部分
				bitmap = Bitmap.createBitmap(icFloat, 0, 0, bmWidth, bmHeight);
				refreshFloatGravity(true);
			} else {
				// 靠左：截取右半部分
				bitmap = Bitmap.createBitmap(icFloat, bmWidth, 0, bmWidth, bmHeight);
				refreshFloatGravity(false);
			}
			ivLogo.setImageBitmap(bitmap);
			// 更新停靠边
			if (refreshFloat) {
				floatButton.refreshFloatGravity(mIsRight);
			}
			enablePullOver(false);
		}

		@Override
		public void onClick(View view) {
			// Clicks while dragging are ignored. The tag holds the last accepted click time. For
			// example, with the last click at 10000 ms, a click at 10800 ms gives 800 <= 1000 and
			// is dropped.
			if (mDragging) {
				return;
			}
			Object obj = view.getTag();
			long cTime = System.currentTimeMillis();
			if (obj != null && cTime - (long) obj <= 1000) {
				Logger.debug("间隔-------------------1s");
				return;
			}
			view.setTag(cTime);

			// Restarts the idle countdown so the logo stays whole while the menu opens.
			startTimerForHide();
			controller.showFloatMenuActivity();
		}

		public void refreshFloatGravity(boolean isRight) {
			// FIT_END pushes the logo against the right edge, FIT_START against the left.
			ivLogo.setScaleType(isRight ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
		}

		public void showBackground() {
			ivLogo.setImageDrawable(getContext().getDrawable(ResourceUtils.getResourceId("drawable", "jwx_ic_float")));
			// logo被恢复-->允许靠边隐藏
			enablePullOver(true);
		}

		public void playShowAnimate() {
			ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.7F, 1F);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.7F, 1F);
			AnimatorSet animSet = new AnimatorSet();
			animSet.playTogether(alpha, scaleX, scaleY);
			animSet.setDuration(300);
			animSet.setInterpolator(new AccelerateInterpolator());
			animSet.start();
		}

		public boolean isEdge(DragEvent event) {
			// Example with a 1080-px screen and a 126-px-wide view: x > 954 or x < 126 counts as
			// the edge.
			return event.getPosX() > mScreenWidth - getWidth() || event.getPosX() < getWidth();
		}

	}


	public class InnerOnDragListener implements OnDragListener {

		/**
		 * Latch set true at drag start. setMovingAtEdge can only lower it, so it stays true only
		 * if every sampled event was at the edge.
		 */
		private boolean isMovingAtEdge;

		private InnerOnDragListener() {
		}

		private void initEdge() {
			isMovingAtEdge = true;
		}

		/**
		 * True when the drag stayed at the edge, moved vertically no more than one button height,
		 * and ended further toward the current side than it started.
		 */
		private boolean isMoveToEdge(DragEvent event, boolean isRight) {
			if (!isMovingAtEdge) {
				return false;
			}
			if (Math.abs(event.getPosY() - event.getStartY()) > floatButton.getHeight()) {
				return false;
			}
			if (isRight) {
				return event.getPosX() > event.getStartX();
			} else {
				return event.getPosX() < event.getStartX();
			}
		}

		private void setMovingAtEdge(boolean movingAtEdge) {
			if (isMovingAtEdge) {
				isMovingAtEdge = movingAtEdge;
			}
		}

		@Override
		public void onDrag(View view, DragEvent event) {
			// The side is recomputed on every event before the action is handled.
			mIsRight = currentSide() == Gravity.RIGHT;
			switch (event.getAction()) {
				case DRAG_START:
					mDragging = true;
					// Stops any pending hide and restores the full, opaque logo while the user
					// drags.
					removeTimerForHide();
					floatButton.showBackground();
					floatButton.toggleAlpha(false);
					// 移动前是否靠边
					initEdge();
					setMovingAtEdge(floatButton.isEdge(event));
					controller.showDropArea();
					break;
				case DRAG_CANCEL:
				case DRAG_DROP:
					mDragging = false;
					floatButton.refreshFloatGravity(mIsRight);

					setMovingAtEdge(floatButton.isEdge(event));
					// The hide is posted at once instead of after the countdown. mCanHide is armed
					// and mDragging is already false, so the handler accepts it.
					if (isMoveToEdge(event, mIsRight)) {
						// 靠边隐藏
						enablePullOver(false);
						mCanHide = true;
						Message message = mTimerHandler.obtainMessage();
						message.what = HANDLER_TYPE_HIDE_LOGO;
						mTimerHandler.sendMessage(message);
					} else {
						startTimerForHide();
					}

					controller.hideDropArea();

					// The returned hit-test decides the hide. The pref defaults to TRUE when
					// absent, and then the button is hidden directly; otherwise
					// JWXFloatHideActivity is started from the manager's activity.
					boolean pointInView = controller.refreshDropAreaState(event.getPosX(), event.getPosY());
					if (pointInView) {
						boolean isTurnOffActionHint = (Boolean) LocalStoreHolder.store.prefs
								.get("pref_turn_off_action_hint", Boolean.TRUE);
						if (isTurnOffActionHint) {
							//点击隐藏，禁用点击后悬浮窗的提示
							controller.hideFloatView();
						} else {
							SdkManager manager = SdkInstanceHolder.manager;
							Intent intent = new Intent(manager.getActivity(), JWXFloatHideActivity.class);
							manager.getActivity().startActivity(intent);
						}
					}

					break;
				case DRAG_MOVE:
					mDragging = true;
					// During moves only the edge latch and the drop-area highlight are updated.
					setMovingAtEdge(floatButton.isEdge(event));

					controller.refreshDropAreaState(event.getPosX(), event.getPosY());
					break;
				default:
					// Any other action hides both the button and the drop area.
					controller.hideFloatView();
					controller.hideDropArea();
					break;
			}
		}
	}


	/**
	 * Runs on the main looper, so the view changes triggered by Timer-thread ticks happen on the
	 * UI thread. It hides at most once each time mCanHide is armed.
	 */
	private final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				if (mCanHide && !mDragging) {
					mCanHide = false;
					floatButton.hideBackground(mIsRight);
					floatButton.toggleAlpha(true);
				}
			} else {
				super.handleMessage(msg);
			}
		}
	};

}
