/*
 * Drives SdkManager through its real screens to check two kinds of session: token fast login
 * across restarts, and the timed health dialogs for a minor. Each test builds a game host, calls
 * initSdk and login, and signs in by tapping the account form. The saved token is then read from
 * LocalStoreHolder and CacheHolder. The minor tests move the main looper's clock forward with
 * idleUntil and read manager.tipsDialog, which holds the dialog currently shown. The last test
 * skips the screens and hands handleLoginResult a parsed UserResult directly.
 */
package com.zc.jwxsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.gson.Gson;
import com.xy.game.GameActivity;
import com.xy.game.Host;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.ui.dialog.JWXTipsDialog;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

/** Login sessions kept by SdkManager: the saved token's fast login, and a minor's health times. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerLoginTest {

    @Test
    public void secondLoginWithTheSavedTokenIsFastLogin() throws IOException {
        String uid = Host.account("player101", "secret101", true);
        Host host = Host.game().initSdk("G").login();
        accountLogin(host, "player101", "secret101");
        // The game learns the uid through the SdkLoginCallBack message. The seen log is the
        // assertion message, so a miss shows everything that happened.
        assertTrue(host.seen.toString(), host.saw("UnitySendMessage G SdkLoginCallBack {\"uid\":\"" + uid + "\""));
        String token = token();
        assertFalse(token.isEmpty());
        // The token is kept both in local prefs and in the in-memory cache, and the two must
        // agree.
        assertEquals(token, CacheHolder.mapCache.map.get("user_token"));

        // The app starts again: login() opens the SDK's screen as fast login, which signs in by
        // the saved token with no input.
        int byToken = Host.server.received("api/v1/login_by_user_token");
        Host again = new Host().launch().initSdk("G").login();
        assertTrue(again.seen.toString(), again.saw("screen JWXUserActivity"));
        assertEquals(byToken + 1, Host.server.received("api/v1/login_by_user_token"));
        assertTrue(again.seen.toString(), again.saw("UnitySendMessage G SdkLoginCallBack {\"uid\":\"" + uid + "\""));
        assertTrue(again.top() instanceof GameActivity);
        // The token login hands back a new token, which replaces the saved one and is not empty.
        assertNotEquals(token, token());
        assertFalse(token().isEmpty());

        // With no saved row to greet by name, the saved token still signs in.
        AccountDao.getInstance(again.top()).helper.execSql("delete from user_info", new String[0]);
        Host third = new Host().launch().initSdk("G").login();
        assertTrue(third.seen.toString(), third.saw("UnitySendMessage G SdkLoginCallBack {\"uid\":\"" + uid + "\""));
    }

    @Test
    public void minorGetsTheHealthTipsAtPreNotifyAndLeftTime() throws IOException {
        Host.account("player201", "secret201", false);
        Host host = Host.game().initSdk("G").login();
        accountLogin(host, "player201", "secret201");
        // The birth date is exactly seventeen years ago in yyyyMMdd form. It is placed between a
        // six-digit prefix and four more digits, making an eighteen-character id number that
        // certifies the user as a minor.
        String birth = LocalDate.now().minusYears(17).format(DateTimeFormatter.BASIC_ISO_DATE);
        host.type("sdk_et_realName", "李四").type("sdk_et_idCard", "110101" + birth + "1234");
        // before and after bracket the tap, because the timers start at some point during it. Each
        // deadline is checked one millisecond before before+delay, where nothing may have shown,
        // and at after+delay, where it must have shown.
        long before = SystemClock.uptimeMillis();
        host.tap("sdk_btn_auth_confirm");
        long after = SystemClock.uptimeMillis();
        SdkManager manager = SdkInstanceHolder.manager;
        assertTrue(host.top() instanceof GameActivity);
        assertNull(manager.tipsDialog);

        // The stand-in gives a minor left_time 3600 s and pre_notify_time 300 s.
        idleUntil(before + 3300_000 - 1);
        assertNull(manager.tipsDialog);
        idleUntil(after + 3300_000);
        JWXTipsDialog pre = manager.tipsDialog;
        assertTrue(pre.isShowing());
        // The text names 5 minutes, matching the 300 s notice. The cancel button is hidden, so the
        // player can only acknowledge.
        assertEquals("您今日的游戏时间还剩5分钟", pre.tvTipsContent.getText().toString());
        assertEquals(View.GONE, pre.btnDisAgreed.getVisibility());

        idleUntil(before + 3600_000 - 1);
        assertSame(pre, manager.tipsDialog);
        // At 3,600,000 ms the time is used up. The pre-notify dialog is closed and replaced by one
        // that also shows the cancel button.
        idleUntil(after + 3600_000);
        JWXTipsDialog left = manager.tipsDialog;
        assertFalse(pre.isShowing());
        assertTrue(left.isShowing());
        assertEquals("您当前为未成年人账号，现在是健康保护时段，您今日的游戏时间已用完，请注意休息", left.tvTipsContent.getText().toString());
        assertEquals(View.VISIBLE, left.btnDisAgreed.getVisibility());

        // "切换账号" logs the minor out (the quit button beside it ends the process: not pressed).
        host.settle().tap("sdk_btn_agreed");
        assertTrue(host.saw("UnitySendMessage G SdkLogout"));
        // Logging out clears the saved token to the empty default.
        assertEquals("", token());
    }

    /** A certified minor with no time left today gets the no-time dialog at sign-in, and the game no login. */
    @Test
    public void minorWithNoTimeLeftGetsTheNoTimeDialog() {
        Host host = Host.game().initSdk("G").login();
        String left = "您当前为未成年人账号，现在是健康保护时段，您今日的游戏时间已用完，请注意休息";
        // A certified minor with left_time 0 and a left_msg. handleLoginResult must show that
        // message in a dialog instead of sending SdkLoginCallBack.
        SdkInstanceHolder.manager.handleLoginResult(new Gson().fromJson("{\"g_uid\":\"10009\",\"user_token\":\"t9\","
                + "\"is_certed\":1,\"is_infant\":1,\"infant\":{\"left_time\":0,\"left_msg\":\"" + left + "\"}}", UserResult.class));
        host.settle();
        JWXTipsDialog dialog = SdkInstanceHolder.manager.tipsDialog;
        assertTrue(dialog.isShowing());
        assertEquals(left, dialog.tvTipsContent.getText().toString());
        assertEquals(View.VISIBLE, dialog.btnDisAgreed.getVisibility());
        assertFalse(host.saw("UnitySendMessage G SdkLoginCallBack"));
    }

    private static void idleUntil(long uptime) {
        // Idles the main looper for the gap between the target uptime and now, running every task
        // that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(uptime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    private static String token() {
        // Reads user_token from local prefs, falling back to "" when nothing is saved.
        return LocalStoreHolder.store.prefs.get("user_token", "").toString();
    }

    private static void accountLogin(Host host, String name, String pwd) {
        // Switches to account login, ticks the agreement box, fills in name and password and
        // submits, in that order through the host's chain.
        host.tap("sdk_ll_loginType").tap("sdk_cb_isAgreed").type("sdk_et_account", name).type("sdk_et_accountPwd", pwd)
                .tap("sdk_btn_login");
    }

}
