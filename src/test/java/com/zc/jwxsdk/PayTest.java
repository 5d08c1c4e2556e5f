/*
 * Runs payment and ad reward after player() has a logged-in account. A pay goes
 * GameActivity.startPay, then JWXPayActivity, a pay type row and confirm, then JWXPayWebActivity;
 * closing the page through the JsBridge, or coming back from an outside app, triggers check_order,
 * and the result is told as a UnitySendMessage line. payTaskRules calls JWXSdk.pay directly and
 * reads the toast each refused request leaves, with callbacks collected in the static results
 * list. Each request first sets lastCheckTime to 0, so the 1000 ms window does not refuse it.
 */
package com.zc.jwxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.xy.game.GameActivity;
import com.xy.game.Host;
import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.js.JsBridge;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.ui.activity.JWXPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** Pay and ad reward, and the checks PayTask and AdShowTask make first. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String PAY = "{\"PayType\":2,\"ProductId\":\"gem6\",\"ProductName\":\"60钻石\","
            + "\"ProductDesc\":\"d\",\"Money\":\"6\",\"RoleId\":\"r1\",\"RoleName\":\"勇者\",\"Level\":\"1\","
            + "\"ServerId\":\"1\",\"ServerName\":\"一区\",\"cp_order_on\":\"cp1\",\"Extension\":\"\"}";
    /**
     * The same order with PayType 1, which the tests show goes out as pay_code=ad_reward.
     */
    private static final String AD = PAY.replace("\"PayType\":2", "\"PayType\":1");

    /** Consent, init, and a new account registered and certified on the login screen. */
    private static Host player() {
        // register() leaves the account logged in; the callback line confirms it before any pay
        // starts.
        Host h = Host.game().initSdk("G").register();
        assertTrue(h.saw("UnitySendMessage G SdkLoginCallBack"));
        return h;
    }

    private static Host startPay(Host h, String json) {
        // A last check at time 0 is far outside the window, so this request is never refused as
        // too frequent.
        SdkManager.lastCheckTime = 0;
        GameActivity.startPay(json);
        return h.settle();
    }

    private static String lastPost(String path) {
        List<String> bodies = Host.server.bodies(path);
        // The newest body sent to the path, or null if none.
        return bodies.isEmpty() ? null : bodies.get(bodies.size() - 1);
    }

    private static JsBridge bridge(Host h) {
        // The pay page's WebView exposes its bridge under "jwx"; tests call its methods as the
        // page's script would.
        return (JsBridge) shadowOf((WebView) h.view("sdk_web_pay")).getJavascriptInterface("jwx");
    }

    /** Opens the pay web page for the pay type in row `row` and gives its order id. */
    private static String toPayWeb(Host h, String json, int row) {
        startPay(h, json);
        assertTrue(h.top() instanceof JWXPayActivity);
        RecyclerView types = h.view("sdk_rv_payType");
        assertEquals(2, types.getChildCount());
        // Row 1 leads to pay_code=wxpay_h5 in pay(); the screen must list exactly two types.
        types.getChildAt(row).performClick();
        h.settle().tap("sdk_btn_confirmPay");
        assertEquals("JWXPayWebActivity", h.top().getClass().getSimpleName());
        // The order id reaches the web screen as an intent extra, and tests use it for markPaid
        // and links.
        return h.top().getIntent().getStringExtra("orderId");
    }

    @Test
    public void pay() {
        Host h = player();
        String order = toPayWeb(h, PAY, 1);
        assertTrue(lastPost("api/v1/pre_order").contains("amt=6.00"));
        assertTrue(lastPost("api/v1/get_pay_param").contains("pay_code=wxpay_h5"));
        // Marked paid before the page closes, so the check_order that closing triggers finds it
        // paid.
        Host.server.markPaid(order);
        bridge(h).closeWeb();
        h.settle();
        assertTrue(lastPost("api/v1/check_order").contains("my_order_id=" + order));
        assertTrue(h.seen.contains("UnitySendMessage G SdkPaySuccess " + PAY));
        assertFalse(h.saw("UnitySendMessage G SdkPayFail"));
        assertTrue(h.top() instanceof GameActivity);
    }

    @Test
    public void payScreenAndWebPageOutcomes() {
        Host h = player();
        // cancel on the pay screen, by back key and by the close icon
        startPay(h, PAY).back();
        // remove returns true only if the line was there, and removing it lets the next check
        // prove that the second cancel is reported again.
        assertTrue(h.seen.remove("UnitySendMessage G SdkPayFail -2|取消支付"));
        startPay(h, PAY).tap("sdk_iv_titleIcon");
        assertTrue(h.seen.remove("UnitySendMessage G SdkPayFail -2|取消支付"));
        assertTrue(h.top() instanceof GameActivity);

        // the page closes while the order is unpaid
        toPayWeb(h, PAY, 0);
        bridge(h).closeWeb();
        h.settle();
        // Closing the page on an unpaid order reports code 1.
        assertTrue(h.seen.contains("UnitySendMessage G SdkPayFail 1|待支付"));

        // outWeb opens its url outside the app; http links stay in the page
        toPayWeb(h, PAY, 0);
        String out = "https://pay.example/cashier";
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(out)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Registers an app for the browsable intent so the VIEW intent resolves; it reaches
        // Host.otherIntents because it names no component in this package.
        installApp(browse);
        bridge(h).outWeb("{\"url\":\"" + out + "\"}");
        h.settle();
        assertTrue(h.saw("intent android.intent.action.VIEW " + out));
        WebView web = h.view("sdk_web_pay");
        // An https link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, out));

        // weixin:// without WeChat installed cancels
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        h.settle();
        assertTrue(h.saw("toast [未安装微信！]"));
        assertTrue(h.seen.remove("UnitySendMessage G SdkPayFail -2|取消支付"));
        assertTrue(h.top() instanceof GameActivity);

        // alipays:// with Alipay installed goes to Alipay; coming back checks the order
        String order = toPayWeb(h, PAY, 0);
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")));
        web = h.view("sdk_web_pay");
        String link = "alipays://platformapi/startApp?appId=20000067&orderId=" + order;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        h.settle();
        assertTrue(h.saw("intent android.intent.action.VIEW " + link));
        // Nothing is told while the player is away in the other app.
        assertFalse(h.saw("UnitySendMessage G SdkPaySuccess"));
        Host.server.markPaid(order);
        ActivityController<?> page = h.stack.get(h.stack.size() - 1);
        // Pausing and resuming the top controller plays the player coming back, which makes the
        // page check the order it just marked paid.
        page.pause().resume();
        h.settle();
        assertTrue(h.seen.contains("UnitySendMessage G SdkPaySuccess " + PAY));
        assertTrue(h.top() instanceof GameActivity);
    }

    private static void installApp(Intent intent) {
        // A ResolveInfo for an app in another package; the package manager then resolves the given
        // intent to it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.app";
        info.activityInfo.name = "com.other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static PayParams params(String amt) {
        // Every field the pay checks require is set; only the amount varies.
        PayParams p = new PayParams();
        p.amt = amt;
        p.product_id = "gem6";
        p.product_name = "60钻石";
        p.server_id = "1";
        p.server_name = "一区";
        p.role_id = "r1";
        p.role_name = "勇者";
        p.cp_order_id = "cp1";
        return p;
    }

    /**
     * Static, so it lives across tests in this class; payTaskRules expects it still empty after
     * all its refused requests.
     */
    private static final List<String> results = new ArrayList<>();
    private static final OnPayCallback CALLBACK = Host.payRecorder(results);

    /** Runs one PayTask now (outside the 1-second window if `fresh`) and gives the toast it left. */
    private static String pay(PayParams p, boolean fresh) {
        // With fresh false the caller's lastCheckTime is kept, which lets the 1000 ms window be
        // tested.
        if (fresh) SdkManager.lastCheckTime = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Toasts counted before the call, so a request that shows none returns null.
        int toasts = shadowOf(app).getShownToasts().size();
        JWXSdk.getInstance().pay(p, CALLBACK);
        // Runs only the main looper, not the network, so the toast is read before any request
        // could finish.
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> shown = shadowOf(app).getShownToasts();
        if (shown.size() == toasts) return null;
        // The toast's text is read from its custom view's sdk_tv_toastMsg.
        return ((TextView) shown.get(shown.size() - 1).getView().findViewById(
                app.getResources().getIdentifier("sdk_tv_toastMsg", "id", app.getPackageName()))).getText().toString();
    }

    @Test
    public void payTaskRules() throws Exception {
        Host h = player();
        int orders = Host.server.received("api/v1/pre_order");
        // each check refuses with a toast and sends nothing
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network gives the network error toast; the saved info is put back so later
        // requests go through.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接错误，请检查网络！", pay(params("6"), true));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("参数错误！", pay(null, true));
        assertEquals("请传入正常价格！", pay(params(""), true));
        // Both an empty amount and 0.009 get the price toast.
        assertEquals("请传入正常价格！", pay(params("0.009"), true));
        String[][] required = {{"product_id", "商品id不能为空！"}, {"server_id", "游戏服务器id不能为空！"},
                {"server_name", "游戏服务器名称不能为空！"}, {"role_id", "玩家角色id不能为空！"},
                {"role_name", "玩家角色名称不能为空！"}};
        for (String[] field : required) {
            PayParams p = params("6");
            // Each required public field is set to null on a fresh params, one at a time, and must
            // give its own message.
            PayParams.class.getField(field[0]).set(p, null);
            assertEquals(field[1], pay(p, true));
        }
        SdkFlags.payDisabled = 1;
        assertEquals("已禁止支付！", pay(params("6"), true));
        SdkFlags.payDisabled = 0;

        // the 1-second window: a request within 1000 ms of the last is refused and restarts it
        long now = System.currentTimeMillis();
        // A last check at now puts this request inside the window; it is refused and the check
        // time moves to the request's time, so the window restarts.
        SdkManager.lastCheckTime = now;
        assertEquals("操作太频繁，请稍后再试！", pay(params("6"), false));
        assertTrue(SdkManager.lastCheckTime >= now);
        // 1001 ms ago is just outside the window, so the request gets past it to the amount check,
        // and its time is recorded there too.
        SdkManager.lastCheckTime = System.currentTimeMillis() - 1001;
        assertEquals("请传入正常价格！", pay(params(""), false));
        assertTrue(SdkManager.lastCheckTime >= now);
        h.settle();
        // No refused request sent a pre-order, and no callback was called.
        assertEquals(orders, Host.server.received("api/v1/pre_order"));
        assertTrue(results.isEmpty());

        // the amount goes out rounded half up to two decimals, and signed; a double tap sends once
        h.seen.clear();
        SdkManager.lastCheckTime = 0;
        // The first call passes with lastCheckTime 0 and records its time; the second comes within
        // 1000 ms and is refused with a toast, so exactly one pre_order is sent.
        JWXSdk.getInstance().pay(params("2.005"), CALLBACK);
        JWXSdk.getInstance().pay(params("2.005"), CALLBACK);
        h.settle();
        assertTrue(h.saw("toast [操作太频繁，请稍后再试！]"));
        assertEquals(orders + 1, Host.server.received("api/v1/pre_order"));
        String body = lastPost("api/v1/pre_order");
        // 2.005 rounded half up to two decimals is 2.01, and the pay screen shows the same amount.
        assertTrue(body, body.contains("amt=2.01"));
        assertEquals("还需支付：¥ 2.01", ((TextView) h.view("sdk_tv_realPay")).getText().toString());
        TreeMap<String, String> form = new TreeMap<>();
        // Splits the body into decoded pairs; the TreeMap keeps keys in sorted order for the
        // signature text.
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String sign = form.remove("sign");
        StringBuilder text = new StringBuilder();
        // The signed text is each sorted "key=value&", trailing & included, then the client key
        // from the manifest meta-data jwx_client_key.
        form.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        String key = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("jwx_client_key");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((text + key).getBytes("UTF-8"));
        assertTrue(form.containsKey("amt") && form.containsKey("gid"));
        // The sign must equal the MD5 of that text as 32 lowercase hex digits; %032x keeps any
        // leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void adReward() {
        Host h = player();
        startPay(h, AD);
        assertTrue(lastPost("api/v1/pre_order").contains("pay_code=ad_reward"));
        // the video plays on the ad's own screen; when the game comes back, the reward is told once
        int adShown = h.seen.indexOf("screen RewardVideoActivity");
        int adDone = h.seen.indexOf("finished RewardVideoActivity");
        int told = h.seen.indexOf("UnitySendMessage G SdkPaySuccess " + AD);
        assertTrue(h.seen.toString(), adShown >= 0 && adShown < adDone && adDone < told);
        assertTrue(h.top() instanceof GameActivity);
        // Another pause and resume must not tell the reward again, so the line appears exactly
        // once.
        h.stack.get(h.stack.size() - 1).pause().resume();
        h.settle();
        assertEquals(1, h.seen.stream().filter(("UnitySendMessage G SdkPaySuccess " + AD)::equals).count());
    }

    @Test
    public void adFailureAndAdsOff() {
        Host h = player();
        // An empty ad position makes the ad load fail: a toast, and a fail with code -1000 for the
        // game.
        SdkManager.adConfig.adv_position_id = "";
        startPay(h, AD);
        assertTrue(h.seen.contains("toast [广告获取失败，请稍后重试]"));
        assertTrue(h.seen.contains("UnitySendMessage G SdkPayFail -1000|广告获取失败，请稍后重试"));

        int orders = Host.server.received("api/v1/pre_order");
        SdkManager.adConfig.adv_position_id = "reward1001";
        // With pay disabled an ad request shows the ads-off toast and sends no pre-order.
        SdkFlags.payDisabled = 1;
        startPay(h, AD);
        assertTrue(h.saw("toast [已关闭广告]"));
        assertEquals(orders, Host.server.received("api/v1/pre_order"));
        assertFalse(h.saw("UnitySendMessage G SdkPaySuccess"));

        // a pre-order that fails (here: no network) is told to the game as well
        SdkFlags.payDisabled = 0;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network comes back only after startPay has settled, so this pre-order fails and the
        // game is told -1000 with the server error message.
        shadowOf(cm).setActiveNetworkInfo(null);
        startPay(h, AD);
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(h.seen.toString(), h.seen.contains("UnitySendMessage G SdkPayFail -1000|服务器错误"));
    }
}
