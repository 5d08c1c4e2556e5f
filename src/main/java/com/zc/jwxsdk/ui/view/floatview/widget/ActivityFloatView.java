/*
 * A window-attached view the user can drag with a finger, which slides back to a screen edge when
 * released. When draggable, setContentView wraps the content in a FloatContainer. Its
 * onInterceptTouchEvent decides from the movement distance whether a press becomes a drag. Its
 * onTouchEvent then moves the window with setPos and reports start, move, drop and cancel through
 * one shared DragEvent to the OnDragListener. On release or cancel, moveToEdge animates the
 * window's x to the nearer edge and then plays a short shrink-and-recover squash on the content.
 * Positions are window LayoutParams values, converted to and from screen points by the base class
 * according to gravity.
 */
package com.zc.jwxsdk.ui.view.floatview.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.zc.jwxsdk.ui.view.floatview.SimpleEndListener;
import com.zc.jwxsdk.utils.DisplayUtils;

/**
 * Description: 可拖动、可自动贴边的悬浮窗基础类
 */

public abstract class ActivityFloatView extends ActivityWindowView {

    /**
     * One instance per drag. dragStart creates it and later callbacks change it in place, so a
     * listener that keeps the event sees those changes.
     */
    private DragEvent           currentEvent;
    //拖动事件回调函数
    private OnDragListener      dragCallback;
    //windowViewHolder viewGroup
    private FloatContainer      rootContainer;
    //屏幕宽度的中点
    private final int           middleX          = DisplayUtils.getScreenWidth() / 2;
    //满足拖动行为需要的——buttonFloat是否开启拖动状态
    private boolean             draggable        = true;
    //button 自动贴靠开关状态
    private boolean             enablePullOver   = true;
    //恢复动画的缩放系数
    private float               scaleFactor      = 1f;
    //贴边后恢复button原有大小
    private Animation           recoverAnimation;
    //贴边后缩小button
    private Animation           shrinkAnimation;

