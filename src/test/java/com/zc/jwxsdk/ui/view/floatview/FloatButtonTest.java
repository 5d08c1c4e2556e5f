/*
 * Checks the SDK's floating button, which sits over the game as a window. button() scans the
 * shadow window manager of the activity that SdkInstanceHolder.manager holds for a FloatContainer,
 * and dragToDropArea sends one down, move, move, up gesture to it. The button shows only after a
 * login, once the game is on top. When pref_turn_off_action_hint is false, a drop asks through
 * JWXFloatHideActivity; when it is true, the drop hides the button at once. A hidden button
 * returns on the game's next pause and resume. SdkFloatButton.setContentView is also called twice
 * with one view.
 */
package com.zc.jwxsdk.ui.view.floatview;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xy.game.GameActivity;
import com.xy.game.Host;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.ui.activity.JWXFloatHideActivity;
import com.zc.jwxsdk.ui.view.floatview.widget.ActivityFloatView;
import com.zc.jwxsdk.ui.view.floatview.widget.SdkFloatButton;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    @Test
    public void shownWhenTheGameResumesAfterLoginAndDropAreaHidesItOrAsks() {
        Host host = Host.game().initSdk("GameManager");
        assertNull("no button before login", button());
        // The newest activity controller is the game; a pause and resume without a login still
        // shows no button.
        ActivityController<?> game = host.stack.get(host.stack.size() - 1);
        game.pause().resume();
        host.settle();
        assertNull("no button before login", button());

        // the login screen closes and the game comes back with the button over it
        host.register();
        assertTrue(host.top() instanceof GameActivity);
        View button = button();
        assertNotNull("button over the game", button);

        // With the hint on, the drop asks first: cancel keeps the button, confirm resets its place.
        LocalStoreProvider store = LocalStoreHolder.store;
        // Setting the hint pref to false forces the drop to ask first.
        store.prefs.put("pref_turn_off_action_hint", false);
        dragToDropArea(host, button);
        assertTrue(host.top() instanceof JWXFloatHideActivity);
        host.tap("sdk_btn_floatHideCancel");
        assertTrue(host.top() instanceof GameActivity);
        assertSame(button, button());
        // floatY is no longer 0, so the dragged place was saved even though the drop was
        // cancelled.
        assertNotEquals("place kept after the drag", 0, store.prefs.get("floatY", 0));

        dragToDropArea(host, button);
        host.tap("sdk_btn_floatHideConfirm");
        assertTrue(host.top() instanceof GameActivity);
        // Confirm resets both saved coordinates to 0 and leaves the hint false. The read defaults
        // of -1 and true mean a missing key would fail these checks.
        assertEquals(0, store.prefs.get("floatX", -1));
        assertEquals(0, store.prefs.get("floatY", -1));
        assertEquals(false, store.prefs.get("pref_turn_off_action_hint", true));

        // With the hint off, the drop hides it at once, and the next resume of the game shows it again.
        store.prefs.put("pref_turn_off_action_hint", true);
        dragToDropArea(host, button);
        assertNull("the drop hides it", button());
        game.pause().resume();
        host.settle();
        assertNotNull(button());

        // The same content set twice is wrapped again, not refused for still having its old parent.
        SdkFloatButton twice = new SdkFloatButton(new AttachViewController(), host.top());
        View content = new View(host.top());
        twice.setContentView(content);
        twice.setContentView(content);
        assertSame(twice.getContentView(), content.getParent());
    }

    /** The float button's window on the game, or null. */
    private static View button() {
        // Shadow.extract gives Robolectric's shadow of that window manager, whose getViews lists
        // every view added as a window.
        ShadowWindowManagerImpl windows = Shadow.extract(SdkInstanceHolder.manager.getActivity().getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof ActivityFloatView.FloatContainer) return view;
        }
        return null;
    }

    /** A finger on the button, moved to the drop area at the bottom centre of the 320x470 screen. */
    private static void dragToDropArea(Host host, View button) {
        // One downTime for all four events makes them a single gesture.
        long down = SystemClock.uptimeMillis();
        // The screen point runs from the left middle to (160, 450): the horizontal centre of the
        // 320-wide screen, near its 470 bottom. The last move and the up share a point.
        float[][] path = {{20, 235}, {90, 340}, {160, 450}, {160, 450}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < path.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], path[i][0], path[i][1], 0);
            event.setLocation(21, 21); // on the button's icon; the raw (screen) point moves
            button.dispatchTouchEvent(event);
            event.recycle();
        }
        host.settle();
    }
}
