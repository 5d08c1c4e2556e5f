/*
 * Drives GameActivity's static entry points under Robolectric through Host, which plays the
 * device, the screens and a test server. The checks cover the messages the game receives through
 * UnityPlayer, the values left in the local store and the request bodies the server logged. Server
 * logs are cleared just before the counts that matter, so earlier login or activation traffic
 * doesn't leak into them. Role-report parsing is also checked: bad input reaches the game as a
 * failure message and never becomes a request.
 */
package com.xy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;

import com.tool.xxpermissions.OnPermissionCallback;
import com.tool.xxpermissions.PermissionFragmentFactory;
import com.unity3d.player.UnityPlayer;
import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.manager.ExitDismissListener;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.ui.dialog.JWXTipsDialog;
import com.zc.jwxsdk.utils.PermissionState;
import com.zc.jwxsdk.utils.PermissionStateHolder;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The game's calls through GameActivity's static methods, and ChannelSdk's role-report parsing. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Start of the message the game receives when a role report can't be parsed; the check further
     * down expects an exception class and its message after it.
     */
    private static final String FAIL = "UnitySendMessage GameManager SdkReportRoleInfoFail";

    /**
     * Builds a complete role report in which only ReportId and RoleLevel vary, both as strings,
     * while RoleCreateTime is a number. The server field is spelled SeverId, and one bad case
     * below renames it to ServerId to make parsing fail.
     */
    private static String role(String reportId, String level) {
        return "{\"ReportId\":\"" + reportId + "\",\"RoleId\":\"r1\",\"RoleName\":\"勇者\",\"RoleLevel\":\"" + level
                + "\",\"SeverId\":\"1\",\"ServerName\":\"一区\",\"RoleCreateTime\":1765800000,\"RoleBalance\":0,\"RoleVipLevel\":0}";
    }

    /** A new account through the login screen's register and real-name form, as examples/play.txt. */
    private static Host loggedIn() {
        Host host = Host.game().initSdk("GameManager").register();
        // The expected text stops right after the uid's closing quote, so the rest of the login
        // message isn't compared.
        assertTrue(host.saw("UnitySendMessage GameManager SdkLoginCallBack {\"uid\":\"" + SdkInstanceHolder.manager.gUid + "\""));
        return host;
    }

    /** Bodies (decoded) the server received on path since the log was last cleared. */
    private static List<String> sent(String path) {
        List<String> out = new ArrayList<>();
        // Request bodies arrive URL-encoded, so they are decoded as UTF-8 before the tests search
        // them for JSON fields.
        for (String body : Host.server.bodies(path)) out.add(URLDecoder.decode(body, StandardCharsets.UTF_8));
        return out;
    }

    private static List<String> logTypes() {
        List<String> types = new ArrayList<>();
        // The regex keeps only the lowercase letters and underscores after log_type=, so a body
        // holding log_type=enter_server&data=... yields enter_server.
        for (String body : sent("api/v1/log_common")) types.add(body.replaceAll(".*log_type=([a-z_]*).*", "$1"));
        Collections.sort(types); // reports go out concurrently: the server may get them in either order
        return types;
    }

    @Test
    public void startConsentAgreeReachesGame() {
        // From a cold launch: agree to the privacy guide, then to the device-info tips, and the
        // game Activity must be the only one left on the stack.
        Host host = new Host().launch();
        assertTrue(host.saw("dialog JWXProtocolsGuideDialog [个人信息保护指引]"));
        host.tap("sdk_btn_agreed");
        // Agreeing stores is_agree as a Boolean; the false default makes the lookup typed, so an
        // unset key would read false.
        assertEquals(true, LocalStoreHolder.store.prefs.get("is_agree", false));
        assertTrue(host.saw("dialog JWXTipsDialog [设备信息收集说明]"));
        host.tap("sdk_btn_agreed");
        assertTrue(host.saw("permission request answered granted"));
        assertTrue(host.top() instanceof GameActivity);
        // A stack of size 1 shows the splash no longer sits below the game.
        assertEquals(1, host.stack.size());
        // activation took the server's protocol pages
        assertTrue(((String) LocalStoreHolder.store.prefs.get("agreementUrl", "")).startsWith(Host.server.baseUrl()));
    }

    @Test
    public void consentDisagreeOffersQuitOrContinue() {
        // Disagreeing leaves is_agree false and replaces the guide with a reminder whose two
        // buttons reuse the same view ids with new labels.
        Host host = new Host().launch().tap("sdk_btn_disagreed");
        assertTrue(host.saw("dialog JWXTipsDialog [温馨提示] [请您阅读并同意《用户协议》"));
        assertEquals(false, LocalStoreHolder.store.prefs.get("is_agree", false));
        Button quit = host.view("sdk_btn_disagreed");
        assertEquals("退出游戏", quit.getText().toString());
        assertTrue(quit.hasOnClickListeners()); // ends the process: not clicked here
        assertEquals("同意并继续", ((Button) host.view("sdk_btn_agreed")).getText().toString());
        // Agreeing from the reminder follows the same path as agreeing the first time: consent is
        // stored, then the device-info tips appear.
        host.tap("sdk_btn_agreed");
        assertEquals(true, LocalStoreHolder.store.prefs.get("is_agree", false));
        assertTrue(host.saw("dialog JWXTipsDialog [设备信息收集说明]"));
        host.tap("sdk_btn_agreed");
        assertTrue(host.top() instanceof GameActivity);
    }

    /** The permission tips ask once for all their dialogs: when each is agreed, never after a refusal, at once with none. */
    @Test
    public void permissionTipsAskOnceForAllTheirDialogs() {
        Host host = Host.game();
        PermissionState state = PermissionStateHolder.state;
        List<String> told = new ArrayList<>();
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                told.add("granted");
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                told.add("denied");
            }
        };
        List<String> phone = Arrays.asList(Manifest.permission.READ_PHONE_STATE);
        Map<String, String> tips = new LinkedHashMap<>();
        tips.put("设备信息收集说明", "a");
        tips.put("存储权限说明", "b");
        // Two tips are set, and the test takes the last two shown dialogs as the first and second
        // tip; the LinkedHashMap keeps their order fixed.
        state.tipsMap = tips;
        for (boolean firstAgreed : new boolean[]{true, false}) {
            told.clear();
            state.interceptor.launchPermissionRequest(host.top(), phone, new PermissionFragmentFactory(), null, callback);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            JWXTipsDialog first = (JWXTipsDialog) shown.get(shown.size() - 2);
            (firstAgreed ? first.btnAgreed : first.btnDisAgreed).performClick();
            ((JWXTipsDialog) shown.get(shown.size() - 1)).btnAgreed.performClick();
            // settle lets the permission answer arrive before it is checked.
            host.settle();
            // Exactly one answer per round: granted when the first tip was agreed, denied when it
            // was refused, even though the second was agreed afterwards.
            assertEquals(Arrays.asList(firstAgreed ? "granted" : "denied"), told);
        }
        told.clear();
        // With an empty map no tip dialog is shown, and the request goes straight through to
        // granted.
        state.tipsMap = new LinkedHashMap<>();
        state.interceptor.launchPermissionRequest(host.top(), phone, new PermissionFragmentFactory(), null, callback);
        host.settle();
        assertEquals(Arrays.asList("granted"), told);
    }

    @Test
    public void initSdkAnswersTrueAndStateOne() {
        Host host = Host.game();
        // Before initSdk the state reads 0. After the server round trip it must read 1, with the
        // activation's adv_id stored and the returned config loaded into SdkFlags and SdkManager.
        assertEquals(0, GameActivity.getSdkInitStat());
        GameActivity.initSdk("GameManager");
        host.settle();
        assertTrue(host.saw("UnitySendMessage GameManager SdkInitResult true"));
        assertEquals(1, GameActivity.getSdkInitStat());
        assertFalse(((String) LocalStoreHolder.store.prefs.get("adv_id", "")).isEmpty());
        assertTrue(SdkFlags.tapLoginEnabled);
        assertFalse(SdkManager.adConfig.app_id.isEmpty());
    }

    @Test
    public void logoutTellsTheGameOnce() {
        Host host = loggedIn();
        GameActivity.logout();
        host.settle();
        assertTrue(host.saw("UnitySendMessage GameManager SdkLogout"));
        // Logout writes an empty token; the "x" default tells a key set to empty apart from a
        // missing one.
        assertEquals("", LocalStoreHolder.store.prefs.get("user_token", "x"));
        // Counting every game message before the second logout shows that logging out while nobody
        // is signed in sends the game nothing.
        int told = UnityPlayer.messages.size();
        GameActivity.logout();
        host.settle();
        assertEquals(told, UnityPlayer.messages.size());
    }

    @Test
    public void enterServerReportsRoleHeartbeatAndChecksOrders() {
        Host host = loggedIn();
        String uid = SdkInstanceHolder.manager.gUid;
        OrderDao orders = OrderDao.getInstance(host.top());
        // Plants an order row for this uid straight into order_info, with its arguments passed
        // through UserDatabaseHelper.encryptArgs, so entering the server has an order to check.
        orders.helper.execSql("insert into order_info(uid,order_id) values(?,?)", UserDatabaseHelper.encryptArgs(uid, "unknown1"));
        // Clearing the log drops the login's requests, so the counts below cover only the role
        // report.
        Host.server.log.clear();
        GameActivity.reportRoleInfo(role("1", "3"));
        host.settle();
        // ReportId "1" maps to the enter_server log type.
        assertEquals(Arrays.asList("enter_server"), logTypes());
        String data = sent("api/v1/log_common").get(0);
        // The role level goes out as the JSON number 3 although the report gave it as the string
        // "3".
        assertTrue(data, data.contains("\"g_uid\":\"" + uid + "\"") && data.contains("\"role_level\":3"));
        // Entering a server also sends one heartbeat at once and one order check.
        assertEquals(1, Host.server.received("api/v1/log_online"));
        assertEquals(1, Host.server.received("api/v1/check_order"));
        // the server does not know the order (4301): it leaves the local store
        try (Cursor left = orders.helper.query("select * from order_info", null)) {
            assertEquals(0, left.getCount());
        }
        // One minute of main-looper time must produce exactly one more heartbeat, bringing
        // log_online to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        host.settle();
        assertEquals(2, Host.server.received("api/v1/log_online"));
        assertFalse(host.saw(FAIL));
    }

    @Test
    public void roleReportIdsMapToTypesAndBadFieldsFail() {
        Host host = Host.game().initSdk("GameManager");
        Host.server.log.clear();
        // ReportIds 4 and 5 map to create_role and role_upgrade; unlike enter_server, neither
        // starts the heartbeat.
        GameActivity.reportRoleInfo(role("4", "1"));
        GameActivity.reportRoleInfo(role("5", "2"));
        host.settle();
        assertEquals(Arrays.asList("create_role", "role_upgrade"), logTypes());
        assertEquals(0, Host.server.received("api/v1/log_online"));
        // Each bad input breaks parsing in its own way: malformed JSON, empty text, a non-numeric
        // ReportId or RoleLevel, a missing RoleId, a string creation time, and the SeverId key
        // spelled ServerId.
        String[] bad = {"{", "", role("one", "1"), role("1", "high"), role("1", "1").replace("\"RoleId\":\"r1\",", ""),
                role("1", "1").replace("1765800000", "\"soon\""), role("1", "1").replace("\"SeverId\"", "\"ServerId\"")};
        for (String json : bad) GameActivity.reportRoleInfo(json);
        host.settle();
        int fails = 0;
        // Every bad input must reach the game as FAIL followed by a JSON or NumberFormat
        // exception, one line each.
        for (String line : host.seen) if (line.matches(FAIL + " (org.json.JSON|java.lang.NumberFormat)Exception: .*")) fails++;
        assertEquals(bad.length, fails);
        // The count stays at the two good reports, so none of the bad inputs produced a request.
        assertEquals(2, Host.server.received("api/v1/log_common"));
    }

    @Test
    public void backShowsExitDialogAndCancelKeepsTheGame() throws Exception {
        Host host = Host.game().initSdk("GameManager");
        host.back();
        // Back on the game shows the exit confirmation; the expected line lists its title,
        // question, cancel text and confirm text in that order.
        assertTrue(host.saw("dialog JWXTipsDialog [退出游戏] [确定要退出游戏吗！] [取消] [退出游戏]"));
        JWXTipsDialog dialog = (JWXTipsDialog) ShadowDialog.getLatestDialog();
        // Reflection reads the dialog's private dismiss callback to prove that confirm is wired to
        // ExitDismissListener without clicking it.
        Field callback = JWXTipsDialog.class.getDeclaredField("mDismissCallback");
        callback.setAccessible(true);
        // confirm runs ExitDismissListener.isAgreed(true), which is System.exit: not clicked here
        assertTrue(callback.get(dialog) instanceof ExitDismissListener);
        assertTrue(dialog.btnAgreed.hasOnClickListeners());
        // Cancel closes the dialog and leaves the game on top and not finishing.
        host.tap("sdk_btn_disagreed");
        assertFalse(dialog.isShowing());
        assertTrue(host.top() instanceof GameActivity);
        assertFalse(host.top().isFinishing());
    }
}