    public ActivityFloatView(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Also gates isMove, so a non-draggable view never starts a drag.
     */
    public boolean canUpdatePosition() {
        return draggable;
    }

    public int currentSide() {
        // The window's absolute x is compared with middleX: on a 1080 px screen, an x of 300 gives
        // LEFT and any x of 540 or more gives RIGHT.
        if (getAbsolutePos().x < middleX) {
            return Gravity.LEFT;
        } else {
            return Gravity.RIGHT;
        }
    }

    /**
     * 判定为拖动所需的最小移动距离
     */
    public int minMoveDistance() {
        // In pixels; isMove needs more than this on one axis, so a move of exactly 10 still counts
        // as a tap.
        return 10;
    }

    /**
     * 移动时，根据回调函数，对 currentEvent进行赋值，并调用监听的回调函数
     */
    private void dragCancel(float posX, float posY) {
        currentEvent.posX = posX;
        currentEvent.posY = posY;
        currentEvent.currentAction = DragEvent.Action.DRAG_CANCEL;
        listenerCallback(currentEvent);
    }

    /**
     * dragDrop, dragMoving and dragCancel reuse the event built by dragStart, keep startX/startY
     * and overwrite only the position and action.
     */
    private void dragDrop(float posX, float posY) {
        currentEvent.posX = posX;
        currentEvent.posY = posY;
        currentEvent.currentAction = DragEvent.Action.DRAG_DROP;
        listenerCallback(currentEvent);
    }

    private void dragMoving(float posX, float posY) {
        currentEvent.posX = posX;
        currentEvent.posY = posY;
        currentEvent.currentAction = DragEvent.Action.DRAG_MOVE;
        listenerCallback(currentEvent);
    }

    private void dragStart(float startX, float startY) {
        // The start point is the raw screen point where the drag threshold was crossed, not where
        // the finger first went down.
        currentEvent = new DragEvent();
        //start position
        currentEvent.startX = startX;
        currentEvent.startY = startY;
        //current position
        currentEvent.posX = startX;
        currentEvent.posY = startY;
        //current action: drag-start
        currentEvent.currentAction = DragEvent.Action.DRAG_START;
        listenerCallback(currentEvent);
    }

    public void enablePullOver(boolean enablePullOver) {
        this.enablePullOver = enablePullOver;
    }

    /**
     * windowViewHolder监听拖动事件的回调函数
     */
    private void listenerCallback(DragEvent event) {
        // With no listener set, drag events go nowhere, but dragging and edge docking still work.
        if (dragCallback != null) {
            dragCallback.onDrag(getContentView(), event);
        }
    }

    public boolean isPullOverEnable() {
        return enablePullOver;
    }

    /**
     * 贴边动画结束后回调
     */
    public void onPullOver() {

    }

    /**
     * Empty override of the base hook; setPos calls it after each window update, including every
     * frame of the edge animation.
     */
    @Override
    public void onUpdatePos(int x, int y, int gravity) {
    }

    /**
     * windowViewHolder-ViewGroup的视图设置
     * 1) 允许点击
     * 2) FrameLayout 清空
     */
    @Override
    public void setContentView(View popView) {
        // A null view drops the wrapper and clears the base view.
        if (popView == null) {
            if (rootContainer != null) {
                rootContainer.removeAllViews();
                rootContainer = null;
            }
            super.setContentView(null);
            return;
        }
        if (draggable) { //拖动状态为true
            // Clickable content takes ACTION_DOWN, so later events of the press still pass through
            // the container's onInterceptTouchEvent, where a drag is detected.
            if (!popView.isClickable()) {
                popView.setClickable(true);
            }
            // The old container lets go of its view first, so the same view can be wrapped again.
            if (rootContainer != null) {
                rootContainer.removeAllViews();
            }
            // A new wrapper each time, sized to its content so the window wraps the view.
            rootContainer = new FloatContainer(popView.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            rootContainer.addView(popView, params);
            // The shrink and recover animations run on mContentView, while the window itself holds
            // the container.
            rootContainer.mContentView = popView;
            // The base class now holds the container as attachView, so window position, gravity
            // and context queries all go through it.
            super.setContentView(rootContainer);
        } else {
            if (rootContainer != null) {
                rootContainer.removeAllViews();
                rootContainer = null;
            }
            // Non-draggable content is attached directly, without this class's touch handling.
            super.setContentView(popView);
        }
    }

    /**
     * 满足拖动行为需要的——buttonFloat是否开启拖动状态
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setOnDragListener(OnDragListener callback) {
        dragCallback = callback;
    }

    /**
     * 添加 view 到WindowManager
     */
    @Override
    public boolean showOnTopActivity(WindowManager.LayoutParams generateLayoutParams) {
        // Only delegates, passing the caller's params to the base show.
        return super.showOnTopActivity(generateLayoutParams);
    }

    /**
     * Coordinates are raw screen pixels from MotionEvent.getRawX/getRawY, not window positions.
     */
    public static class DragEvent {

        public enum Action {
            DRAG_START, DRAG_MOVE, DRAG_DROP, DRAG_CANCEL
        }

        private Action currentAction;
        private float  posX;
        private float  posY;
        private float  startX;
        private float  startY;

        public Action getAction() {
            return currentAction;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }
    }

    public interface OnDragListener {
        void onDrag(View view, DragEvent event);
    }

    @SuppressWarnings("RedundantIfStatement")
    public class FloatContainer extends FrameLayout {

        private View            mContentView;
        private float           mCurrentX;
        private float           mCurrentY;
        /**
         * Once true it stays true until the next down or cancel, so the threshold is not checked
         * again in the same gesture.
         */
        private boolean         mIntercepted;
        private float           mStartX;
        private float           mStartY;
        /**
         * True from down until dragStart has fired, so dragStart runs at most once per press.
         */
        private boolean         mActionNoneDrag;
        //是否处于拖动过程中
        private boolean         mIsDuringAction;
        /**
         * The finger's offset from the window's screen position at press time, kept so the window
         * does not jump under the finger while moving.
         */
        private float           mStartRelativeX;
        private float           mStartRelativeY;

        public FloatContainer(Context context) {
            super(context);
        }

        /**
         * 判断按下去后是否满足拖动行为要求
         * 即移动的距离大于 minMoveDistance()
         */
        private boolean isMove() {
            // From a down at (100,100), a move to (111,100) is a drag because 11 > 10, while
            // (110,110) is not.
            if (Math.abs(mCurrentX - mStartX) > minMoveDistance()
                    || Math.abs(mCurrentY - mStartY) > minMoveDistance()) {
                if (canUpdatePosition()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 抬起后，根据当前gravity通过windowManager把位置更新到靠左或者靠右
         * getWidth()为悬浮容器的宽
         * ActivityFloatView.this.getPosX() 为attachView的LayoutParams.x
         */
        private void moveToEdge() {
            // With docking off, the window stays where it was dropped.
            if (enablePullOver) {
                int gravity = ActivityFloatView.this.getGravity();
                int screenWidth = DisplayUtils.getScreenWidth();
                int toX;
                // x counts from the left edge for LEFT gravity, from the right edge for RIGHT, and
                // from the center otherwise. On a 1080 px screen, a 160 px container on the right
                // side with LEFT gravity therefore goes to 920.
                if (currentSide() == Gravity.RIGHT) {
                    if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                        toX = 0;
                    } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                        toX = screenWidth - getWidth();
                    } else {
                        toX = (screenWidth - getWidth()) / 2;
                    }
                } else {
                    if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                        toX = screenWidth - getWidth();
                    } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                        toX = 0;
                    } else {
                        // Negative so that a center-based x puts the container flush with the left
                        // edge; with 1080 and 160 this is -460.
                        toX = - (screenWidth - getWidth()) / 2;
                    }
                }
                // Animates only x, from the current LayoutParams value over 300 ms with
                // acceleration; each frame keeps the current y.
                ValueAnimator animator = ValueAnimator.ofInt(ActivityFloatView.this.getPosX(), toX);
                animator.setDuration(300L);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ActivityFloatView.this.setPos(
                                ((Integer) animation.getAnimatedValue()).intValue(),
                                ActivityFloatView.this.getPosY());
                    }
                });
                // The squash after docking runs only if the view is draggable when the drop
                // happens.
                if (draggable) {
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // onPullOver runs when the window has reached its edge, before the
                            // squash starts.
                            onPullOver();
                            // scaleSmall must run before startAnimation, because it is what builds
                            // shrinkAnimation.
                            scaleSmall();
                            rootContainer.mContentView.startAnimation(shrinkAnimation);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                animator.start();
            }
        }

