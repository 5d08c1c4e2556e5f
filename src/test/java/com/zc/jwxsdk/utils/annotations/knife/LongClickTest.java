/*
 * Declares one small class per base type the knife binds: an activity, a dialog and a custom view.
 * Each has a @Content layout and a @LongClick method on a view in that layout, and all count into
 * the static pressed. The test builds each one, performs a long click on the bound view and
 * expects it to report handled, then expects pressed to be 3.
 */
package com.zc.jwxsdk.utils.annotations.knife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.xy.game.Host;
import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.ui.view.CustomFrameLayout;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.LongClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A long press reaches the @LongClick method through each knife: activity, dialog and custom view. */
@RunWith(RobolectricTestRunner.class)
public class LongClickTest {

    /**
     * Shared by all three classes and bumped only by their methods, so 3 means each method was
     * reached once.
     */
    static int pressed;

    @Content("jwx_activity_float_hide")
    public static class Screen extends JWXBaseActivity {
        @LongClick("sdk_btn_floatHideCancel")
        boolean press(View view) {
            pressed++;
            return true;
        }
    }

    @Content("jwx_dialog_loading")
    public static class Box extends JWXBaseDialog {
        public Box(Context context) {
            super(context);
        }

        @LongClick("jwx_pb_loading")
        boolean press(View view) {
            pressed++;
            return true;
        }
    }

    @Content("jwx_view_wb_title")
    public static class Bar extends CustomFrameLayout {
        public Bar(Context context) {
            super(context, null);
        }

        @LongClick("sdk_tv_titleBack")
        boolean press(View view) {
            pressed++;
            return true;
        }
    }

    @Test
    public void longPressReachesTheAnnotatedMethod() {
        new Host();
        Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.findViewById(ResourceUtils.getResourceId("id", "sdk_btn_floatHideCancel")).performLongClick());
        Box box = new Box(screen);
        // show() runs the dialog's onCreate before the view is looked up.
        box.show();
        assertTrue(box.findViewById(ResourceUtils.getResourceId("id", "jwx_pb_loading")).performLongClick());
        Bar bar = new Bar(screen);
        // The bar is never attached to a window, yet the long click still reaches its method.
        assertTrue(bar.findViewById(ResourceUtils.getResourceId("id", "sdk_tv_titleBack")).performLongClick());
        assertEquals(3, pressed);
    }
}
