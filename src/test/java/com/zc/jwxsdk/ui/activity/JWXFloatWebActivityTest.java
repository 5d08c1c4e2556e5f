/*
 * Starts JWXFloatWebActivity over the game screen and checks that its first content child holds a
 * JWXWebView filling the layout with JavaScript on. It then stops the screen and checks that
 * JavaScript is off both in that web view and in one built on a ContextThemeWrapper of the
 * activity. This shows the web view follows its activity even through a wrapped context.
 */
package com.zc.jwxsdk.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.xy.game.Host;
import com.zc.jwxsdk.ui.view.webview.JWXWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JWXFloatWebActivityTest {

    @Test
    public void showsItsWebViewLayout() {
        Host host = Host.game();
        host.top().startActivity(new Intent(host.top(), JWXFloatWebActivity.class));
        host.settle();
        Activity top = host.top();
        assertTrue(top instanceof JWXFloatWebActivity);
        // The content frame's first child is the activity's layout, and the web view is that
        // layout's first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
        JWXWebView web = (JWXWebView) layout.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Built on a themed wrapper of the screen, it still follows the screen: paused when it stops.
        JWXWebView wrapped = new JWXWebView(new ContextThemeWrapper(top, 0));
        // The last entry of host.stack is the top activity, driven through pause and then stop.
        host.stack.get(host.stack.size() - 1).pause().stop();
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertFalse(wrapped.getSettings().getJavaScriptEnabled());
    }
}