        /**
         * Keeps the finger's press-time offset. A press at raw (500,800) on a window at (450,760)
         * gives an offset of (50,40), so a move to raw (300,900) puts the window's screen point at
         * (250,860), which getPosInWindow turns into LayoutParams x/y for the gravity.
         */
        @SuppressLint("RtlHardcoded")
        private void moveToPosition(MotionEvent event) {
            //手指当前位置-按下时手指相对窗口的偏移
            //getRawX() 获取相对屏幕的坐标
            //getX() 触摸点相对于其所在组件坐标系的坐标,当相对位置的原点是具体的某个View或ViewGroup的时用这个
            Point point = new Point(
                    (int) (event.getRawX() - mStartRelativeX),
                    (int) (event.getRawY() - mStartRelativeY));
            //获取 attachView.layoutParams.x / y 更新到点 point
            point = getPosInWindow(point);
            // setPos updates the window and calls onUpdatePos only when the position actually
            // changed.
            setPos(point.x, point.y);
        }

        private void recordStartPosition(MotionEvent event) {
            // Reads the window's LayoutParams, so the view must already be attached when a press
            // starts.
            Point absolutePos = getAbsolutePos();
            mStartRelativeX = // RawX:触摸事件相对于屏幕左上角的点的x;attachView Pos
                    event.getRawX() - absolutePos.x;
            mStartRelativeY =
                    event.getRawY() - absolutePos.y;
        }

