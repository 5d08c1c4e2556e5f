/*
 * Builds a TitleView on a plain activity and checks that it inflates its own layout. The title
 * text lands in sdk_webTitle_tv_title, and the hex colour string becomes sdk_rl_title_root's
 * ColorDrawable: #FF3366 reads back as 0xFFFF3366, with the alpha filled in as FF. A click on
 * sdk_tv_titleBack runs the given listener.
 */
package com.zc.jwxsdk.ui.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.xy.game.Host;
import com.zc.jwxsdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleViewTest {

    @Test
    public void injectsItsLayoutAndShowsTitleColourAndBack() {
        new Host();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleView title = new TitleView(activity);
        title.setTitle("充值中心");
        title.setTitleColor("#FF3366");
        // A one-element array lets the lambda record the click.
        final boolean[] back = {false};
        title.setBackOnClickListener(v -> back[0] = true);

        assertEquals("充值中心", ((TextView) title.findViewById(id("sdk_webTitle_tv_title"))).getText().toString());
        assertEquals(0xFFFF3366, ((ColorDrawable) title.findViewById(id("sdk_rl_title_root")).getBackground()).getColor());
        assertTrue(title.findViewById(id("sdk_tv_titleBack")).performClick());
        assertTrue(back[0]);
    }

    private static int id(String name) {
        return ResourceUtils.getResourceId("id", name);
    }
}
