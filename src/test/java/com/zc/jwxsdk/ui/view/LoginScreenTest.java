/*
 * Drives the SDK's login screen (JWXUserActivity) through the test Host. Each test starts a game,
 * inits the SDK and opens the screen with loginScreen, then types into fields or taps views by
 * resource id. Results are read from several places: what Host records in seen (toasts, dialogs,
 * Unity messages), the fake server's request counts through sent, LocalStoreHolder prefs, and the
 * user_account table through rows. refused clears seen before each tap, so one toast is matched
 * per check. relogin logs the game out and reopens the screen, so what an earlier login saved can
 * be seen.
 */
package com.zc.jwxsdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.xy.game.GameActivity;
import com.xy.game.Host;
import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.ui.activity.JWXUserActivity;
import com.zc.jwxsdk.utils.decrypt.TripleDesCrypto;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The SDK's login screen (JWXUserActivity): its checks, and what each way of signing in does. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void phoneAndSmsChecksThenRealNameChecks() {
        Host host = loginScreen();
        JWXLoginMainView v = main(host);
        String phone = "13812345678";
        v.etPhone.setText(phone);
        // Before the agreement box is ticked, both the code button and the login button give the
        // agreement toast, even with a valid-looking number.
        refused(host, "请先同意用户协议！", "sdk_tv_getSms");
        refused(host, "请先同意用户协议！", "sdk_btn_login");
        host.tap("sdk_cb_isAgreed");
        // The first number has eleven digits but a second digit of 2, and the second has only ten
        // digits; each is refused, so length alone is not enough. The two buttons' toasts differ
        // in their final mark (an ASCII and a full-width exclamation), so each is matched as
        // written.
        v.etPhone.setText("12812345678");
        refused(host, "请输入正确的手机号!", "sdk_tv_getSms");
        v.etPhone.setText("1381234567");
        refused(host, "请输入正确的手机号！", "sdk_btn_login");
        // No refused tap reached the server: zero send_sms requests.
        assertEquals(0, sent("send_sms"));

        v.etPhone.setText(phone);
        // Two taps send one request: after the first, the code button is disabled, as the next
        // lines check.
        host.tap("sdk_tv_getSms").tap("sdk_tv_getSms");
        assertEquals(1, sent("send_sms"));
        assertFalse(v.tvGetSms.isEnabled());
        // Without a typed code the login is refused locally and no login_by_phone request is made.
        refused(host, "请先输入验证码！", "sdk_btn_login");
        assertEquals(0, sent("login_by_phone"));
        // The code is read back from the fake server's record of the last SMS sent to this number,
        // so the login succeeds.
        v.etSmsCode.setText(Host.server.lastSmsCode(phone));
        host.tap("sdk_btn_login");
        // A successful phone login keeps the number in prefs under phone_number.
        assertEquals(phone, LocalStoreHolder.store.prefs.get("phone_number", ""));

        // A new phone player is not certified: the real-name form, with its checks.
        JWXRealNameView form = ((JWXUserActivity) host.top()).getRealNameView();
        assertEquals(View.VISIBLE, form.getVisibility());
        // A well-formed id is set first, so only the name can make the next taps fail.
        form.etIdCard.setText("110101199001011234");
        // An empty name, a Latin name and a name with a digit are each refused with the name
        // toast.
        for (String name : new String[]{"", "Zhang", "张三1"}) {
            form.etRealName.setText(name);
            refused(host, "请输入正确真实姓名！", "sdk_btn_auth_confirm");
        }
        form.etRealName.setText("张三");
        // With a good name, these ids are refused: empty, a lowercase final x, sixteen digits and
        // a final A. Only the eighteen-character form with an uppercase X passes below.
        for (String id : new String[]{"", "11010119900101123x", "1101011990010112", "11010119900101123A"}) {
            form.etIdCard.setText(id);
            refused(host, "请输入正确身份证号码！", "sdk_btn_auth_confirm");
        }
        // None of the refused taps sent a real_name_certificate request.
        assertEquals(0, sent("real_name_certificate"));
        // A name with a middle dot between its parts is accepted together with the uppercase-X id,
        // and exactly one request goes out.
        form.etRealName.setText("阿依·买买提");
        form.etIdCard.setText("11010119900101123X");
        host.tap("sdk_btn_auth_confirm");
        assertEquals(1, sent("real_name_certificate"));
    }

    @Test
    public void registerChecks() {
        // sdk_ll_register switches the screen to the register view, which is read back from the
        // activity.
        Host host = loginScreen().tap("sdk_ll_register");
        JWXAccountRegister r = ((JWXUserActivity) host.top()).getAccountRegisterView();
        // The register view's agreement toast has its own wording, distinct from the login view's.
        refused(host, "请阅读并同意相关政策条款", "sdk_btn_accountRegister");
        host.tap("sdk_cb_isAgreed");
        // Letters only, digits only, seven characters and an underscore are each refused, while
        // abcd1234 then passes. An account therefore needs both letters and digits, at least eight
        // characters, and no underscore.
        for (String account : new String[]{"abcdefgh", "12345678", "abc1234", "abcd_123"}) {
            r.etRegAccount.setText(account);
            refused(host, "账号只能由8至16位字母+数字组成", "sdk_btn_accountRegister");
        }
        r.etRegAccount.setText("abcd1234");
        // The password check refuses letters only, digits only and six characters in the same way.
        for (String pwd : new String[]{"abcdefgh", "12345678", "abc123"}) {
            r.etRegPwd.setText(pwd);
            refused(host, "密码只能由8至16位字母+数字组成", "sdk_btn_accountRegister");
        }
        r.etRegPwd.setText("abcd1234");
        // A password equal to the account is refused even though it meets the password rules.
        refused(host, "为了您的账号安全，密码不能和账号相同", "sdk_btn_accountRegister");
        // pwd_1234, with its underscore, is accepted as a password, as the request sent at the end
        // shows.
        r.etRegPwd.setText("pwd_1234");
        // With every field valid, the static SdkFlags.registerDisabled set to 1 is the only reason
        // left to refuse; the test sets it back to 0 before the successful tap.
        SdkFlags.registerDisabled = 1;
        refused(host, "当前游戏已禁止注册账号", "sdk_btn_accountRegister");
        assertEquals(0, sent("reg_by_password"));
        SdkFlags.registerDisabled = 0;
        host.tap("sdk_btn_accountRegister");
        assertEquals(1, sent("reg_by_password"));
    }

    @Test
    public void accountLoginWrongThenRightAndTheSavedAccountsPopup() throws IOException {
        // Two accounts are set up with Host.account before the screen opens; player001 with
        // secret001 signs in below.
        Host.account("player001", "secret001", true);
        Host.account("player002", "secret002", true);
        // sdk_ll_loginType switches to account login, and the agreement box is ticked before any
        // attempt.
        Host host = loginScreen().tap("sdk_ll_loginType").tap("sdk_cb_isAgreed");
        host.type("sdk_et_account", "player001").type("sdk_et_accountPwd", "wrong0001");
        // seen is cleared so the checks below see only what the failed login produced.
        host.seen.clear();
        host.tap("sdk_btn_login");
        // A wrong password gives the failure toast and nothing else. No message goes to Unity, the
        // login screen stays on top, no user_token is in prefs and no account row is saved.
        assertTrue(host.seen.toString(), host.saw("toast 登录失败 msg =账号或密码错误"));
        assertFalse(host.saw("UnitySendMessage"));
        assertTrue(host.top() instanceof JWXUserActivity);
        assertEquals("", LocalStoreHolder.store.prefs.get("user_token", ""));
        assertTrue(rows().isEmpty());

        // With the right password the SDK sends SdkLoginCallBack to the Unity object G named in
        // initSdk, and the game returns to the top.
        host.type("sdk_et_accountPwd", "secret001").tap("sdk_btn_login");
        assertTrue(host.saw("UnitySendMessage G SdkLoginCallBack"));
        assertTrue(host.top() instanceof GameActivity);
        // The next screen opens on the last saved account, password filled in.
        JWXLoginMainView v = relogin(host);
        // After an account login, the reopened screen has loginType 2.
        assertEquals(2, v.loginType);
        assertEquals("player001", v.etAccount.getText().toString());
        assertEquals("secret001", v.etPwd.getText().toString());
        host.type("sdk_et_account", "player002").type("sdk_et_accountPwd", "secret002").tap("sdk_btn_login");
        // Two saved accounts give four values, username then pwd for each row, in the order the
        // table returns them. None holds the plain text; values 0 and 3 decrypt to the first
        // account's name and the second account's password.
        List<String> rows = rows();
        assertEquals(4, rows.size());
        assertFalse(rows.toString(), rows.contains("player001") || rows.contains("secret001"));
        assertEquals("player001", TripleDesCrypto.decrypt(rows.get(0)));
        assertEquals("secret002", TripleDesCrypto.decrypt(rows.get(3)));

        // On a third opening, the account arrow shows the popup listing both accounts. Picking
        // position 0 closes it and fills in player001 with its password.
        v = relogin(host);
        host.tap("sdk_iv_userSelect");
        assertTrue(v.pwSelectUser.isShowing());
        ListView list = v.pwSelectUser.getContentView().findViewById(id("sdk_lv_accounts"));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertFalse(v.pwSelectUser.isShowing());
        assertEquals("player001", v.etAccount.getText().toString());
        assertEquals("secret001", v.etPwd.getText().toString());

        // Deleting position 0 clears the account field, removes player001's row (two values left,
        // player002 first) and keeps the popup open. Deleting the last entry closes the popup and
        // empties the table.
        host.tap("sdk_iv_userSelect");
        // The adapter builds the row view for position 0 so its delete icon can be clicked
        // directly. getView is called again for the second delete because the list has changed by
        // then.
        v.userAdapter.getView(0, null, list).findViewById(id("sdk_iv_itemDelete")).performClick();
        assertEquals("", v.etAccount.getText().toString());
        assertEquals(2, rows().size());
        assertEquals("player002", TripleDesCrypto.decrypt(rows().get(0)));
        assertTrue(v.pwSelectUser.isShowing());
        v.userAdapter.getView(0, null, list).findViewById(id("sdk_iv_itemDelete")).performClick();
        assertFalse(v.pwSelectUser.isShowing());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void tapLoginCustomerServiceAndProtocolLinks() throws IOException {
        Host host = loginScreen();
        JWXLoginMainView v = main(host);
        // The title icon opens a tips dialog; the expected record gives the dialog class and its
        // title, message and button texts, and sdk_btn_agreed closes it.
        host.tap("sdk_iv_titleIcon");
        assertTrue(host.seen.toString(), host.saw("dialog JWXTipsDialog [遇到问题] [联系客服！123321312] [联系客服]"));
        host.tap("sdk_btn_agreed");

        // The protocol text carries two ClickSpans: first the user agreement, then the privacy
        // policy.
        Spanned text = (Spanned) v.tvProtocols.getText();
        ClickSpan[] spans = text.getSpans(0, text.length(), ClickSpan.class);
        String[] pages = {"《用户协议》 file:///android_asset/zccd_html/agreement.html",
                "《隐私政策》 file:///android_asset/zccd_html/privacy.html"};
        // Each span, when clicked, opens its dialog; after settle, its WebView has loaded the
        // page. The span's visible text plus the loaded URL must then equal pages[i].
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(v.tvProtocols);
            host.settle();
            String url = shadowOf((WebView) host.view("sdk_agreement_web_desc")).getLastLoadedUrl();
            assertEquals(pages[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])) + " " + url);
            assertTrue(spans[i].dialog.isShowing());
            // Opening the asset path proves the page is packaged: a missing file throws
            // IOException and fails the test.
            RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
            // The dialog is closed before the next span is tried.
            host.tap("sdk_tv_protocols_close");
        }

        // The init config gave a TapTap client id, so the Tap row shows.
        refused(host, "请先同意用户协议！", "sdk_ll_tapLogin");
        // The refused tap sent no login_by_taptap request.
        assertEquals(0, sent("login_by_taptap"));
        host.tap("sdk_cb_isAgreed").tap("sdk_ll_tapLogin");
        assertEquals(1, sent("login_by_taptap"));
        // A successful Tap login sets the static SdkManager.tapLoggedIn.
        assertTrue(SdkManager.tapLoggedIn);
        // A new TapTap player is not certified: the real-name form.
        assertEquals(View.VISIBLE, ((JWXUserActivity) host.top()).getRealNameView().getVisibility());
    }

    /** Taps id and expects exactly the toast text. */
    private static void refused(Host host, String toast, String id) {
        // Clearing first means the matched toast must come from this tap, not an earlier one.
        host.seen.clear();
        host.tap(id);
        assertTrue(host.seen.toString(), host.seen.contains("toast [" + toast + "]"));
    }

    private static Host loginScreen() {
        // The server log is cleared so sent counts only this test's requests; G is the Unity
        // object the login callback is sent to.
        Host.server().log.clear();
        return Host.game().initSdk("G").login();
    }

    private static JWXLoginMainView relogin(Host host) {
        // The game logs out, and the login screen opens again on the same Host.
        GameActivity.logout();
        return main(host.login());
    }

    private static JWXLoginMainView main(Host host) {
        return ((JWXUserActivity) host.top()).getLoginMainView();
    }

    private static int id(String name) {
        // Ids are looked up in the com.xy.game package, where the popup's list and row views are
        // found.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.xy.game");
    }

    private static int sent(String path) {
        // Every request path sits under api/v1/, and the result is the number of calls to it the
        // fake server received.
        return Host.server.received("api/v1/" + path);
    }

    /** user_account as stored: username, pwd of each row. */
    private static List<String> rows() {
        // Each row adds its username then its pwd, so row i sits at 2i and 2i+1. An empty table
        // gives an empty list, and the try closes the cursor.
        List<String> rows = new ArrayList<>();
        try (Cursor c = AccountDao.getInstance(RuntimeEnvironment.getApplication()).helper.getReadableDatabase()
                .rawQuery("select username, pwd from user_account", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
                rows.add(c.getString(1));
            }
        }
        return rows;
    }


}