        //依据贴靠方向恢复大小
        private void scaleRecover() {
            // Grows x back from 1 - 0.3 * scaleFactor to 1 over 50 ms, with the same
            // side-dependent pixel pivot as scaleSmall.
            recoverAnimation = new ScaleAnimation((1 - scaleFactor * 0.3f), 1f, 1f, 1f,
                    currentSide() == Gravity.LEFT
                            ? rootContainer.mContentView.getWidth()
                            : 0,
                    0);//缩放中心点
            recoverAnimation.setDuration(50L); //设置动画持续时间
        }

        //依据贴靠方向和 scale=0.7 开启缩小动画
        private void scaleSmall() {
            // Squashes the content horizontally to 70% over 50 ms and leaves y unscaled; the pivot
            // x is the content width on the left side and 0 on the right side.
            shrinkAnimation = new ScaleAnimation(1f, 0.7f, 1f, 1f, //四个值分别是X和Y方向开始的大小和结束的大小
                    currentSide() == Gravity.LEFT
                            ? rootContainer.mContentView.getWidth()
                            : 0,
                    0);//缩放中心点
            shrinkAnimation.setDuration(50L);
            shrinkAnimation.setAnimationListener(new SimpleEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // currentSide is read again here, so the recover pivot uses the side at the
                    // moment the shrink ends.
                    scaleRecover();
                    rootContainer.mContentView.startAnimation(recoverAnimation);
                }
            });
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        /**
         * 移动距离超过阈值后拦截事件，开始拖动
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // RawX:触摸事件相对于屏幕左上角的点的x
            mCurrentX = event.getRawX();
            mCurrentY = event.getRawY();

            // mCurrentX/mCurrentY are updated before the switch, so isMove and dragStart see the
            // newest raw point.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //用户按下
                    // A new press resets all gesture state, including a drag left unfinished.
                    mIntercepted = false;
                    mActionNoneDrag = true;
                    mIsDuringAction = false;
                    mStartX = mCurrentX;
                    mStartY = mCurrentY;
                    recordStartPosition(event); //记录触控点位置信息
                    break;

                case MotionEvent.ACTION_MOVE: //用户按下状态下移动
                case MotionEvent.ACTION_UP:
                    if (!mIntercepted) { //判定为拖动后不再重新判断
                        mIntercepted = isMove();
                    }
                    if (mIntercepted) {
                        if (mActionNoneDrag) { //每次按下后只调用一次
                            dragStart(mCurrentX, mCurrentY); //赋值给currentEvent
                            mActionNoneDrag = false;
                            mIsDuringAction = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (mIsDuringAction) {
                        dragCancel(mCurrentX, mCurrentY);
                    }
                    mIntercepted = false;
                    mActionNoneDrag = false;
                    mIsDuringAction = false;
                    break;
                default:
                    break;
            }
            // The bitwise OR still calls super every time. Returning true sends the rest of the
            // gesture to onTouchEvent, and the children receive ACTION_CANCEL.
            return super.onInterceptTouchEvent(event) | mIntercepted;
        }

        /**
         * 仅在拖动过程中处理移动和抬起，否则交给默认处理
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Outside a drag, touches on the container get FrameLayout's default handling.
            if (!mIsDuringAction) {
                return super.onTouchEvent(event);
            }
            mCurrentX = event.getRawX();
            mCurrentY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //do nothing
                    break;
                case MotionEvent.ACTION_MOVE:
                    //当手指移动的时候回调 打印的坐标就是手指触摸屏幕的坐标
                    moveToPosition(event); //更新windowViewHolder的位置
                    dragMoving(mCurrentX, mCurrentY);
                    break;
                case MotionEvent.ACTION_UP: //拖动后松手
                    //当手指离开屏幕的时候
                    moveToPosition(event); //窗口移动到手指所在点
                    dragDrop(mCurrentX, mCurrentY);
                    moveToEdge(); //开启自动贴靠时移动到边缘
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A gesture the system takes away ends like a drop where the finger last was.
                    dragCancel(mCurrentX, mCurrentY);
                    moveToEdge();
                    break;
                default:
                    break;
            }
            // Every event is consumed during a drag, so the gesture stays with this container.
            return true;
        }
    }
}
