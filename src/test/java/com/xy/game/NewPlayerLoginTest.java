/*
 * Follows a new player from GameActivity through login, account registration and real-name entry,
 * then checks what the game receives. Registration saves one picture into the app's external
 * Pictures folder and shows a toast; the callback line must carry the manager's gUid and
 * sessionId.
 */
package com.xy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Log in: a new player registers, gives a real name, and the game gets uid and token. */
@RunWith(RobolectricTestRunner.class)
public class NewPlayerLoginTest {

    @Test
    public void newPlayerRegistersWithRealNameAndTheGameGetsUidAndToken() {
        Host host = Host.game().initSdk("GameManager");
        host.login().tap("sdk_ll_register").tap("sdk_cb_isAgreed").tap("sdk_btn_accountRegister");
        assertTrue(host.saw("toast [已保存到应用相册]"));
        // listFiles returns null when the folder does not exist, so this line also requires the
        // folder to have been made.
        File[] shots = new File(host.top().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "jwx_game").listFiles();
        assertEquals(1, shots.length);

        host.type("sdk_et_realName", "张三").type("sdk_et_idCard", "110101199001011234").tap("sdk_btn_auth_confirm");
        SdkManager manager = SdkInstanceHolder.manager;
        // The expected line is built from the manager's gUid and sessionId, so it checks that the
        // game got the same values the SDK holds; seen is the failure message.
        assertTrue(host.seen.toString(), host.seen.contains("UnitySendMessage GameManager SdkLoginCallBack {\"uid\":\""
                + manager.gUid + "\",\"token\":\"" + manager.sessionId + "\"}"));
        // The uid is all digits and the token 32 lowercase hex characters.
        assertTrue(manager.gUid.matches("\\d+") && manager.sessionId.matches("[0-9a-f]{32}"));
        assertTrue(host.top() instanceof GameActivity);
    }
}
